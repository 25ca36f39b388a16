package com.jalnotia.learningchinese.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

@RunWith(RobolectricTestRunner.class)
public class ServerDataControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private ArrayList<GeneralEntry> list(int messId, Object data) {
        return (ArrayList<GeneralEntry>) TestSupport.request(context, messId, data).getData();
    }

    @Test
    public void firstStartCopiesContentThenListsAnswer() {
        assertEquals(null, UtilStorage.getCacheFile(context, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));
        WebserviceMess copied = TestSupport.request(context, Def.MESS_ID_CHECK_DB_ON_START_UP, null);
        assertEquals(200, copied.getErrorCode());
        assertNotNull(UtilStorage.getCacheFile(context, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));

        ArrayList<GeneralEntry> categories = list(Def.MESS_ID_GET_LIST_CATEGORY, null);
        assertTrue(categories.size() >= 2);
        assertEquals("Greetings", categories.get(0).getTranslate());
        assertEquals("问候", categories.get(0).getTitle());

        ArrayList<GeneralEntry> phrases = list(Def.MESS_ID_GET_LIST_TOPIC, categories.get(0).getId());
        assertTrue(phrases.size() >= 5);
        assertEquals("你好", phrases.get(0).getKorean());
        assertEquals("nǐ hǎo", phrases.get(0).getPinyin());
    }

    @Test
    public void sampleListsAnswerDecoded() {
        TestSupport.copyContent(context);

        ArrayList<GeneralEntry> all = list(Def.MESS_ID_GET_ALL_LIST_PHRASE, null);
        assertEquals(18, all.size());
        assertEquals("请给我菜单。", all.get(15).getKorean());
        assertEquals("qǐng gěi wǒ càidān.", all.get(15).getPinyin());
        assertEquals("f04", all.get(15).getMp3());

        ArrayList<GeneralEntry> reads = list(Def.MESS_ID_GET_ALL_LIST_READ, null);
        assertEquals("我的家", reads.get(1).getTitle());
        assertTrue(reads.get(1).getTranscript().startsWith("我家有四口人。\n爸爸是医生。"));

        ArrayList<GeneralEntry> idioms = list(Def.MESS_ID_GET_ALL_LIST_IDIOMS, null);
        assertEquals("马马虎虎", idioms.get(1).getTitle());
        assertTrue(idioms.get(1).getTranscript().endsWith("我的汉语马马虎虎。"));

        String[][] levels = {{"打招呼", "在饭馆"}, {"问路", "买东西"}, {"看医生", "找工作"}};
        for (int level = 1; level <= 3; level++) {
            ArrayList<GeneralEntry> topics = list(Def.MESS_ID_GET_ALL_LIST_CONVERSATION, level);
            assertEquals(2, topics.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(levels[level - 1][i], topics.get(i).getTitle());
                assertEquals("http://127.0.0.1:8765/conversation/audio/" + topics.get(i).getId() + ".zip",
                        topics.get(i).getUrlAudio());
            }
        }

        ArrayList<GeneralEntry> listening = list(Def.MESS_ID_GET_ALL_LIST_LISTENING, null);
        assertEquals(3, listening.size());
        assertEquals("我的一天", listening.get(1).getTitle());
        assertEquals("http://127.0.0.1:8765/listening/audio/2.zip", listening.get(1).getUrlAudio());
    }
}
