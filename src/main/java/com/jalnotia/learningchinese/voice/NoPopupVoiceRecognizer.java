/*
 * Wraps Android's SpeechRecognizer for one expected phrase at a time. listen stores the phrase,
 * makes the recognizer if needed with this object as its callback, and starts a zh-CN free-form
 * recognition. The callbacks forward readiness, sound level, errors and results to the listener.
 * onResults scores every candidate with similarity and reports the highest. stop cancels and
 * destroys the recognizer, so the next listen builds a new one.
 */
package com.jalnotia.learningchinese.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * Listens for Chinese speech through SpeechRecognizer, without the system's popup, and scores the
 * best result against the expected text. Must be used on the main thread.
 */
public class NoPopupVoiceRecognizer extends BaseVoiceRecognizer implements RecognitionListener {

    private SpeechRecognizer speechRecognizer;

    /**
     * Replaced by each listen call and read by onResults when it scores the candidates.
     */
    private String expected = "";

    public NoPopupVoiceRecognizer(Context context, VoiceRecognitionListener listener) {
        super(context, listener);
    }

    /**
     * Starts listening for the expected text; the recognizer is made on first use and after stop.
     */
    @Override
    public void listen(String expected) {
        this.expected = expected;
        // The recognizer is reused across listen calls until stop clears this field.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            // This object receives the callbacks below: onReadyForSpeech, onRmsChanged, onError
            // and onResults.
            speechRecognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "zh-CN");
        // Asks for up to 5 candidates, so onResults can pick the one closest to the expected text,
        // not only the first.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        speechRecognizer.startListening(intent);
        // Reported as soon as startListening is called, before the recognizer's own
        // onReadyForSpeech arrives.
        listener.onStartOfSpeech();
    }

    /**
     * Cancels listening, so no result follows, and releases the recognizer.
     */
    @Override
    public void stop() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onReadyForSpeech();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        listener.onSpeeching(rmsdB);
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        // Only codes that getErrorMessage does not list reach the listener as a bare number.
        listener.onErrorOfSpeech(getErrorMessage(error));
    }

    /**
     * Reports the result most like the expected text; no result at all is a no-match error.
     */
    @Override
    public void onResults(Bundle results) {
        // A missing bundle and a missing or empty list are both reported the same way as
        // ERROR_NO_MATCH.
        ArrayList<String> matches = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty()) {
            listener.onErrorOfSpeech(getErrorMessage(SpeechRecognizer.ERROR_NO_MATCH));
            return;
        }
        // Starting below the lowest score of 0 means the first candidate is always taken. A later
        // candidate replaces it only with a strictly higher score, so on a tie the earlier one
        // wins. For expected "你好" and matches ["你", "你好"], the scores are 0.5 and 1, and the
        // listener gets 1 and "你好".
        double best = -1;
        String bestResult = "";
        for (String s : matches) {
            double score = similarity(expected, s);
            if (score > best) {
                best = score;
                bestResult = s;
            }
        }
        listener.onResultOfSpeech(best, bestResult);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    private static String getErrorMessage(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio recording error";
            case SpeechRecognizer.ERROR_CLIENT:
                return "Client error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK:
            // Both network codes share one message.
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network error";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Recognizer busy";
            case SpeechRecognizer.ERROR_SERVER:
                return "Server error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "No speech input";
            default:
                // Unlisted codes keep their number, for example 99 gives "Error 99".
                return "Error " + error;
        }
    }
}
