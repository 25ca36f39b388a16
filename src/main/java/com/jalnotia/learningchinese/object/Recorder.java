package com.jalnotia.learningchinese.object;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.jalnotia.learningchinese.common.Def;

import mivavo.lib.common.UtilStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Records the user's voice for one text into the app's recorder folder and plays it back. The
 * file name comes from the text, so two Recorders for the same text share one recording.
 */
public class Recorder {
    /**
     * Folder under the app's storage, e.g. "jalnotia.learningchinese/recorder".
     */
    private static final String RECORD_FOLDER = Def.SDCARD_FOLDER + File.separator + Def.SDCARD_RECORD_FOLDER_NAME;

    private final Context mContext;
    private final String fileName;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mp;

    public Recorder(Context context, String text) {
        mContext = context;
        // The hash keeps the name free of characters a file name cannot hold.
        fileName = "record_" + Integer.toHexString(text.hashCode()) + ".3gp";
    }

    /**
     * True when a recording for this text is stored.
     */
    public boolean isRecorded() {
        return UtilStorage.getCacheFile(mContext, RECORD_FOLDER, fileName) != null;
    }

    /**
     * Starts recording from the microphone, replacing an earlier recording of the same text. The
     * file is opened here, so it exists from the start of the recording; if the recorder cannot
     * be prepared, the file is removed and nothing is recording.
     */
    public void start() {
        File dir = UtilStorage.getStorageDirByMinFreeSpace(mContext, RECORD_FOLDER, 1024L * 1024L, true);
        if (dir == null) {
            return;
        }
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(fos.getFD());
            mediaRecorder.prepare();
            // The recorder holds its own copy of the descriptor once prepared.
            fos.close();
            mediaRecorder.start();
        } catch (Exception e) {
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            file.delete();
        }
    }

    /**
     * Stops and releases the recorder; does nothing when start did not begin a recording.
     */
    public void stop() {
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            // stop throws when no audio was captured yet
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * Plays the stored recording. Returns whether playback started.
     */
    public boolean playSoundRecorded() {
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
            File soundFile = UtilStorage.getCacheFile(mContext, RECORD_FOLDER, fileName);
            if (soundFile == null) {
                return false;
            }
            FileInputStream fis = new FileInputStream(soundFile);
            mp.setDataSource(fis.getFD());
            fis.close();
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
}
