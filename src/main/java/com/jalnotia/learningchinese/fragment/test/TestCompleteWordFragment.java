/*
 * Builds a fill-in-the-blank question from one phrase. The Chinese text is scanned by code point
 * to find its letters and digits. One of these positions is picked at random and shown as "＿". The
 * choices are the hidden character plus up to three other distinct characters of the same phrase,
 * shuffled. Unused answer slots get null, and BaseFragment's initAnswers hides them. For example,
 * for "你好吗？" with 好 hidden, the question shows "你＿吗？", the three choices are 你, 好 and 吗, and the
 * fourth slot is hidden.
 */
package com.jalnotia.learningchinese.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UtilRandom;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Shows the phrase's Chinese text with one character hidden, its pinyin and translation, and asks
 * for the hidden character among up to four characters of the phrase.
 */
public class TestCompleteWordFragment extends BaseFragment {

    /**
     * The other entries are null because the wrong choices come from the phrase's own characters.
     */
    public static TestCompleteWordFragment newInstance(GeneralEntry current) {
        TestCompleteWordFragment fragment = new TestCompleteWordFragment();
        fragment.setArguments(createArguments(current, null, null, null));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_test_complete_word, container, false);
        TextView tvQuestion = fragment.findViewById(R.id.tv_question);
        TextView tvPinyin = fragment.findViewById(R.id.tvyinpin);
        TextView tvTranslate = fragment.findViewById(R.id.tvtranslate);

        String korean = currentEntry.getKorean();
        // Only letters can be hidden, so punctuation such as "，" or "？" stays in place.
        ArrayList<String> letters = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        // The loop steps by charCount, so a character stored as two chars stays whole; positions
        // hold char indexes.
        for (int i = 0; i < korean.length(); ) {
            int codePoint = korean.codePointAt(i);
            if (Character.isLetterOrDigit(codePoint)) {
                // Every occurrence is recorded, but each character is kept only once. A repeated
                // character can therefore be hidden at any of its places, yet appears only once
                // among the choices.
                positions.add(i);
                String letter = new String(Character.toChars(codePoint));
                if (!letters.contains(letter))
                    letters.add(letter);
            }
            i += Character.charCount(codePoint);
        }

        String[] answers = new String[4];
        int indexCorrect = 0;
        // With no letter or digit, the whole text is shown and all four slots stay null and
        // hidden, so only skip remains.
        if (positions.isEmpty()) {
            tvQuestion.setText(korean);
        } else {
            int position = positions.get(UtilRandom.random(0, positions.size() - 1));
            String hidden = new String(Character.toChars(korean.codePointAt(position)));
            // The blank replaces hidden.length() chars, so a character stored as two chars is
            // removed whole.
            tvQuestion.setText(korean.substring(0, position) + "＿" + korean.substring(position + hidden.length()));

            // The hidden character and up to three other characters of the phrase, shuffled.
            letters.remove(hidden);
            // The hidden character was removed from the list first, so it cannot also appear as a
            // wrong choice.
            Collections.shuffle(letters);
            // Short phrases give fewer wrong choices. For example, a two-character phrase gives
            // one wrong choice plus the answer.
            ArrayList<String> choices = new ArrayList<>(letters.subList(0, Math.min(3, letters.size())));
            choices.add(hidden);
            Collections.shuffle(choices);
            // Slots from choices.size() up to 3 stay null and are hidden.
            for (int i = 0; i < choices.size(); i++) {
                answers[i] = choices.get(i);
            }
            // The choices are distinct, so indexOf finds the one slot that holds the answer.
            indexCorrect = choices.indexOf(hidden);
        }
        tvPinyin.setText(currentEntry.getPinyin());
        tvTranslate.setText(currentEntry.getTranslate());
        initAnswers(answers, indexCorrect);
        return fragment;
    }
}
