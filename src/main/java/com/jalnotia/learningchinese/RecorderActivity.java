package com.jalnotia.learningchinese;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.RecorderFragment;

/**
 * The practice pager with one RecorderFragment a phrase. It owns the player the pages use for the
 * phrase sounds.
 */
public class RecorderActivity extends PracticePhraseActivity {

    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.btn_record);
    }

    @Override
    protected Fragment newPage(GeneralEntry entry) {
        return RecorderFragment.newInstance(entry);
    }

    /**
     * Plays an asset sound, e.g. "mp3/hello_f.ogg", stopping the one before. Returns whether
     * playback started; on failure the player is dropped and the next call makes a new one.
     */
    public boolean playSoundFromAsset(String uriFileMp3) {
        mp = Util.playSoundFromAsset(this, mp, uriFileMp3);
        return mp != null;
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
