/*
 * Practice card that adds self-recording to a phrase. It shows the phrase, pinyin, optional
 * translation, stars and bookmark toggle, plays the model sound through the hosting
 * RecorderActivity, and lets the user record and replay their own voice. The entry comes from
 * newInstance's arguments and is saved with the instance state. A record tap first checks the
 * microphone permission, then runs a three-second countdown that calls startRecorder. The take
 * lasts about nine seconds, until the stop tap or the timer calls stopRecorder. The host must be a
 * RecorderActivity, because both play paths cast to it.
 */
package com.jalnotia.learningchinese.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import at.markushi.ui.CircleButton;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.RecorderActivity;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.object.Recorder;

public class RecorderFragment extends Fragment {

    private View fragment;

    private ImageView imgStar1;
    private ImageView imgStar2;
    private ImageView imgStar3;
    private ImageView imgStar4;
    private ImageView imgStar5;

    private ImageView imgFav;

    private CircleButton cbPlaySound;

    private TextView tvEnglish;
    private TextView tvPinyin;
    private TextView tvTranslate;

    /**
     * Holds the pre-record countdown first, and then the recording timer once startRecorder
     * replaces it; null until the first record tap.
     */
    private CountDownTimer countDownTimer;

    private LinearLayout lnBtnRecord, lnBtnStop, lnBtnListen;
    private TextView tvRecord, tvStop;
    private GeneralEntry phraseEntry;

    /**
     * Built from the activity and the entry's getKorean text; replaced by a new instance before
     * each take.
     */
    private Recorder recorder;
    private ImageView imgTranslate;

    /**
     * Use this instead of the constructor: the entry goes into the arguments bundle under the key
     * that onCreate and onSaveInstanceState also use.
     */
    public static RecorderFragment newInstance(GeneralEntry phraseEntry) {
        RecorderFragment fm = new RecorderFragment();

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PHRASE_ENTRY", phraseEntry);

        fm.setArguments(args);

        return fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            phraseEntry = (GeneralEntry) args.getSerializable("EXTRA_PHRASE_ENTRY");
        }

