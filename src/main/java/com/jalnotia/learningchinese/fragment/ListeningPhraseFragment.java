/*
 * Runs one listening quiz question: a phrase is played, and the user picks its translation from
 * three slots before a ten-second countdown ends. It uses the framework android.app.Fragment. The
 * phrase and two distractor entries arrive in the arguments and are kept across recreation through
 * the saved state. onCreateView binds the views and calls initQuestion, which starts the timer,
 * plays the phrase after a short delay and places the right answer in a random slot. An answer
 * click or the end of the timer goes through next. A right answer or a timeout reveals the
 * solution and, two seconds later, asks the host activity for the next question.
 */
package com.jalnotia.learningchinese.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.jalnotia.learningchinese.ListeningTestActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UtilRandom;

public class ListeningPhraseFragment extends Fragment implements View.OnClickListener {

    private TextView tvPinyin, tvTranslate, tvAnswer1, tvAnswer2, tvAnswer3, tvTime;
    private View fragment;
    private CircleButton cbPlaySound;
    private ImageView imgFav;
    /**
     * currenPhraseEntry is the phrase being asked, while ran2Entry and ran3Entry only supply wrong
     * answers. All three must be non-null before onCreateView, because updateRemindUI and
     * initQuestion read them directly.
     */
    private GeneralEntry currenPhraseEntry, ran2Entry, ran3Entry;

    /**
     * One player is shared by the phrase audio and the correct and incorrect sounds, and onDetach
     * releases it.
     */
    private MediaPlayer mp;
    private CountDownTimer timer;

    public static ListeningPhraseFragment newInstance(GeneralEntry phraseEntry, GeneralEntry ran2Entry, GeneralEntry ran3Entry) {
        ListeningPhraseFragment fragment = new ListeningPhraseFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PHRASE_ENTRY", phraseEntry);
        args.putSerializable("EXTRA_PHRASE_RAN2_ENTRY", ran2Entry);
        args.putSerializable("EXTRA_PHRASE_RAN3_ENTRY", ran3Entry);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currenPhraseEntry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_ENTRY");
            ran2Entry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_RAN2_ENTRY");
            ran3Entry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_RAN3_ENTRY");
        }

