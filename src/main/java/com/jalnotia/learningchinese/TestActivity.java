/*
 * Runs a quiz over a list of phrases. The list, start position and category come from intent
 * extras, or the list is fetched from the server when the category id is not -1. Each question
 * picks the current phrase and three other entries at random, then builds one of several randomly
 * chosen question fragments. Spoken answers go through either the in-app recognizer or the system
 * speech activity, are graded into 1 to 5 stars, add three points per star through updateScore,
 * and lead to the next question after one second. Closing the screen shows an interstitial ad or,
 * sometimes, a rating or app promotion screen.
 */
package com.jalnotia.learningchinese;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.jalnotia.learningchinese.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.learningchinese.awabeapp.AppEntry;
import com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp;
import com.jalnotia.learningchinese.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.test.BaseFragment;
import com.jalnotia.learningchinese.fragment.test.TestCompleteWordFragment;
import com.jalnotia.learningchinese.fragment.test.TestKoreanNativeFragment;
import com.jalnotia.learningchinese.fragment.test.TestKoreanPronounceFragment;
import com.jalnotia.learningchinese.fragment.test.TestListeningKoreanFragment;
import com.jalnotia.learningchinese.fragment.test.TestListeningNativeFragment;
import com.jalnotia.learningchinese.fragment.test.TestListeningPronounceFragment;
import com.jalnotia.learningchinese.fragment.test.TestNativeKoreanFragment;
import com.jalnotia.learningchinese.fragment.test.TestSpeakingFragment;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;
import com.jalnotia.learningchinese.voice.BaseVoiceRecognizer;
import com.jalnotia.learningchinese.voice.NoPopupVoiceRecognizer;
import com.jalnotia.learningchinese.voice.Speaker;
import com.jalnotia.learningchinese.voice.VoiceRecognitionListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.UtilToast;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragments receive this activity through setOnClickPhrase in changeFragment, so their sound
 * requests arrive in playSound.
 */
