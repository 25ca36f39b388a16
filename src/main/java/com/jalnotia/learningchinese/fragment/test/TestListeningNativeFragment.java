package com.jalnotia.learningchinese.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotia.learningchinese.entry.GeneralEntry;

/**
 * Plays the phrase and asks for its translation among four.
 */
public class TestListeningNativeFragment extends BaseFragment {

    /**
     * The first entry is the right answer; the other three give the wrong choices.
     */
    public static TestListeningNativeFragment newInstance(GeneralEntry current, GeneralEntry ran2, GeneralEntry ran3, GeneralEntry ran4) {
        TestListeningNativeFragment fragment = new TestListeningNativeFragment();
        fragment.setArguments(createArguments(current, ran2, ran3, ran4));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createChoiceView(inflater, container);
    }

    @Override
    protected String getAnswer(GeneralEntry entry) {
        return entry.getTranslate();
    }
}
