package com.jalnotia.learningchinese.fragment.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.entry.GeneralEntry;

/**
 * Shows the phrase to be spoken with its stars. TestActivity's speaker button listens and scores
 * the speech, then calls updateStar.
 */
public class TestSpeakingFragment extends BaseFragment {

    private ImageView[] imgStars;

    public static TestSpeakingFragment newInstance(GeneralEntry current) {
        TestSpeakingFragment fragment = new TestSpeakingFragment();
        fragment.setArguments(createArguments(current, null, null, null));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_test_speaking, container, false);
        ((TextView) fragment.findViewById(R.id.tvenglish)).setText(currentEntry.getKorean());
        ((TextView) fragment.findViewById(R.id.tvyinpin)).setText(currentEntry.getPinyin());
        ((TextView) fragment.findViewById(R.id.tvtranslate)).setText(currentEntry.getTranslate());
        imgStars = new ImageView[]{fragment.findViewById(R.id.img_star1), fragment.findViewById(R.id.img_star2),
                fragment.findViewById(R.id.img_star3), fragment.findViewById(R.id.img_star4), fragment.findViewById(R.id.img_star5)};
        updateStar(currentEntry.getStar());
        fragment.findViewById(R.id.img_play).setOnClickListener(v -> playPhrase());
        fragment.findViewById(R.id.tv_skip).setOnClickListener(v -> skip());
        return fragment;
    }

    /**
     * Lights as many stars as the count; 0 or less shows all five off. Returns quietly before the
     * views are bound.
     */
    @Override
    public void updateStar(int star) {
        if (imgStars == null)
            return;
        for (int i = 0; i < imgStars.length; i++) {
            imgStars[i].setImageResource(i < star ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        }
    }
}
