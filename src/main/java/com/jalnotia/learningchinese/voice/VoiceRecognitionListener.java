package com.jalnotia.learningchinese.voice;

/**
 * What a voice recognizer reports while it listens. Every call arrives on the main thread.
 */
public interface VoiceRecognitionListener {

    /**
     * Listening has been started.
     */
    void onStartOfSpeech();

    /**
     * The recognizer is ready for the user to speak.
     */
    void onReadyForSpeech();

    /**
     * The sound level changed, in dB.
     */
    void onSpeeching(double rmsdB);

    /**
     * The best result and its similarity to the expected text, from 0 to 1.
     */
    void onResultOfSpeech(double results, String strResult);

    /**
     * Listening failed; mess says why.
     */
    void onErrorOfSpeech(String mess);
}