public class TestActivity extends Activity implements OnClickPhrase {
	BaseFragment curentFragment;
	private MediaPlayer mp;
	ProgressBar numberBar;
	TextView tvScore;
	NoPopupVoiceRecognizer voice;
	private final int SPEECH_RECOGNITION_CODE = 1111;
	/**
	 * Category score at the start of the current question; nextQuestion compares against it to see
	 * whether the question lost points.
	 */
	int scoreOld;
	ArrayList<GeneralEntry> data = new ArrayList<>();
	GeneralEntry phraseCurrentEntry = new GeneralEntry();
	GeneralEntry categoryEntry = new GeneralEntry();
	/**
	 * indexCurrent and ran2 to ran4 are indexes into data; their starting values are replaced in
	 * initSpeakPhrase before any fragment uses them.
	 */
	int indexCurrent = 0;
	int ran2 = 1;
	int ran3 = 2;
	int ran4 = 3;
	/**
	 * Last level drawn by the speaker animation, used as the base for smoothing in onSpeeching and
	 * reset to -2.5 whenever speech starts.
	 */
	double levelsoundBefore = -2.5;
	private InterstitialAd mInterstitialAd;
	/**
	 * Number of times the in-app recognizer has been restarted after an error for the current
	 * attempt.
	 */
	int countSpeech = 0;
	Speaker speaker;
	/**
	 * Set by the first sound-level callback; once true, the five-second check started in
	 * onStartOfSpeech does nothing.
	 */
	boolean isSuccessVoice = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//--- Set language
		UtilLanguage.updateLanguage(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		UtilFunction.changeSystemStatusBarColorId(R.color.main_jalnotia_status_bar, this);
		setContentView(R.layout.activity_test);
		// The list may be null if the extra is absent; initSpeakPhrase and nextQuestion return
		// early on a null or empty list.
		data = (ArrayList<GeneralEntry>) getIntent().getSerializableExtra("EXTRA_PHRASE_LIST_DATA");
		indexCurrent = getIntent().getIntExtra("EXTRA_POSITION_PHRASE_ENTRY",0);
		categoryEntry = (GeneralEntry)getIntent().getSerializableExtra("EXTRA_CATEFORY_ENTRY");
		//--- init number bar
		numberBar  = (ProgressBar)findViewById( R.id.numberbar);
		tvScore = (TextView) findViewById( R.id.tv_score);
		// The category extra is required, because getScore is called on it directly.
		scoreOld = categoryEntry.getScore();
		numberBar.setProgress( categoryEntry.getPercent());
		tvScore.setText("" + categoryEntry.getScore());
		speaker = new Speaker(this, findViewById(R.id.fr_speaker));
		speaker.setColorDefault( Color.parseColor("#F44336"));
		findViewById(R.id.img_close).setOnClickListener(v -> finish());
		// A tap only requests RECORD_AUDIO if it is missing, and shows a toast if offline.
		// Otherwise, once the speaker error flag is set, the system recognizer is used. If not,
		// the tap toggles: while listening it stops and resets the retry count, and when idle it
		// raises the speaker and starts listening after 500 ms.
		findViewById( R.id.fr_speaker).setOnClickListener(v -> {
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
			} else {
				if(!UtilFunction.isOnline(this)){
					UtilToast.showMessage(R.string.no_internet_connect,this);
					return;
				}
				if (ReferenceControl.isSpeakerError( this)) {
					startSpeakerGoogle();
				}else {
					if (speaker.isVoicing() && voice != null) {
						speaker.stop();
						speaker.moveDown(600);
						voice.stop();
						countSpeech = 0;
					} else {
						speaker.moveUp(500);
						// The TimerTask runs on the Timer's own thread, so it posts to
						// handlerStartVoice, created with the activity on the main thread, to
						// start the recognizer there.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								handlerStartVoice.sendEmptyMessage(0);
							}
						}, 500);
					}
				}
			}
		});
		initAds();
		// An id of -1 means the passed list is used at once; any other id fetches the list first,
		// and the quiz starts only when the reply arrives.
		if(categoryEntry.getId() != -1){
			getData();
		}else{
			UtilFunction.fadein( TestActivity.this, R.id.main_fragment, 1200);
			initSpeakPhrase();
		}

	}
	public void initSpeakPhrase(){
		if( data == null || data.size() == 0 )
			return;

		// ran2, ran3 and ran4 pass the indexes chosen before them to UtilRandom and become the
		// three other entries given to the multiple-choice fragments.
		indexCurrent = UtilRandom.getRandomIndex( indexCurrent, 0, data.size() - 1);
		ran2 = UtilRandom.getRandomIndex( indexCurrent, 0, data.size() - 1);
		ran3 = UtilRandom.getRandomIndex( indexCurrent, ran2, 0, data.size() - 1);
		ran4 = UtilRandom.getRandomIndex( indexCurrent, ran2, ran3, 0, data.size() - 1);
		phraseCurrentEntry = data.get( indexCurrent);
		initCurrentFragment();
		// The first question is shown without a slide animation; nextQuestion uses the sliding
		// version.
		changeFragment( curentFragment);
	}
	public void nextQuestion() {
		if (data == null || data.size() == 0)
			return;
		// A drop means updateScore was given a negative amount during this question. For example,
		// scoreOld 30 and a -3 leave 27, so the phrase is flagged for reminding and saved as a
		// bookmark.
		if(scoreOld > categoryEntry.getScore()){
			phraseCurrentEntry.setRemind(true);
			new BookMarkDB(this).addBookmarkEntry(phraseCurrentEntry);
		}
		scoreOld = categoryEntry.getScore();
		indexCurrent = UtilRandom.getRandomIndex( indexCurrent, 0, data.size() - 1);
		ran2 = UtilRandom.getRandomIndex( indexCurrent, 0, data.size() - 1);
		ran3 = UtilRandom.getRandomIndex( indexCurrent, ran2, 0, data.size() - 1);
		ran4 = UtilRandom.getRandomIndex( indexCurrent, ran2, ran3, 0, data.size() - 1);
		phraseCurrentEntry = data.get( indexCurrent);
		initCurrentFragment();
		changeFragment( curentFragment, true);
	}
	private void initCurrentFragment(){
		// Only the listed Def cases get a specific fragment; the three word-complete types share
		// one, and any value no case matches falls to the speaking fragment, the only branch that
		// shows the speaker button.
		switch ( UtilRandom.random(0,10)){
			case Def.TYPE_TEST_LISTENING_CHOOSE_KOREAN:
				curentFragment = TestListeningKoreanFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_LISTENING_CHOOSE_NATIVE:
				curentFragment = TestListeningNativeFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_LISTENING_CHOOSE_PRONOUNCE:
				curentFragment = TestListeningPronounceFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_KOREAN_CHOOSE_NATIVE:
				curentFragment = TestKoreanNativeFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_KOREAN_CHOOSE_PRONOUNCE:
				curentFragment = TestKoreanPronounceFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_NATIVE_CHOOSE_KOREAN:
				curentFragment = TestNativeKoreanFragment.newInstance( phraseCurrentEntry, data.get( ran2), data.get( ran3), data.get( ran4));
				break;
			case Def.TYPE_TEST_WORD_COMPLETE:
			case Def.TYPE_TEST_WORD_COMPLETE_2:
			case Def.TYPE_TEST_WORD_COMPLETE_3:
				curentFragment = TestCompleteWordFragment.newInstance( phraseCurrentEntry);
				break;
			default:
				curentFragment = TestSpeakingFragment.newInstance( phraseCurrentEntry);
				speaker.show();
				break;
		}
	}
	/**
	 * The request carries the category id. The reply handler runs on the main thread, because the
	 * Handler is created from onCreate. A null reply leaves the screen empty. Otherwise the list
	 * is replaced, marked with stored bookmarks, faded in and started.
	 */
	private void getData(){
		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(Def.MESS_ID_GET_LIST_TOPIC);
		mess.setData(categoryEntry.getId());
		ServerDataController async = new ServerDataController( TestActivity.this, new Handler(message -> {
			WebserviceMess reply = (WebserviceMess) message.obj;
			if( reply == null){
				return false;
			}
			data = (ArrayList<GeneralEntry>) (reply.getData());
			new BookMarkDB(TestActivity.this).setBookmark( data);
			UtilFunction.fadein( TestActivity.this, R.id.main_fragment, 500);
			initSpeakPhrase();
			return false;
		}), mess);
		async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Shared by the Timer in onCreate; it resets the retry count before each new listening
	 * session.
	 */
	final Handler handlerStartVoice = new Handler(message -> {
		countSpeech = 0;
		startVoice();
		return false;
	});
	protected void changeFragment(BaseFragment targetFragment) {
		targetFragment.setOnClickPhrase( this);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction( );
		transaction.replace(R.id.main_fragment, targetFragment, "fragment");
		// Exceptions from commit, such as committing after the state has been saved, are caught
		// and ignored.
		try {
			transaction.commit();
		}catch (Exception e){}
	}
	private void changeFragment(BaseFragment targetFragment, boolean isNext) {
		targetFragment.setOnClickPhrase( this);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction( );
		// true slides the new fragment in from the right and the old one out to the left; false
		// does the reverse.
		if( isNext){
			transaction.setCustomAnimations( R.animator.slide_fragment_horizontal_right_in,  R.animator.slide_fragment_horizontal_left_out);
		}else{
			transaction.setCustomAnimations( R.animator.slide_fragment_horizontal_left_in,  R.animator.slide_fragment_horizontal_right_out);
		}
		transaction.replace( R.id.main_fragment, targetFragment, "fragment");
		try {
			transaction.commit();
		}catch (Exception e){}
	}
	/**
	 * The toast reads "+12 score" for 12, "-3 score" for -3 and "0 score" for zero. The category
	 * is then saved on a new thread so the database write stays off the UI thread.
	 */
	public void updateScore(int score) {
		String s = score + " " + getString( R.string.score);
		if(score > 0){
			s = "+" + score + " " + getString( R.string.score);
		}
		Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 10);
		toast.show();
		categoryEntry.setScore(categoryEntry.getScore() + score);
		//--- update UI
		tvScore.setText( "" +  categoryEntry.getScore());
		numberBar.setProgress(categoryEntry.getPercent());
		//--- animation
		Animation animation = AnimationUtils.loadAnimation(this, R.animator.scale_textview);
		tvScore.startAnimation(animation);
		new Thread(new Runnable() {
			@Override
			public void run() {
				new BookMarkDB(TestActivity.this).addCategoryBookmark( categoryEntry, 0);
			}
		}).start();
	}
	/**
	 * The recognizer and its listener are built once and reused; every call starts listening for
	 * the current phrase's text.
	 */
	public void startVoice(){
		if( voice == null){
			voice = new NoPopupVoiceRecognizer(this, new VoiceRecognitionListener() {
				@Override
				public void onStartOfSpeech() {
					speaker.setVoicing(true);
					levelsoundBefore = -2.5;
					speaker.update( levelsoundBefore);
					// If no sound level arrives within five seconds, listening stops and the
					// speaker error flag is stored. Later taps then go to the system recognizer.
					if( !isSuccessVoice){
						new android.os.Handler().postDelayed(() -> {
							if( !isSuccessVoice){
								Toast.makeText(TestActivity.this, "ERROR. TRY AGAIN", Toast.LENGTH_SHORT).show();
								speaker.stop();
								speaker.moveDown(600);
								voice.stop();
								ReferenceControl.setSpeakerError( TestActivity.this, true);
							}
						},5000);
					}
				}
				@Override
				public void onReadyForSpeech() {
					Toast toast = Toast.makeText(TestActivity.this, getString( R.string.start_speaking) + ": " + phraseCurrentEntry.getKorean(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				@Override
				public void onSpeeching(double rmsdB) {
					isSuccessVoice = true;
					// The raw level only sets the direction: each callback moves the shown level
					// up 0.9 or down 0.4. From -2.5, a louder reading gives -1.6, and a quieter
					// one after that gives -2.0.
					if( rmsdB > levelsoundBefore){
						rmsdB = levelsoundBefore + 0.9;
					}else {
						rmsdB = levelsoundBefore - 0.4;
					}
					speaker.update( rmsdB);
					levelsoundBefore = rmsdB;
				}
				@Override
				public void onResultOfSpeech(double results, String strResult) {
					// Similarity maps to stars, for example 0.9 to 5, 0.6 to 3 and 0.2 to 1. That
					// awards 3 to 15 points.
					int star = 1;
					if( results > 0.85){
						star = 5;
					}else if(results > 0.7){
						star = 4;
					}else if(results > 0.55 ){
						star = 3;
					}else if(results > 0.3 ){
						star = 2;
					}
					phraseCurrentEntry.setStar(star);
					new BookMarkDB(TestActivity.this).addBookmarkEntry(phraseCurrentEntry);
					speaker.stop();
					speaker.hideAnimation(900);
					voice.stop();
					countSpeech = 0;
					// The star is saved even when the activity is closing, but the score and the
					// move to the next question are skipped.
					if( curentFragment == null || isFinishing()){
						return;
					}
					curentFragment.updateStar( star);
					updateScore( star * 3);
					new android.os.Handler().postDelayed(() -> {
						nextQuestion();
					}, 1000);
				}
				@Override
				public void onErrorOfSpeech(String mess) {
					// Counts 0 to 3 each restart listening, so four retries happen. The fifth
					// consecutive error stops listening and shows the message, but only if the
					// speaker is still active.
					if( countSpeech > 3){
						if( speaker.isVoicing()) {
							Toast.makeText(TestActivity.this, mess + ". TRY AGAIN", Toast.LENGTH_SHORT).show();
							speaker.stop();
							speaker.moveDown(600);
							voice.stop();
						}
					}else {
						voice.listen(getNameSpeech());
						countSpeech ++;
					}
				}
			});
		}
		voice.listen( getNameSpeech());
	}
	/**
	 * The phrase text with ? ' . , ! and the outer spaces removed is both what the recognizer
	 * listens for and the reference in similarity scoring. "Hello, world!" becomes "Hello world".
	 */
	private String getNameSpeech(){
		return phraseCurrentEntry.getKorean().trim()
				.replace("?", "").replace("'", "").trim()
				.replace(".", "").trim().trim()
				.replace(",", "").trim().trim()
				.replace("!", "").trim();
	}

	/**
	 * While listening, skip only cancels the attempt; otherwise it hides the speaker and advances
	 * after 200 ms.
	 */
	public void skipQuestion() {
		if( speaker.isVoicing()) {
			Toast.makeText(this, "SKIP, TRY AGAIN", Toast.LENGTH_SHORT).show();
			speaker.stop();
			speaker.moveDown(600);
			voice.stop();
			countSpeech = 0;
		}else{
			speaker.hideAnimation(0);
			new android.os.Handler().postDelayed(() -> {
				nextQuestion();
			},200);
		}
	}
	/**
	 * Asks the system recognizer for up to five Chinese results, with the phrase shown in the
	 * prompt. If no activity handles the intent, UtilFunction.showEnableGoogle is called instead.
	 */
	private void startSpeakerGoogle() {
		Intent intent = new Intent( RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now:" + "\n" + phraseCurrentEntry.getKorean().trim());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,"zh");
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"zh");
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS,5);
		intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS,20000);

		try {
			startActivityForResult( intent, SPEECH_RECOGNITION_CODE);
		} catch ( ActivityNotFoundException a){
			UtilFunction.showEnableGoogle(this);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The best similarity among the returned candidates is graded with stricter thresholds
		// than the in-app path: 0.9 earns 4 stars here but 5 there. An empty result list leaves
		// maxScore at -1, so 1 star.
		if (requestCode == SPEECH_RECOGNITION_CODE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> resultList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			double maxScore = -1;
			for ( String s : resultList){
				double score = BaseVoiceRecognizer.similarity(getNameSpeech(), s);
				if( score > maxScore)
					maxScore = score;
			}
			int star = 1;
			if (maxScore > 0.92) {
				star = 5;
			}else if (maxScore > 0.8) {
				star = 4;
			}else if (maxScore > 0.6 ) {
					star = 3;
			}else if (maxScore > 0.4 ) {
					star = 2;
			}
			phraseCurrentEntry.setStar(star);
			new BookMarkDB(this).addBookmarkEntry(phraseCurrentEntry);
			speaker.hideAnimationForGgSpeak(600);
			curentFragment.updateStar( star);
			updateScore( star * 3);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					nextQuestion();
				}
			}, 1000);
		}
	}
	/**
	 * An existing player is reset and reused, and a new one is created if reset throws. The asset
	 * is read through its descriptor's offset and length, and try-with-resources closes the
	 * descriptor once the source is set. Returns true only when playback has started.
	 */
	protected boolean playSoundFromAsset(String uriFileMp3) {
		if( mp != null){
			try {
				mp.reset();
			} catch (Exception e) {
				mp = new MediaPlayer();
			}
		}else{
			mp = new MediaPlayer();
		}
		try {
			if (mp.isPlaying()) {
				mp.stop();
				mp.release();
			}
			try (AssetFileDescriptor aFD = getAssets().openFd(uriFileMp3)) {
				mp.setDataSource(aFD.getFileDescriptor(), aFD.getStartOffset(), aFD.getLength());
			}
			mp.prepare();
			mp.setVolume(1f, 1f);
			mp.setLooping(false);
			mp.start();
			return true;
		} catch (Exception e) {
			// After any failure the player is released and dropped, and a new one is created on
			// the next call.
			mp.release();
			mp = null;
			return false;
		}
	}
	@Override
	public void playSound(String uriFileMp3) {
		playSoundFromAsset( uriFileMp3);
	}

	@Override
	public void playSoundPhrase(int pos) {

	}

	@Override
	protected void onDestroy() {
		// The player is released here because playSoundFromAsset keeps it between calls.
		if( mp != null){
			mp.release();
			mp = null;
		}
		super.onDestroy();
	}

	/**
	 * Pro users load no ad. Otherwise the interstitial loads in the background, and showAds can
	 * use it only after onAdLoaded stores it.
	 */
	protected void initAds() {
		if(ReferenceControl.isProActive(this))
			return;
		AdsUtil.addAdMod(this);
		Bundle extras = new Bundle();
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		InterstitialAd.load(this,getString( R.string.admod_id_interstitial), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
					}
					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});
	}
	/**
	 * Offline shows nothing, and a loaded interstitial is shown first. Otherwise non-pro users,
	 * when UtilRandom.random(0,9) returns 7 or more, get the rating screen unless rating is
	 * skipped, then an app promotion if one qualifies, then the rating screen if the app is not
	 * yet rated.
	 */
	public void showAds(){
		if( !UtilFunction.isOnline( this))
			return;
		if (mInterstitialAd != null) {
			mInterstitialAd.show(this);
		}else {
			if(!ReferenceControl.isProActive(this) ){
				if( UtilRandom.random(0,9) >= 7){
					AppEntry appEntry = getAppEntryAdmod( TestActivity.this);
					if( !DefJalnotiaApp.isSkipRatingApp( TestActivity.this)){
						startActivity(new Intent( TestActivity.this, RatingJalnotiaAppActivity.class));
					}else if( appEntry != null){
						Intent intent = new Intent( TestActivity.this, AdmodJalnotiaAppActivity.class);
						intent.putExtra("EXTRA_APP_ENTRY", appEntry);
						startActivity(intent);
					}else if( !ReferenceControl.isRatedApp( TestActivity.this)){
						startActivity(new Intent( TestActivity.this, RatingJalnotiaAppActivity.class));
					}
				}
			}
		}
	}
	@Override
	public void finish() {
		// super.finish runs first, so any ad or screen from showAds opens as this activity closes;
		// the close button goes through here too.
		super.finish();
		showAds();
	}


	/**
	 * Returns the first listed app that is not installed and whose stored value for its package is
	 * below 1, or null when the list is null, empty or has no such app.
	 */
	protected AppEntry getAppEntryAdmod(Context context) {
		AppEntry appEntry = null;
		if(DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() != 0){
			for( AppEntry entry : DefJalnotiaApp.appList){
				if( !UtilFunction.isAppInstall( context, entry.getStrpackage())){
					if( ReferenceControl.getIntValue( context, entry.getStrpackage()) < 1){
						appEntry = entry;
						break;
					}
				}
			}
		}
		return appEntry;
	}
}
