/*
 * Runs a two-sided voice translator: side A listens for Chinese ("zh-CN") speech and side B for
 * the app's chosen language. Each recognized phrase is shown on its own side and sent to
 * TranslatePresenter in the opposite direction. The translation comes back through
 * showMeanWordByGoogleFinish, which writes it on the other side and can speak it aloud.
 * Recognition runs either in-screen through two SpeechRecognizer instances driving
 * RecognitionProgressView, or through the system recognizer activity when the speaker-error flag
 * is set or the device is KitKat or older. The static isBInput flag links each input to where its
 * result, translation and error text belong.
 */
package com.jalnotia.learningchinese;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.learningchinese.speechrecognitionview.RecognitionProgressView;
import com.jalnotia.learningchinese.speechrecognitionview.adapters.RecognitionListenerAdapter;
import com.jalnotia.learningchinese.speechrecognitionview.sound.GVoiceTTS;
import com.jalnotia.learningchinese.translate.TranslateModel;
import com.jalnotia.learningchinese.translate.TranslateView;
import com.jalnotia.learningchinese.translate.amination.Techniques;
import com.jalnotia.learningchinese.translate.amination.YoYo;
import com.jalnotia.learningchinese.translate.presenter.TranslatePresenter;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen and TranslateView at once: the presenter reports translation results and errors back into
 * this activity.
 */
public class VoiceTranslateActivity extends BaseActionBarActivity implements TranslateView {

    @BindView(R.id.recognition_view_a)
    RecognitionProgressView recognitionProgressViewA;
    @BindView(R.id.recognition_view_b)
    RecognitionProgressView recognitionProgressViewB;
    @BindView(R.id.tv_result_a)
    TextView tvResultA;
    @BindView(R.id.tv_result_b)
    TextView tvResultB;
    @BindView(R.id.img_rotate)
    ImageView imgRotate;
    @BindView(R.id.img_speak_on)
    ImageView imgSpeakOn;
    @BindView(R.id.img_speak_off)
    ImageView imgSpeakOff;
    @BindView(R.id.img_icon_voice_a)
    ImageView imgVoiceA;
    @BindView(R.id.img_icon_voice_b)
    ImageView imgVoiceB;
    @BindView(R.id.img_icon_voicing_a)
    ImageView imgVoicingA;
    @BindView(R.id.img_icon_voicing_b)
    ImageView imgVoicingB;
    @BindView(R.id.tv_language_name_a)
    TextView tvLanguageNameA;
    @BindView(R.id.tv_language_name_b)
    TextView tvLanguageNameB;
    @BindView(R.id.layout_rotate)
    LinearLayout layoutRotate;

    private TranslatePresenter translatePresenter;
    private GVoiceTTS ttsA;
    private GVoiceTTS ttsB;
    private SpeechRecognizer speechRecognizerA;
    private SpeechRecognizer speechRecognizerB;
    /**
     * True when the latest input came from side B. It routes onActivityResult results,
     * translations and offline errors, because both sides share one request code and one
     * presenter.
     */
    private static boolean isBInput;

    private Point pointA;
    private Point pointB;
    /**
     * Set by the first RMS callback of each side and not reset in this class; once true,
     * startRecognitionA/B no longer schedule the 5-second watchdog.
     */
    boolean isSuccessVoiceA = false;
    boolean isSuccessVoiceB = false;


    /**
     * Shared by both sides for the recognizer activity and for the permission request made in
     * startSpeechToTextA/B.
     */
    public final int SPEECH_RECOGNITION_CODE = 1111;

