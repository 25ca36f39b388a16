package com.jalnotia.learningchinese.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.learningchinese.entry.GeneralEntry;

/**
 * Shows the phrase's Chinese text and asks for its translation among four.
 */
public class TestKoreanNativeFragment extends BaseFragment {

    /**
     * The first entry is the right answer; the other three give the wrong choices.
     */
    public static TestKoreanNativeFragment newInstance(GeneralEntry current, GeneralEntry ran2, GeneralEntry ran3, GeneralEntry ran4) {
        TestKoreanNativeFragment fragment = new TestKoreanNativeFragment();
        fragment.setArguments(createArguments(current, ran2, ran3, ran4));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createChoiceView(inflater, container);
    }

    @Override
    protected String getQuestion(GeneralEntry entry) {
        return entry.getKorean();
    }

    @Override
    protected String getAnswer(GeneralEntry entry) {
        return entry.getTranslate();
    }
}
