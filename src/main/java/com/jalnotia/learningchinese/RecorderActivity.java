package com.jalnotia.learningchinese;

import android.app.FragmentTransaction;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.RecorderFragment;

import mivavo.lib.common.UtilLanguage;

import java.util.ArrayList;

/**
 * Pages through a phrase list one RecorderFragment at a time, starting at the position passed in
 * "EXTRA_POSITION_PHRASE_ENTRY" of the list in "EXTRA_PHRASE_LIST_DATA". It owns the player the
 * pages use for the phrase sounds.
 */
public class RecorderActivity extends BaseActionBarActivity {

    ArrayList<GeneralEntry> data;
    int position = 0;
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        Util.changeSystemStatusBar(R.color.main_jalnotia_status_bar, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // same screen as the practice pages: header, page container, previous and next
        setContentView(R.layout.activity_practice_phrase);

        data = (ArrayList<GeneralEntry>) getIntent().getSerializableExtra("EXTRA_PHRASE_LIST_DATA");
        position = getIntent().getIntExtra("EXTRA_POSITION_PHRASE_ENTRY", 0);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.btn_record);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 0) {
                    position--;
                    changeFragment(false);
                }
            }
        });
        findViewById(R.id.img_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < data.size() - 1) {
                    position++;
                    changeFragment(true);
                }
            }
        });

        // After recreation the fragment manager restores the page itself.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("EXTRA_POSITION_PHRASE_ENTRY", position);
            updateNavigation();
        } else {
            changeFragment(true);
        }

        initAds(true, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("EXTRA_POSITION_PHRASE_ENTRY", position);
        super.onSaveInstanceState(outState);
    }

    private void changeFragment(boolean isNext) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (isNext) {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_right_in, R.animator.slide_fragment_horizontal_left_out);
        } else {
            transaction.setCustomAnimations(R.animator.slide_fragment_horizontal_left_in, R.animator.slide_fragment_horizontal_right_out);
        }
        transaction.replace(R.id.main_fragment, RecorderFragment.newInstance(data.get(position)), "fragment");
        // commit() throws once the activity state is saved; the page change is then dropped.
        try {
            transaction.commit();
        } catch (Exception e) {
        }
        updateNavigation();
    }

    /**
     * Previous and next are hidden at the two ends of the list.
     */
    private void updateNavigation() {
        findViewById(R.id.img_previous).setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.img_next).setVisibility(position < data.size() - 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Plays an asset sound, e.g. "mp3/hello_f.ogg", stopping the one before. Returns whether
     * playback started; on failure the player is dropped and the next call makes a new one.
     */
    public boolean playSoundFromAsset(String uriFileMp3) {
        if (mp != null) {
            mp.reset();
        } else {
            mp = new MediaPlayer();
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            AssetFileDescriptor afd = getAssets().openFd(uriFileMp3);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setLooping(false);
            mp.start();
            return true;
        } catch (Exception e) {
            mp = null;
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }
}
