/*
 * Shows one phrase page at a time in main_fragment for a list passed in the intent, with previous
 * and next buttons stepping through it. Both buttons change position by one inside the list
 * bounds, then call changeFragment. That swaps in a page from newPage, slides it in from the
 * direction of travel, and redraws the buttons. Subclasses such as RecorderActivity override
 * newPage to show another kind of page. The position is saved in onSaveInstanceState and read back
 * on recreation.
 */
package com.jalnotia.learningchinese;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.PracticePhraseFragment;

import mivavo.lib.common.UtilLanguage;

import java.util.ArrayList;

/**
 * Pages through a phrase list one PracticePhraseFragment at a time, starting at the position
 * passed in "EXTRA_POSITION_PHRASE_ENTRY" of the list in "EXTRA_PHRASE_LIST_DATA".
 */
public class PracticePhraseActivity extends BaseActionBarActivity {

    ArrayList<GeneralEntry> data;
    /**
     * Index into data of the page on screen; kept between 0 and data.size() - 1 by the button
     * guards.
     */
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        Util.changeSystemStatusBar(R.color.main_jalnotia_status_bar, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_practice_phrase);

        data = (ArrayList<GeneralEntry>) getIntent().getSerializableExtra("EXTRA_PHRASE_LIST_DATA");
        // Without the extra the pager starts at the first phrase.
        position = getIntent().getIntExtra("EXTRA_POSITION_PHRASE_ENTRY", 0);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first phrase the tap does nothing.
                if (position > 0) {
                    position--;
                    changeFragment(false);
                }
            }
        });
        findViewById(R.id.img_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With five phrases, next stops at position 4.
                if (position < data.size() - 1) {
                    position++;
                    changeFragment(true);
                }
            }
        });

        // After recreation the fragment manager restores the page itself.
        if (savedInstanceState != null) {
            // The saved position wins over the intent's; if none is saved, the intent's value
            // stays.
            position = savedInstanceState.getInt("EXTRA_POSITION_PHRASE_ENTRY", position);
            // Only the button visibility needs redrawing here, since the page itself comes back
            // with the fragment manager.
            updateNavigation();
        } else {
            // The first page uses the forward slide.
            changeFragment(true);
        }

        initAds(true, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_POSITION_PHRASE_ENTRY", position);
        super.onSaveInstanceState(outState);
    }

    /**
     * isNext picks the slide direction only; the caller has already moved position.
     */
    private void changeFragment(boolean isNext) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (isNext) {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        }
        // The "fragment" tag names the page shown, replacing the one before.
        transaction.replace(R.id.main_fragment, newPage(data.get(position)), "fragment");
        // commit() throws once the activity state is saved; the page change is then dropped.
        try {
            transaction.commit();
        } catch (Exception e) {
        }
        updateNavigation();
    }

    /**
     * The page shown for one phrase.
     */
    protected Fragment newPage(GeneralEntry entry) {
        // Override point for the page type; called once per page change.
        return PracticePhraseFragment.newInstance(entry);
    }

    /**
     * Previous and next are hidden at the two ends of the list.
     */
    private void updateNavigation() {
        // With three phrases, position 0 hides previous and position 2 hides next; a one-phrase
        // list hides both.
        findViewById(R.id.img_previous).setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.img_next).setVisibility(position < data.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