        // Saved state is read after the arguments, so it wins, and it carries the remind flag as
        // last toggled.
        if (savedInstanceState != null) {
            currenPhraseEntry = (GeneralEntry) savedInstanceState.getSerializable("EXTRA_PHRASE_ENTRY");
            ran2Entry = (GeneralEntry) savedInstanceState.getSerializable("EXTRA_PHRASE_RAN2_ENTRY");
            ran3Entry = (GeneralEntry) savedInstanceState.getSerializable("EXTRA_PHRASE_RAN3_ENTRY");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The same keys as the arguments are used, so onCreate reads either bundle the same way.
        outState.putSerializable("EXTRA_PHRASE_ENTRY", currenPhraseEntry);
        outState.putSerializable("EXTRA_PHRASE_RAN2_ENTRY", ran2Entry);
        outState.putSerializable("EXTRA_PHRASE_RAN3_ENTRY", ran3Entry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_listening_phrase, container, false);

        cbPlaySound = fragment.findViewById(R.id.ic_speak);
        imgFav = fragment.findViewById(R.id.img_fav);


        tvAnswer1 = fragment.findViewById(R.id.tv_answer1);
        tvAnswer2 = fragment.findViewById(R.id.tv_answer2);
        tvAnswer3 = fragment.findViewById(R.id.tv_answer3);

        tvTime = fragment.findViewById(R.id.tv_time);
        tvPinyin = fragment.findViewById(R.id.tvyinpin);
        tvTranslate = fragment.findViewById(R.id.tvtranslate);

        // Runs as soon as the views are bound, so the heart icon shows the entry's remind flag
        // from the start.
        updateRemindUI();

        cbPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playSoundFromAsset("mp3/" + currenPhraseEntry.getMp3() + "_f.ogg");
            }
        });

        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFav();
            }
        });

        tvAnswer1.setOnClickListener(this);
        tvAnswer2.setOnClickListener(this);
        tvAnswer3.setOnClickListener(this);

        initQuestion();

        return fragment;
    }

    public void initQuestion() {
        if (!isAdded()) return;
        tvTime.setText("");

        tvPinyin.setText("");
        tvTranslate.setText("");

        tvAnswer1.setBackgroundResource(R.drawable.layer_card_background_selector_answer);
        tvAnswer2.setBackgroundResource(R.drawable.layer_card_background_selector_answer);
        tvAnswer3.setBackgroundResource(R.drawable.layer_card_background_selector_answer);

        // The timer runs 10100 ms with a tick every 1000 ms. The first tick receives about 10100,
        // so integer division shows 10, and each later tick shows one less.
        timer = new CountDownTimer(10100L, 1000) {
            @Override
            public void onTick(long l) {
                tvTime.setText(l / 1000 + "");
            }

            @Override
            public void onFinish() {
                tvTime.setText("0");
                // A timeout passes null, which next treats as a wrong answer before revealing the
                // solution and moving on.
                next(null);
            }
        }.start();


      Handler handler = new Handler();
        // The phrase plays once, half a second after the question starts, and the speak button
        // replays it.
        handler.postDelayed(new Runnable() {
            public void run() {
                playSoundFromAsset("mp3/" + currenPhraseEntry.getMp3() + "_f.ogg");
            }
        }, 500);

        // ran picks the slot for the right translation: 0 puts it in slot 1, 1 in slot 2 and 2 in
        // slot 3, and the two distractors fill the other slots in order. For example, ran 1 shows
        // ran2Entry, then the phrase, then ran3Entry.
        int ran = UtilRandom.random(0, 2);
        switch (ran) {
            case 0:
                tvAnswer1.setText(currenPhraseEntry.getKorean());
                tvAnswer2.setText(ran2Entry.getKorean());
                tvAnswer3.setText(ran3Entry.getKorean());
                break;
            case 1:
                tvAnswer1.setText(ran2Entry.getKorean());
                tvAnswer2.setText(currenPhraseEntry.getKorean());
                tvAnswer3.setText(ran3Entry.getKorean());
                break;
            case 2:
                tvAnswer1.setText(ran2Entry.getKorean());
                tvAnswer2.setText(ran3Entry.getKorean());
                tvAnswer3.setText(currenPhraseEntry.getKorean());
                break;
        }
    }

    private void addFav() {
        BookMarkDB db = new BookMarkDB(getActivity());
        // The flag on the in-memory entry decides the direction; the database is then changed to
        // match and the icon is redrawn.
        if (currenPhraseEntry.isRemind()) {
            currenPhraseEntry.setRemind(false);
            db.removeRemindEntry(currenPhraseEntry);
            Toast.makeText(getActivity(), R.string.delete_remind, Toast.LENGTH_LONG).show();
        } else {
            currenPhraseEntry.setRemind(true);
            db.addBookmarkEntry(currenPhraseEntry);
            Toast.makeText(getActivity(), R.string.add_remind_sucessful, Toast.LENGTH_LONG).show();
        }
        updateRemindUI();

    }

    private void updateRemindUI() {

        if (currenPhraseEntry.isRemind()) imgFav.setImageResource(R.drawable.ic_favorate_on);
        else imgFav.setImageResource(R.drawable.ic_favorate_off);
    }

    /**
     * One MediaPlayer is reused, and reset() returns it to the idle state so a new data source can
     * be set. On any failure, mp is set to null so the next call creates a new player. Returns
     * whether playback started. A failed player is released first.
     */
    protected boolean playSoundFromAsset(String uriFileMp3) {
        mp = Util.playSoundFromAsset(getActivity(), mp, uriFileMp3);
        return mp != null;
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (!isAdded()) return;
        // Each slot passes its shown text, which next compares with the phrase's own text.
        switch (v.getId()) {
            case R.id.tv_answer1:
                next(tvAnswer1.getText().toString());
                break;
            case R.id.tv_answer2:
                next((tvAnswer2.getText().toString()));
                break;
            case R.id.tv_answer3:
                next((tvAnswer3.getText().toString()));
                break;
        }
    }

    private boolean next(String answer) {
        if (!isAdded()) return false;
        // null comes from the timer's end, and it counts as wrong and also reveals the answer.
        if (answer == null) {
            playincorrect();
            initNewQuestion();
            return false;
        }
        // Matching is by text, so a distractor with the same text as the phrase also counts as
        // right. A wrong pick only plays the incorrect sound, and the timer keeps running, so the
        // user can try another slot until it ends.
        if (!answer.equals(currenPhraseEntry.getKorean())) {
            playincorrect();
            return false;
        }

        playCorrect();

        initNewQuestion();

        return true;
    }

    /**
     * Reveals the pinyin and translation and marks the slot showing the right answer, falling back
     * to slot 3. After 2 seconds it asks the activity for the next question, which requires the
     * host to be a ListeningTestActivity. The countdown is stopped, so it cannot answer again.
     */
    private void initNewQuestion() {
        timer.cancel();
        tvPinyin.setText(currenPhraseEntry.getPinyin());
        tvTranslate.setText(currenPhraseEntry.getTranslate());

        // Slots are checked in the order 1, 2, 3 against the same text that initQuestion placed,
        // so the first slot holding it is the one marked.
        if (tvAnswer1.getText().equals(currenPhraseEntry.getKorean())) {
            tvAnswer1.setBackgroundResource(R.drawable.background_answer_correct);
        } else if (tvAnswer2.getText().equals(currenPhraseEntry.getKorean())) {
            tvAnswer2.setBackgroundResource(R.drawable.background_answer_correct);
        } else {
            tvAnswer3.setBackgroundResource(R.drawable.background_answer_correct);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // The fragment may leave its activity during the two seconds, and isAdded keeps
                // the cast and the call from running then.
                if (isAdded()) ((ListeningTestActivity) getActivity()).nextQuestion();
            }
        }, 2000);

    }

    /**
     * The feedback sounds go through the same shared player as the phrase audio.
     */
    protected void playincorrect() {
        playSoundFromAsset("incorrect.mp3");
    }

    protected void playCorrect() {
        playSoundFromAsset("correct.mp3");
    }

    @Override
    public void onDetach() {
        // Releasing frees the player when the fragment leaves its activity, and setting mp to null
        // stops later calls from using a released player.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDetach();
    }
}
