package com.jalnotia.learningchinese;

import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.ListeningPhraseFragment;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilRandom;

import java.util.ArrayList;

/**
 * Listening quiz over the phrase list in "EXTRA_PHRASE_LIST_DATA". Each question is a
 * ListeningPhraseFragment with the current phrase and two other random phrases of the list, so the
 * list must hold at least three phrases. The phrases are asked in list order, wrapping at the end.
 */
public class ListeningTestActivity extends BaseActionBarActivity {

    ArrayList<GeneralEntry> data;
    int indexCurrent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        Util.changeSystemStatusBar(R.color.main_jalnotia_status_bar, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_listening_test);

        data = (ArrayList<GeneralEntry>) getIntent().getSerializableExtra("EXTRA_PHRASE_LIST_DATA");

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // After recreation the fragment manager restores the question itself.
        if (savedInstanceState != null) {
            indexCurrent = savedInstanceState.getInt("EXTRA_POSITION_PHRASE_ENTRY", 0);
        } else {
            showQuestion();
        }

        initAds(true, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_POSITION_PHRASE_ENTRY", indexCurrent);
        super.onSaveInstanceState(outState);
    }

    /**
     * Moves to the next phrase of the list, after the last one back to the first.
     */
    public void nextQuestion() {
        indexCurrent++;
        if (indexCurrent > data.size() - 1) indexCurrent = 0;
        showQuestion();
    }

    private void showQuestion() {
        int ran2 = UtilRandom.getRandomIndex(indexCurrent, 0, data.size() - 1);
        int ran3 = UtilRandom.getRandomIndex(indexCurrent, ran2, 0, data.size() - 1);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
        transaction.replace(R.id.main_fragment, ListeningPhraseFragment.newInstance(data.get(indexCurrent), data.get(ran2), data.get(ran3)), "fragment");
        // commit() throws once the activity state is saved; the question change is then dropped.
        try {
            transaction.commit();
        } catch (Exception e) {
        }
    }
}