    /**
     * Factory so callers need not know this class when building the launch intent.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, VoiceTranslateActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        // Hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        UtilFunction.changeSystemStatusBarColorId(R.color.background_grey_500_color,this);
        setContentView(R.layout.activity_voice_translate);
        // Must come before bind(), which reads the speaker icons that ButterKnife fills in here.
        initViews();
        bind();
        initAds(false,true);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }

    protected void initViews() {
        // Every @BindView field stays null until this call, so it must precede all view access
        // below.
        ButterKnife.bind(this);
        translatePresenter = new TranslatePresenter(this, this);
        ttsA = new GVoiceTTS(this);
        ttsB = new GVoiceTTS(this);
        // Reads a bound TextView, so it must run after ButterKnife.bind.
        setNameFlag();
        // Five bars: the i-th color pairs with the i-th maximum height in dp from the array below.
        int[] colors = {
                ContextCompat.getColor(this, R.color.color1),
                ContextCompat.getColor(this, R.color.color2),
                ContextCompat.getColor(this, R.color.color3),
                ContextCompat.getColor(this, R.color.color4),
                ContextCompat.getColor(this, R.color.color5)
        };
        int[] heights = {20, 24, 18, 23, 16};
        // One recognizer per side, so each keeps its own listener and can be cancelled without
        // touching the other.
        speechRecognizerA = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizerB = SpeechRecognizer.createSpeechRecognizer(this);

        recognitionProgressViewA.setSpeechRecognizer(speechRecognizerA);
        // onRmsChanged fires once audio levels arrive, which marks side A as working and makes
        // HandleErrorA do nothing; onResults takes the top-ranked hypothesis at index 0.
        recognitionProgressViewA.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onRmsChanged(float rmsdB) {
                super.onRmsChanged(rmsdB);
                isSuccessVoiceA = true;
            }

            @Override
            public void onResults(Bundle bundle) {
                ArrayList<String> voices = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                showResultsA(voices.get(0));
            }

            @Override
            public void onBeginningOfSpeech() {
                super.onBeginningOfSpeech();
            }
        });
        recognitionProgressViewA.setColors(colors);
        recognitionProgressViewA.setBarMaxHeightsInDp(heights);
        recognitionProgressViewA.setCircleRadiusInDp(2);
        recognitionProgressViewA.setSpacingInDp(2);
        recognitionProgressViewA.setIdleStateAmplitudeInDp(2);
        recognitionProgressViewA.setRotationRadiusInDp(10);
        // Starts the idle bar animation; real levels show once listening begins.
        recognitionProgressViewA.play();

        recognitionProgressViewB.setSpeechRecognizer(speechRecognizerB);
        recognitionProgressViewB.setRecognitionListener(new RecognitionListenerAdapter() {
            @Override
            public void onRmsChanged(float rmsdB) {
                super.onRmsChanged(rmsdB);
                isSuccessVoiceB = true;
            }

            @Override
            public void onResults(Bundle bundle) {
                ArrayList<String> voices = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                showResultsB(voices.get(0));
            }
        });
        recognitionProgressViewB.setColors(colors);
        recognitionProgressViewB.setBarMaxHeightsInDp(heights);
        recognitionProgressViewB.setCircleRadiusInDp(2);
        recognitionProgressViewB.setSpacingInDp(2);
        recognitionProgressViewB.setIdleStateAmplitudeInDp(2);
        recognitionProgressViewB.setRotationRadiusInDp(10);
        recognitionProgressViewB.play();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recognizer-activity result with data is handled; a cancelled dialog or
        // null data is ignored.
        if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String textResult = matches.get(0);
            if (!TextUtils.isEmpty(textResult)) {
                // The activity path does not say which side asked, so the side chosen at tap time
                // through isBInput decides.
                if (isBInput) {
                    showResultsB(textResult);
                } else {
                    showResultsA(textResult);
                }
            }
        }
    }

    /**
     * Syncs the speaker toggle with the stored preference so exactly one of the on/off icons is
     * visible.
     */
    protected void bind() {
        if (ReferenceControl.isSpeakVoicTranslate(this)) {
            imgSpeakOff.setVisibility(View.GONE);
            imgSpeakOn.setVisibility(View.VISIBLE);
        } else {
            imgSpeakOff.setVisibility(View.VISIBLE);
            imgSpeakOn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        int[] location = new int[2];
        int[] location2 = new int[2];
        pointA = new Point();
        pointA.x = location[0];
        pointA.y = location[1];
        pointB = new Point();
        pointB.x = location2[0];
        pointB.y = location2[1];
    }

    @Override
    protected void onDestroy() {
        // Each recognizer is cancelled, stopped and destroyed; any exception is swallowed so
        // presenter detach and super.onDestroy still run.
        try {
            if (speechRecognizerA != null) {
                speechRecognizerA.cancel();
                speechRecognizerA.stopListening();
                speechRecognizerA.destroy();
            }
            if (speechRecognizerB != null) {
                speechRecognizerB.cancel();
                speechRecognizerB.stopListening();
                speechRecognizerB.destroy();
            }

        } catch (Exception e) {

        }

        // Presenter is detached after the recognizers are released and before the activity
        // finishes destroying.
        if (translatePresenter != null) {
            translatePresenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow closes the screen like the back image set up in onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The TranslateView callbacks below are left empty: this screen uses only
     * showMeanWordByGoogleFinish and showError.
     */
    @Override
    public void onDownLoadDataComplete() {

    }

    @Override
    public void onDownLoadDataError() {

    }

    @Override
    public void showMeanWordByOffline(String meansVietSub) {

    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel viewModel) {

    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel viewModel) {

    }

    @Override
    public void showMeanWordByYandexFinish(String textResult) {

    }

    @Override
    protected void onStop() {
        // Any speech playback stops when the screen leaves the foreground; both engines are
        // null-checked.
        if (ttsA != null)
            ttsA.stopPlaying();
        if (ttsB != null)
            ttsB.stopPlaying();
        super.onStop();
    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {

    }


    /**
     * Stops side B's playback first so the two voices never overlap; speakTextB mirrors this.
     */
    private void speakTextA(String text, String codeLanguage) {
        if (ttsB.isPlaying())
            ttsB.stopPlaying();
        ttsA.speakText(text, new Locale(codeLanguage), 1);
    }

    private void speakTextB(String text, String codeLanguage) {
        if (ttsA.isPlaying())
            ttsA.stopPlaying();
        ttsB.speakText(text, new Locale(codeLanguage), 1);
    }

    /**
     * Free-form recognition fixed to Chinese (China) for side A, used by both the in-screen and
     * the activity paths.
     */
    private Intent getIntentStartVoiceA() {

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");

        return intent;
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, here the main thread. Example:
     * a tap at t=0 with no RMS by t=5000 ms runs HandleErrorA; an RMS callback at t=1000 ms turns
     * the check into a no-op.
     */
    private void startRecognitionA() {
        speechRecognizerA.startListening(getIntentStartVoiceA());
        if (!isSuccessVoiceA){
            new Handler().postDelayed(new HandleErrorA(), 5000);
        }
    }

    /**
     * Watchdog for side A. If no audio level ever arrived and the activity is alive, it shows a
     * toast, tears down recognizer A, sets the speaker-error flag that later taps read, and
     * switches to the recognizer activity.
     */
    class HandleErrorA implements Runnable {

        @Override
        public void run() {
            if (!isSuccessVoiceA && !isDestroyed()) {
                showToast("ERROR. TRY AGAIN");

                try {
                    if (speechRecognizerA != null) {
                        speechRecognizerA.cancel();
                        speechRecognizerA.stopListening();
                        speechRecognizerA.destroy();
                    }
                } catch (Exception e) {

                }
                ReferenceControl.setSpeakerError(VoiceTranslateActivity.this, true);
                startSpeechToTextA();
            }
        }
    }

    /**
     * Mirror of HandleErrorA for side B, falling back to startSpeechToTextB.
     */
    class HandleErrorB implements Runnable {

        @Override
        public void run() {
            if (!isSuccessVoiceB && !isDestroyed()) {
                showToast("ERROR. TRY AGAIN");
                try {
                    if (speechRecognizerB != null) {
                        speechRecognizerB.cancel();
                        speechRecognizerB.stopListening();
                        speechRecognizerB.destroy();
                    }
                } catch (Exception e) {

                }
                ReferenceControl.setSpeakerError(VoiceTranslateActivity.this, true);
                startSpeechToTextB();
            }
        }
    }

    /**
     * Shows the Chinese text on side A, records A as the input side, then asks for a zh-CN to
     * app-language translation. stop() then play() resets the bars to idle, and the fades swap the
     * listening icon and bars back to the mic icon and text.
     */
    private void showResultsA(String results) {
        tvResultA.setText(results);
        isBInput = false;
        autoTranslate(results, "zh-CN", UtilLanguage.getLanguageCode(this));
        recognitionProgressViewA.stop();
        recognitionProgressViewA.play();
        YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoicingA);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoiceA);
        YoYo.with(Techniques.FadeOut).duration(600).playOn(recognitionProgressViewA);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(tvResultA);
    }

    /**
     * Same as side A's intent, but both language extras use the app's chosen language code.
     */
    private Intent getIntentStartVoiceB() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, UtilLanguage.getLanguageCode(this));
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, UtilLanguage.getLanguageCode(this));
        return intent;
    }