        // Saved state overrides the arguments, so a remind flag toggled before recreation is kept.
        if (savedInstanceState != null) {
            phraseEntry = (GeneralEntry) savedInstanceState.getSerializable("EXTRA_PHRASE_ENTRY");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("EXTRA_PHRASE_ENTRY", phraseEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_recorder, container, false);
        tvEnglish = fragment.findViewById(R.id.tvenglish);
        tvPinyin = fragment.findViewById(R.id.tvyinpin);
        tvTranslate = fragment.findViewById(R.id.tvtranslate);
        cbPlaySound = fragment.findViewById(R.id.ic_speak);
        imgFav = fragment.findViewById(R.id.img_fav);
        imgTranslate = fragment.findViewById(R.id.img_translate);

        imgStar1 = fragment.findViewById(R.id.img_star1);
        imgStar2 = fragment.findViewById(R.id.img_star2);
        imgStar3 = fragment.findViewById(R.id.img_star3);
        imgStar4 = fragment.findViewById(R.id.img_star4);
        imgStar5 = fragment.findViewById(R.id.img_star5);

        lnBtnRecord = fragment.findViewById(R.id.ln_btn_record);
        lnBtnStop = fragment.findViewById(R.id.ln_btn_stop);
        lnBtnListen = fragment.findViewById(R.id.ln_btn_listen);
        tvRecord = fragment.findViewById(R.id.tv_record);
        tvStop = fragment.findViewById(R.id.tv_stop);

        tvEnglish.setText(phraseEntry.getKorean());
        tvPinyin.setText(phraseEntry.getPinyin());

        // An empty translation hides its view; getTranslate must not return null.
        if (phraseEntry.getTranslate().equals(""))
            tvTranslate.setVisibility(View.GONE);
        else {
            tvTranslate.setText(phraseEntry.getTranslate());
        }

        if (phraseEntry.isShowTranslate())
            imgTranslate.setVisibility(View.VISIBLE);
        else
            imgTranslate.setVisibility(View.GONE);

        updateStar(phraseEntry.getStar());
        updateRemindUI();

        // The listen button shows only when the recorder reports an existing recording for this
        // phrase.
        recorder = new Recorder(getActivity(), phraseEntry.getKorean());
        if (recorder.isRecorded()) {
            lnBtnListen.setVisibility(View.VISIBLE);
        } else {
            lnBtnListen.setVisibility(View.GONE);
        }

        ((RecorderActivity) getActivity()).playSoundFromAsset("mp3/" + phraseEntry.getMp3() + "_f.ogg");

        cbPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RecorderActivity) getActivity()).playSoundFromAsset("mp3/" + phraseEntry.getMp3() + "_f.ogg");
            }
        });
        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFav();
            }
        });
        lnBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without microphone permission the tap only requests it, with request code 10
                // delivered to the activity's permission callback, and starts no countdown.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.RECORD_AUDIO}, 10);
                    return;
                }

                // Record and listen stay unclickable from here until stopRecorder, so a second
                // countdown or a playback cannot overlap the take.
                lnBtnRecord.setClickable(false);
                lnBtnListen.setClickable(false);

                // count down before recording starts
                countDownTimer = new CountDownTimer(3010, 1000) {
                    // With 3010 ms and 1000 ms ticks, integer division shows 3, 2 and 1. The extra
                    // 10 ms keeps a tick that arrives a few ms late from showing one second too
                    // low.
                    public void onTick(long millisUntilFinished) {
                        tvRecord.setText("" + millisUntilFinished / 1000);
                    }

                    public void onFinish() {
                        tvRecord.setText(R.string.btn_recording);
                        startRecorder();
                    }
                }.start();
            }
        });

        lnBtnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stop tap ends the take early; otherwise the timer set in startRecorder ends
                // it.
                stopRecorder();
            }
        });

        lnBtnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the last take; this button is unclickable while a countdown or recording
                // runs.
                recorder.playSoundRecorded();
            }
        });

        imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.translate(getActivity(), phraseEntry.getKorean(), "zh-CN");
            }
        });

        return fragment;

    }


    /**
     * A fresh Recorder replaces the one from onCreateView before each take, and the recording
     * timer then replaces the countdown in countDownTimer. With 9020 ms and 1000 ms ticks, the
     * stop label counts from 9 down to 1, and onFinish then calls stopRecorder, which caps a take
     * at about nine seconds. The stop button is made visible only once recording has started.
     */
    private void startRecorder() {
        recorder = new Recorder(getActivity(), phraseEntry.getKorean());
        recorder.start();

        countDownTimer = new CountDownTimer(9020, 1000) {
            public void onTick(long millisUntilFinished) {
                tvStop.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                stopRecorder();
            }
        };
        countDownTimer.start();

        lnBtnStop.setVisibility(View.VISIBLE);
    }

    /**
     * Ends the take and restores the idle state: the timer is cancelled, stop is hidden, record
     * and listen become clickable again, the record label is reset, and listen is shown because a
     * take now exists. Cancelling does no harm when this runs from the timer's own onFinish.
     * countDownTimer must be non-null here.
     */
    private void stopRecorder() {
        recorder.stop();
        countDownTimer.cancel();
        lnBtnStop.setVisibility(View.GONE);
        lnBtnRecord.setClickable(true);
        lnBtnListen.setClickable(true);
        tvRecord.setText(R.string.btn_record);
        lnBtnListen.setVisibility(View.VISIBLE);
    }

    /**
     * Leaving the page (another page, back or rotation) ends the countdown or recording under
     * way, so neither runs on without the page.
     */
    @Override
    public void onDestroyView() {
        // countDownTimer is still null if record was never tapped; recorder needs no check because
        // onCreateView creates it.
        if (countDownTimer != null) countDownTimer.cancel();
        recorder.stop();
        super.onDestroyView();
    }

    /**
     * Lights as many icons as the star count and turns the rest off, so 3 gives on, on, on, off,
     * off, and any value outside 1 to 5 turns all five off. There is no check for unbound views,
     * so call this only after onCreateView.
     */
    public void updateStar(int star) {
        switch (star) {
            case 1:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_off);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;
            case 2:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 3:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 4:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_on);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 5:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_on);
                imgStar5.setImageResource(R.drawable.ic_star_on);
                break;

            default:
                imgStar1.setImageResource(R.drawable.ic_star_off);
                imgStar2.setImageResource(R.drawable.ic_star_off);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;
        }
    }

    /**
     * Toggles the remind flag and the database together: clearing the flag removes the entry
     * through removeRemindEntry, and setting it adds the entry through addBookmarkEntry. A long
     * toast reports the change, and the icon is redrawn.
     */
    private void addFav() {
        BookMarkDB bookMarkDB = new BookMarkDB(getActivity());
        if (phraseEntry.isRemind()) {
            phraseEntry.setRemind(false);
            bookMarkDB.removeRemindEntry(phraseEntry);
            Toast.makeText(getActivity(), R.string.delete_remind, Toast.LENGTH_LONG).show();
        } else {
            phraseEntry.setRemind(true);
            bookMarkDB.addBookmarkEntry(phraseEntry);
            Toast.makeText(getActivity(), R.string.add_remind_sucessful, Toast.LENGTH_LONG).show();
        }
        updateRemindUI();
    }

    /**
     * The icon follows only the entry's remind flag, so call this after each change to that flag.
     */
    private void updateRemindUI() {
        if (phraseEntry.isRemind())
            imgFav.setImageResource(R.drawable.ic_favorate_on);
        else
            imgFav.setImageResource(R.drawable.ic_favorate_off);
    }

}
