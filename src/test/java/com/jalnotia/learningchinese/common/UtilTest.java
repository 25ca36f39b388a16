package com.jalnotia.learningchinese.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void wordAtOffsetEndsAtSeparators() {
        assertEquals("ni", Util.getWordSingle("ni hao ma", 0));
        assertEquals("hao", Util.getWordSingle("ni hao ma", 4));
        assertEquals("ma", Util.getWordSingle("ni hao ma", 8));
        assertEquals("ma", Util.getWordSingle("ni hao ma", 40));
        assertEquals("", Util.getWordSingle("", 0));
        assertEquals("你好", Util.getWordSingle("一个3你好", 4));
        assertEquals("hao", Util.getWordOrSentence("  ni hao ma ", 3, true));
        assertEquals("", Util.getWordOrSentence(null, 3, true));
    }

    @Test
    public void sentenceAtOffsetKeepsItsTerminator() {
        assertEquals("Hi.", Util.getWordSentence("Hi. Ok!", 1));
        assertEquals("Ok!", Util.getWordSentence("Hi. Ok!", 5));
        assertEquals("我是中国人。", Util.getWordOrSentence(" 我叫李明。\n我是中国人。\n我是大学生。", 7, false));
    }
}
