package com.jalnotia.learningchinese.interfaceobject;

/**
 * Callback from phrase rows and test pages to the screen that owns the sound player.
 */
public interface OnClickPhrase {

    /**
     * Plays the asset at the given path, e.g. "mp3/hello_f.ogg".
     */
    void playSound(String uriFileMp3);

    /**
     * Plays the phrase at the given list position and makes it the current one.
     */
    void playSoundPhrase(int pos);
}
