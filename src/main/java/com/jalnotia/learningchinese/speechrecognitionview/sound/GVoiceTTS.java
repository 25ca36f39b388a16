package com.jalnotia.learningchinese.speechrecognitionview.sound;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks text through the device's TextToSpeech engine. Text given before the engine is ready is
 * kept and spoken once it is.
 */
public class GVoiceTTS implements TextToSpeech.OnInitListener {
    private final TextToSpeech textToSpeech;
    private boolean isReady = false;
    private String pendingText;
    private Locale pendingLocale;
    private float pendingSpeechRate;

    public GVoiceTTS(Context context) {
        textToSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {
        isReady = status == TextToSpeech.SUCCESS;
        if (isReady && pendingText != null) {
            speakText(pendingText, pendingLocale, pendingSpeechRate);
            pendingText = null;
        }
    }

    /**
     * Speaks text in the locale's language at speechRate (1 is normal speed), replacing anything
     * still being spoken.
     */
    public void speakText(String text, Locale locale, float speechRate) {
        if (!isReady) {
            pendingText = text;
            pendingLocale = locale;
            pendingSpeechRate = speechRate;
            return;
        }
        // new Locale("zh-CN") holds "zh-cn" as its language; read it back as a language tag so
        // the engine gets Chinese (China).
        textToSpeech.setLanguage(Locale.forLanguageTag(locale.toString().replace('_', '-')));
        textToSpeech.setSpeechRate(speechRate);
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "GVoiceTTS");
    }

    /**
     * Stops speaking, and drops text still waiting for the engine.
     */
    public void stopPlaying() {
        pendingText = null;
        textToSpeech.stop();
    }

    public boolean isPlaying() {
        return textToSpeech.isSpeaking();
    }
}
