/*
 * Covers voice translation and the translate helpers under Robolectric with a test server started
 * in setUp. The main test feeds recognised Chinese into side A through speakA, then waits for side
 * B's translated text and checks whether side B's TextToSpeech spoke it, before and after the
 * speak toggle. Further tests check the no-network toast from Util.translate and from the voice
 * tap, the empty pick on blank text, and that the two voice taps, with no result ever delivered,
 * raise two toasts in all.
 */
package com.jalnotia.learningchinese.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.VoiceTranslateActivity;
import com.jalnotia.learningchinese.common.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so translation requests made by the activities can be answered.
        TestSupport.startServer();
        // The microphone permission is granted up front, so the voice taps reach the recogniser
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void recognisedChineseIsTranslatedAndSpokenOnlyWhenSpeakIsOn() throws Exception {
        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        TextView tvResultA = activity.findViewById(R.id.tv_result_a);
        TextView tvResultB = activity.findViewById(R.id.tv_result_b);
        // The last TextToSpeech created during setup is taken as side B's engine, and its init
        // listener is called by hand with SUCCESS so that it accepts text.
        TextToSpeech ttsB = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(ttsB).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        speakA(activity, "谢谢");
        assertEquals("谢谢", tvResultA.getText().toString());
        // The translation arrives later than the recognised text, so the test waits for it before
        // checking what was spoken.
        TestSupport.waitFor(() -> tvResultB.getText().toString().equals("Thank you"));
        assertEquals("Thank you", shadowOf(ttsB).getLastSpokenText());

        activity.findViewById(R.id.img_speak_on).performClick();
        // Clearing the last spoken text lets the null check below show that nothing was spoken
        // while speak was off.
        shadowOf(ttsB).clearLastSpokenText();
        speakA(activity, "再见");
        TestSupport.waitFor(() -> tvResultB.getText().toString().equals("Goodbye"));
        assertNull(shadowOf(ttsB).getLastSpokenText());

        activity.findViewById(R.id.img_rotate).performClick();
        // The rotate button turns the layout by 180 degrees.
        assertEquals(180f, activity.findViewById(R.id.layout_rotate).getRotation(), 0f);

        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layout_logo_b).performClick();
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Choosing the second item of side B's language dialog must put that item's label in side
        // B's language name.
        choice.clickOnItem(1);
        TextView tvLanguageB = activity.findViewById(R.id.tv_language_name_b);
        assertEquals(choice.getItems()[1].toString(), tvLanguageB.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps side A's microphone and lets its recogniser hear the given Chinese. */
    private void speakA(VoiceTranslateActivity activity, String heard) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layout_voice_a).performClick();
        // The recogniser is a private field, so it is read by reflection; the field name must
        // match the activity's declaration.
        Field field = VoiceTranslateActivity.class.getDeclaredField("speechRecognizerA");
        field.setAccessible(true);
        SpeechRecognizer recognizerA = (SpeechRecognizer) field.get(activity);
        // The tap starts listening asynchronously, so results are only fed once the recogniser has
        // received its intent.
        TestSupport.waitFor(() -> shadowOf(recognizerA).getLastRecognizerIntent() != null);
        shadowOf(recognizerA).triggerOnRmsChanged(5f);
        Bundle results = new Bundle();
        ArrayList<String> voices = new ArrayList<String>();
        voices.add(heard);
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, voices);
        // The results bundle carries the heard text as the single recognised candidate.
        shadowOf(recognizerA).triggerOnResults(results);
    }

    @Test
    public void tapOnBlankTextPicksNoSentence() {
        // A single space at offset 0 yields an empty string with either flag value.
        assertEquals("", Util.getWordOrSentence(" ", 0, false));
        assertEquals("", Util.getWordOrSentence(" ", 0, true));
    }

    @Test
    public void offlineShowsNoInternetText() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        String noInternet = context.getString(R.string.no_internet_connect_translate);

        Activity reading = Robolectric.buildActivity(Activity.class).setup().get();
        Util.translate(reading, "谢谢", "zh-CN");
        // When offline, translate starts no activity and shows the no-internet toast instead.
        assertNull(shadowOf(reading).getNextStartedActivity());
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());

        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        // The reset drops the toast from the first check, so the next assertion sees only the one
        // from the voice tap.
        ShadowToast.reset();
        activity.findViewById(R.id.layout_voice_a).performClick();
        assertEquals(noInternet, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unheardVoiceTapsReportOneErrorEach() throws Exception {
        VoiceTranslateActivity activity = Robolectric.buildActivity(VoiceTranslateActivity.class).setup().get();
        ShadowToast.reset();
        // The private tap handlers are called directly by reflection, without clicking the views.
        for (String tap : new String[]{"OnClickVoiceA", "OnClickVoiceB"}) {
            Method click = VoiceTranslateActivity.class.getDeclaredMethod(tap);
            click.setAccessible(true);
            click.invoke(activity);
        }
        // Six seconds of looper time pass, and exactly two toasts must be shown in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
