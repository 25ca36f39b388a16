package com.jalnotia.learningchinese.fragment.test;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;

import mivavo.lib.common.UtilRandom;

/**
 * One question of the practice test in TestActivity. It holds the phrase asked (and up to three
 * other phrases for wrong choices), the four answer slots, and the right/wrong/skip handling the
 * question kinds share. The choice kinds only say what the question shows and what an answer
 * slot shows for a phrase.
 */
public abstract class BaseFragment extends Fragment {

    protected OnClickPhrase onClickPhrase;

    protected GeneralEntry currentEntry, ran2Entry, ran3Entry, ran4Entry;

    protected View fragment;

    private TextView[] tvAnswers;

    /**
     * Slot (0 to 3) that holds the right answer.
     */
    private int indexCorrect = 0;

    /**
     * Set by the first answer, so further taps are ignored while the question moves on.
     */
    private boolean isAnswered = false;

    /**
     * The ran entries may be null for kinds that ask about one phrase only.
     */
    protected static Bundle createArguments(GeneralEntry current, GeneralEntry ran2, GeneralEntry ran3, GeneralEntry ran4) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PHRASE_ENTRY", current);
        args.putSerializable("EXTRA_PHRASE_RAN2_ENTRY", ran2);
        args.putSerializable("EXTRA_PHRASE_RAN3_ENTRY", ran3);
        args.putSerializable("EXTRA_PHRASE_RAN4_ENTRY", ran4);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentEntry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_ENTRY");
            ran2Entry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_RAN2_ENTRY");
            ran3Entry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_RAN3_ENTRY");
            ran4Entry = (GeneralEntry) bundle.getSerializable("EXTRA_PHRASE_RAN4_ENTRY");
        }
    }

    public void setOnClickPhrase(OnClickPhrase onClickPhrase) {
        this.onClickPhrase = onClickPhrase;
    }

    /**
     * Shows the stars a spoken answer earned. Only the speaking kind has stars to show.
     */
    public void updateStar(int star) {
    }

    /**
     * Text the question shows for the phrase asked; null for the listening kinds, which play the
     * phrase instead.
     */
    protected String getQuestion(GeneralEntry entry) {
        return null;
    }

    /**
     * Text an answer slot shows for a phrase.
     */
    protected String getAnswer(GeneralEntry entry) {
        return entry.getKorean();
    }

    /**
     * The view of the six choice kinds: the question (or a play button for the listening kinds)
     * and the four phrases' answers, the right one in a random slot.
     */
    protected View createChoiceView(LayoutInflater inflater, ViewGroup container) {
        fragment = inflater.inflate(R.layout.fragment_test_choice, container, false);
        TextView tvQuestion = fragment.findViewById(R.id.tv_question);
        View imgPlay = fragment.findViewById(R.id.img_play);
        String question = getQuestion(currentEntry);
        if (question == null) {
            tvQuestion.setVisibility(View.GONE);
            imgPlay.setVisibility(View.VISIBLE);
            imgPlay.setOnClickListener(v -> playPhrase());
            // The phrase plays once by itself, after the slide-in of the question.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (isAdded()) playPhrase();
            }, 500);
        } else {
            tvQuestion.setText(question);
            imgPlay.setVisibility(View.GONE);
        }

        int ran = UtilRandom.random(0, 3);
        String[] answers = new String[4];
        GeneralEntry[] others = {ran2Entry, ran3Entry, ran4Entry};
        int j = 0;
        for (int i = 0; i < 4; i++) {
            answers[i] = i == ran ? getAnswer(currentEntry) : getAnswer(others[j++]);
        }
        initAnswers(answers, ran);
        return fragment;
    }

    /**
     * Fills tv_answer1 to tv_answer4 of the fragment's view; a null text hides its slot.
     */
    protected void initAnswers(String[] answers, int indexCorrect) {
        this.indexCorrect = indexCorrect;
        tvAnswers = new TextView[]{fragment.findViewById(R.id.tv_answer1), fragment.findViewById(R.id.tv_answer2),
                fragment.findViewById(R.id.tv_answer3), fragment.findViewById(R.id.tv_answer4)};
        for (int i = 0; i < tvAnswers.length; i++) {
            final int index = i;
            if (answers[i] == null) {
                tvAnswers[i].setVisibility(View.GONE);
            } else {
                tvAnswers[i].setText(answers[i]);
                tvAnswers[i].setOnClickListener(v -> answer(index == this.indexCorrect));
            }
        }
        fragment.findViewById(R.id.tv_skip).setOnClickListener(v -> skip());
    }

    /**
     * A right answer plays correct.mp3, adds Def.NUM_SCORE_CORRECT and moves on after a second. A
     * wrong one plays incorrect.mp3, adds Def.NUM_SCORE_INCORRECT, marks the right slot and shows
     * the phrase, and moves on after two seconds.
     */
    protected void answer(boolean isCorrect) {
        if (isAnswered || !isAdded())
            return;
        isAnswered = true;
        TestActivity activity = (TestActivity) getActivity();
        long delay;
        if (isCorrect) {
            playSound("correct.mp3");
            activity.updateScore(Def.NUM_SCORE_CORRECT);
            delay = 1000;
        } else {
            playSound("incorrect.mp3");
            activity.updateScore(Def.NUM_SCORE_INCORRECT);
            showRightAnswer();
            delay = 2000;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isAdded()) ((TestActivity) getActivity()).nextQuestion();
        }, delay);
    }

    protected void showRightAnswer() {
        tvAnswers[indexCorrect].setBackgroundResource(R.drawable.background_answer_correct);
        TextView tvResult = fragment.findViewById(R.id.tv_result);
        tvResult.setText(currentEntry.getKorean() + "\n" + currentEntry.getPinyin() + "\n" + currentEntry.getTranslate());
        tvResult.setVisibility(View.VISIBLE);
    }

    protected void skip() {
        if (isAnswered || !isAdded())
            return;
        ((TestActivity) getActivity()).skipQuestion();
    }

    /**
     * Plays the phrase's audio asset, e.g. mp3 "12" plays "mp3/12_f.ogg".
     */
    protected void playPhrase() {
        playSound("mp3/" + currentEntry.getMp3() + "_f.ogg");
    }

    protected void playSound(String uriFileMp3) {
        if (onClickPhrase != null)
            onClickPhrase.playSound(uriFileMp3);
    }
}
