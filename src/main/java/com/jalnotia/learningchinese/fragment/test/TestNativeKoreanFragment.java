package com.jalnotia.learningchinese.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.learningchinese.entry.GeneralEntry;

/**
 * Shows the phrase's translation and asks for its Chinese text among four.
 */
public class TestNativeKoreanFragment extends BaseFragment {

    /**
     * The first entry is the right answer; the other three give the wrong choices.
     */
    public static TestNativeKoreanFragment newInstance(GeneralEntry current, GeneralEntry ran2, GeneralEntry ran3, GeneralEntry ran4) {
        TestNativeKoreanFragment fragment = new TestNativeKoreanFragment();
        fragment.setArguments(createArguments(current, ran2, ran3, ran4));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createChoiceView(inflater, container);
    }

    @Override
    protected String getQuestion(GeneralEntry entry) {
        return entry.getTranslate();
    }

    @Override
    protected String getAnswer(GeneralEntry entry) {
        return entry.getKorean();
    }
}