    private void startRecognitionB() {
        speechRecognizerB.startListening(getIntentStartVoiceB());
        if (!isSuccessVoiceB){
            new Handler().postDelayed(new HandleErrorB(), 5000);
        }
    }

    /**
     * Mirror of showResultsA: records B as input and translates from the app language to zh-CN.
     */
    private void showResultsB(String results) {
        tvResultB.setText(results);
        isBInput = true;
        autoTranslate(results, UtilLanguage.getLanguageCode(this), "zh-CN");
        recognitionProgressViewB.stop();
        recognitionProgressViewB.play();
        YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoicingB);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoiceB);
        YoYo.with(Techniques.FadeOut).duration(600).playOn(recognitionProgressViewB);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(tvResultB);
    }

    /**
     * Offline taps only show a toast. Otherwise side B's session is cancelled and its icons
     * restored so only one side listens. Without RECORD_AUDIO it asks for permission and returns
     * without listening, so the user must tap again.
     */
    @OnClick(R.id.img_icon_voice_a)
    void OnClickVoiceA() {
        if (UtilFunction.isOnline(this)) {
            if (speechRecognizerB != null) {
                speechRecognizerB.cancel();
                YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoicingB);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoiceB);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
            } else {
                isBInput = false;
                YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoiceA);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoicingA);
                YoYo.with(Techniques.FadeOut).duration(600).playOn(tvResultA);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(recognitionProgressViewA);
                // A set speaker-error flag, or KitKat (API 19) and older, use the recognizer
                // activity; newer devices listen in-screen with the watchdog.
                if (ReferenceControl.isSpeakerError(this)) {
                    startSpeechToTextA();
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        startSpeechToTextA();
                    } else {
                        startRecognitionA();
                    }

                }
            }

        } else {
            showToast(getString(R.string.no_internet_connect_translate));
        }
    }

    /**
     * Mirror of OnClickVoiceA: cancels side A and starts listening for side B.
     */
    @OnClick(R.id.img_icon_voice_b)
    void OnClickVoiceB() {
        if (UtilFunction.isOnline(this)) {
            if (speechRecognizerA != null) {
                speechRecognizerA.cancel();
                YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoicingA);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoiceA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
            } else {
                isBInput = true;
                YoYo.with(Techniques.FadeOut).duration(600).playOn(imgVoiceB);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(imgVoicingB);
                YoYo.with(Techniques.FadeOut).duration(600).playOn(tvResultB);
                YoYo.with(Techniques.FadeIn).duration(600).playOn(recognitionProgressViewB);
                if (ReferenceControl.isSpeakerError(this)) {
                    startSpeechToTextB();
                } else {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        startSpeechToTextB();
                    } else {
                        startRecognitionB();
                    }
                }
            }
        } else {
            showToast(getString(R.string.no_internet_connect_translate));
        }
    }

    /**
     * Argument order is text, source code, target code; the result comes back through
     * showMeanWordByGoogleFinish or showError.
     */
    private void autoTranslate(String input, String codeInput, String codeOutput) {
        if (translatePresenter != null)
            translatePresenter.searchByGoogle(input, codeInput, codeOutput);
    }

    /**
     * Flips layoutRotate between 0 and 180 degrees while a 1-second animation from 180 to 0 plays
     * on top. Example: from 0 the property becomes 180 and the animation adds 180 down to 0, so
     * the view appears to turn from upright to upside down. Exact float comparison holds because
     * only 0 and 180 are ever set here.
     */
    @OnClick(R.id.layout_rotate)
    void OnClickRotate() {
        YoYo.with(Techniques.Rotate).duration(600).playOn(imgRotate);
        RotateAnimation ra = new RotateAnimation(
                180,
                0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(1000);
        layoutRotate.startAnimation(ra);
        if (layoutRotate.getRotation() == 180) {
            layoutRotate.setRotation(0);
        } else {
            layoutRotate.setRotation(180);
        }
    }

    /**
     * Turns speech output off: swaps icons and stores false, which showMeanWordByGoogleFinish
     * reads on each translation.
     */
    @OnClick(R.id.img_speak_on)
    void OnClickSpeakOn() {
        YoYo.with(Techniques.FadeOut).duration(600).playOn(imgSpeakOn);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(imgSpeakOff);
        imgSpeakOff.setVisibility(View.VISIBLE);
        imgSpeakOn.setVisibility(View.GONE);
        ReferenceControl.setSpeakVoiceTranslate(this, false);
    }

    /**
     * Turns speech output on and stores true.
     */
    @OnClick(R.id.img_speak_off)
    void OnClickSpeakOff() {
        YoYo.with(Techniques.FadeOut).duration(600).playOn(imgSpeakOff);
        YoYo.with(Techniques.FadeIn).duration(600).playOn(imgSpeakOn);
        imgSpeakOff.setVisibility(View.GONE);
        imgSpeakOn.setVisibility(View.VISIBLE);
        ReferenceControl.setSpeakVoiceTranslate(this, true);
    }

    /**
     * After a language is picked, the new language is applied and side B's label refreshed; side
     * B's recognizer and translations read the language code again on each call.
     */
    @OnClick(R.id.tv_language_name_b)
    void OnClickLanguageNameB() {
        UtilLanguage.chooseLanguage(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLanguage.updateLanguage(VoiceTranslateActivity.this);
                setNameFlag();
            }
        }, true);
    }

    /**
     * Side B's label is the only language name that changes; side A stays Chinese.
     */
    private void setNameFlag() {
        tvLanguageNameB.setText(UtilLanguage.getLanguage(this));
    }

    /**
     * The error text is ignored; a message appears only when offline, written on the input side
     * chosen by isBInput.
     */
    @Override
    public void showError(String error) {
        if (!UtilFunction.isOnline(this)) {
            if (isBInput) {
                tvResultB.setText(getString(R.string.no_internet_connect_translate));
            } else {
                tvResultA.setText(getString(R.string.no_internet_connect_translate));
            }
        }
    }


    /**
     * The translation goes to the side opposite the input. Example: B input "hello" translates to
     * Chinese, is shown on A and spoken with zh-CN; A input is shown on B and spoken in the app
     * language, each only if speech output is on.
     */
    @Override
    public void showMeanWordByGoogleFinish(String textResult) {
        boolean isSpeakVoiceTrans = ReferenceControl.isSpeakVoicTranslate(this);
        if (isBInput) {
            tvResultA.setText(textResult);
            YoYo.with(Techniques.FadeOut).duration(600).playOn(recognitionProgressViewA);
            YoYo.with(Techniques.FadeIn).duration(600).playOn(tvResultA);
            if (isSpeakVoiceTrans)
                speakTextA(textResult, "zh-CN");
        } else {
            tvResultB.setText(textResult);
            YoYo.with(Techniques.FadeOut).duration(600).playOn(recognitionProgressViewB);
            YoYo.with(Techniques.FadeIn).duration(600).playOn(tvResultB);
            if (isSpeakVoiceTrans)
                speakTextB(textResult, UtilLanguage.getLanguageCode(this));
        }
    }

    /**
     * With RECORD_AUDIO granted it opens the recognizer activity, falling back to
     * UtilFunction.startComboTranslate when no activity handles the intent. Without it, the
     * rationale case launches the activity directly, and otherwise it requests the permission with
     * SPEECH_RECOGNITION_CODE.
     */
    private void startSpeechToTextA() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                try {
                    startActivityForResult(getIntentStartVoiceA(), SPEECH_RECOGNITION_CODE);
                } catch (ActivityNotFoundException activityNotFoundException) {

                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        SPEECH_RECOGNITION_CODE);
            }
        } else {
            try {
                startActivityForResult(getIntentStartVoiceA(), SPEECH_RECOGNITION_CODE);
            } catch (ActivityNotFoundException activityNotFoundException) {
                UtilFunction.startComboTranslate(this);
            }
        }
    }

    /**
     * Mirror of startSpeechToTextA using side B's intent.
     */
    private void startSpeechToTextB() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                try {
                    startActivityForResult(getIntentStartVoiceB(), SPEECH_RECOGNITION_CODE);
                } catch (ActivityNotFoundException activityNotFoundException) {

                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},
                        SPEECH_RECOGNITION_CODE);
            }
        } else {
            try {
                startActivityForResult(getIntentStartVoiceB(), SPEECH_RECOGNITION_CODE);
            } catch (ActivityNotFoundException activityNotFoundException) {
                UtilFunction.startComboTranslate(this);
            }
        }
    }

    /**
     * Long toast used for the offline notice and the watchdog errors.
     */
    public void showToast(String textToast) {
        Toast.makeText(this, textToast, Toast.LENGTH_LONG).show();
    }

}
