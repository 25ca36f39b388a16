/*
 * Drives the practice screen, TestActivity, under Robolectric. startPractice seeds the bundled
 * content and a stored score for the first category, starts the activity with that category and
 * waits for its first question fragment. rightAnswer and wrongAnswer pick answer slots by
 * comparing their text with the phrase being asked. The long test answers questions until it has
 * met eight fragment kinds and given one wrong answer, checking points, sounds, the remind list,
 * the score views and the stored score after each. The other tests feed a spoken result to the
 * recognizer shadow and fix the similarity rules.
 */
package com.jalnotia.learningchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.test.BaseFragment;
import com.jalnotia.learningchinese.fragment.test.TestCompleteWordFragment;
import com.jalnotia.learningchinese.fragment.test.TestSpeakingFragment;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;
import com.jalnotia.learningchinese.voice.BaseVoiceRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The home list's first category, with its stored score, started as its practice button does. */
    @SuppressWarnings("unchecked")
    private TestActivity startPractice(int storedScore) {
        // Every data source gets default media info, so the shadow player accepts whatever sound
        // path the activity loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        TestSupport.copyContent(context);
        ArrayList<GeneralEntry> categories = (ArrayList<GeneralEntry>) TestSupport.request(context, Def.MESS_ID_GET_LIST_CATEGORY, null).getData();
        GeneralEntry stored = new GeneralEntry();
        stored.setId(categories.get(0).getId());
        stored.setScore(storedScore);
        // The score is written under the first category's id with type 0, and setCategoryBookMark
        // then copies stored rows onto the fetched list, so categories.get(0) enters the intent
        // already carrying storedScore.
        new BookMarkDB(context).addCategoryBookmark(stored, 0);
        new BookMarkDB(context).setCategoryBookMark(categories);
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("EXTRA_CATEFORY_ENTRY", categories.get(0));
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // The fragment and its view exist only after setup returns, so the helper polls the main
        // looper until both are there.
        TestSupport.waitFor(() -> activity.curentFragment != null && activity.curentFragment.getView() != null);
        return activity;
    }

    private static void later(long ms) {
        // Advances the main looper's clock by ms and runs every post that falls due in that time,
        // which lets the delayed sound and the step to the next question happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TextView[] answers(View view) {
        return new TextView[]{view.findViewById(R.id.tv_answer1), view.findViewById(R.id.tv_answer2),
                view.findViewById(R.id.tv_answer3), view.findViewById(R.id.tv_answer4)};
    }

    /** The slot whose text is the asked phrase's Chinese, pinyin or translation, or its hidden character. */
    private static TextView rightAnswer(TestActivity activity) {
        View view = activity.curentFragment.getView();
        GeneralEntry e = activity.phraseCurrentEntry;
        String question = ((TextView) view.findViewById(R.id.tv_question)).getText().toString();
        for (TextView tv : answers(view)) {
            String text = tv.getText().toString();
            // For a complete-word question a slot is right when it fills the ＿ blank to give
            // getKorean, so question 你＿吗 with slot 好 gives 你好吗; for every other kind the slot must
            // equal getKorean, getPinyin or getTranslate.
            boolean right = activity.curentFragment instanceof TestCompleteWordFragment
                    ? question.replace("＿", text).equals(e.getKorean())
                    : text.equals(e.getKorean()) || text.equals(e.getPinyin()) || text.equals(e.getTranslate());
            // Hidden slots are skipped even when their text matches.
            if (right && tv.getVisibility() == View.VISIBLE)
                return tv;
        }
        throw new AssertionError("no right answer shown");
    }

    private static TextView wrongAnswer(TestActivity activity) {
        // Any visible slot other than the right one counts, compared by reference.
        TextView right = rightAnswer(activity);
        for (TextView tv : answers(activity.curentFragment.getView())) {
            if (tv != right && tv.getVisibility() == View.VISIBLE)
                return tv;
        }
        return null; // a phrase of one repeated character leaves one choice
    }

    private int storedScore(int categoryId) {
        for (GeneralEntry e : new BookMarkDB(context).getAllCategoryBookMark()) {
            if (e.getId() == categoryId)
                return e.getScore();
        }
        return -1;
    }

    @Test
    public void practiceRunsEveryKindAndScoresAnswers() throws Exception {
        TestActivity activity = startPractice(30);
        int categoryId = activity.categoryEntry.getId();
        TextView tvScore = activity.findViewById(R.id.tv_score);
        assertEquals("30", tvScore.getText().toString());

        Set<Class<?>> kinds = new HashSet<>();
        boolean answeredWrong = false;
        // The 300-question bound ends the loop if a kind never turns up or no wrong answer can be
        // found.
        for (int i = 0; i < 300 && (kinds.size() < 8 || !answeredWrong); i++) {
            BaseFragment question = activity.curentFragment;
            kinds.add(question.getClass());
            int before = activity.categoryEntry.getScore();
            GeneralEntry asked = activity.phraseCurrentEntry;
            View tvQuestion = question.getView().findViewById(R.id.tv_question);
            // Listening questions hide their question text; a fragment without tv_question is
            // never counted as listening.
            boolean listening = tvQuestion != null && tvQuestion.getVisibility() == View.GONE;
            List<String> played = new ArrayList<>();
            // The wrapper records each sound name and still plays it through the activity, so the
            // checks below can see what was played.
            question.setOnClickPhrase(new OnClickPhrase() {
                public void playSound(String name) { played.add(name); activity.playSound(name); }
                public void playSoundPhrase(int pos) { }
            });
            later(600); // a listening question plays its phrase after 500 ms, and on a tap
            if (listening)
                question.getView().findViewById(R.id.img_play).performClick();
            // A wrong answer is given only once, and only after all eight kinds have been seen;
            // speaking questions never get one, and a null from wrongAnswer falls through to the
            // right-answer branch.
            TextView wrong = question instanceof TestSpeakingFragment || answeredWrong || kinds.size() < 8 ? null : wrongAnswer(activity);
            if (question instanceof TestSpeakingFragment) {
                // Speaking questions are skipped, and a skip leaves the score as it was.
                question.getView().findViewById(R.id.tv_skip).performClick();
                later(300);
                assertEquals(before, activity.categoryEntry.getScore());
            } else if (wrong != null) {
                wrong.performClick();
                assertEquals(View.VISIBLE, question.getView().findViewById(R.id.tv_result).getVisibility());
                assertEquals(before + Def.NUM_SCORE_INCORRECT, activity.categoryEntry.getScore());
                // After 2100 ms the asked phrase is expected first in the remind list.
                later(2100);
                assertEquals(asked.getId(), new BookMarkDB(context).getAllRemindEntry().get(0).getId());
                answeredWrong = true;
            } else {
                rightAnswer(activity).performClick();
                assertEquals(before + Def.NUM_SCORE_CORRECT, activity.categoryEntry.getScore());
                later(1100);
            }
            if (!(question instanceof TestSpeakingFragment)) {
                // The last sound is the feedback for the answer, and the phrase's _f.ogg file is
                // played only for listening questions.
                assertEquals(wrong != null ? "incorrect.mp3" : "correct.mp3", played.get(played.size() - 1));
                assertEquals(listening, played.contains("mp3/" + asked.getMp3() + "_f.ogg"));
                // AssetManager.open throws when a name is missing, so every played sound must
                // exist among the assets.
                for (String name : played)
                    context.getAssets().open(name).close();
            }
            assertEquals("" + activity.categoryEntry.getScore(), tvScore.getText().toString());
            // The progress bar shows getPercent, the score as a share of 300 capped at 100.
            assertEquals(activity.categoryEntry.getPercent(), ((ProgressBar) activity.findViewById(R.id.numberbar)).getProgress());
            TestSupport.waitFor(() -> activity.curentFragment != question && activity.curentFragment.getView() != null);
        }
        assertEquals(8, kinds.size());
        assertTrue(answeredWrong);
        // The score is stored in the background, so the helper polls the database until the stored
        // value matches the one in memory.
        TestSupport.waitFor(() -> storedScore(categoryId) == activity.categoryEntry.getScore());
    }

    @Test
    public void spokenResultIsScoredIntoStarsAndPoints() {
        TestActivity activity = startPractice(30);
        // nextQuestion is called until a speaking question comes up, waiting for each new
        // fragment's view.
        while (!(activity.curentFragment instanceof TestSpeakingFragment)) {
            activity.nextQuestion();
            TestSupport.waitFor(() -> activity.curentFragment.getView() != null);
        }
        BaseFragment question = activity.curentFragment;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fr_speaker).getVisibility());
        GeneralEntry asked = activity.phraseCurrentEntry;
        // The microphone permission is granted before the speaker tap, and the test then waits for
        // the recognizer that the tap leaves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.fr_speaker).performClick();
        TestSupport.waitFor(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnRmsChanged(4f);
        Bundle results = new Bundle();
        // The first candidate shares nothing with the phrase; the second is its getKorean text
        // padded with a space and an exclamation mark, and the five stars asserted below show it
        // was taken as a full match.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
                new ArrayList<>(Arrays.asList("xyz", " " + asked.getKorean() + "!")));
        recognizer.triggerOnResults(results);

        // The expected 45 is the stored 30 plus 5 × 3 for the five-star result.
        assertEquals(30 + 5 * 3, activity.categoryEntry.getScore());
        assertEquals(R.drawable.ic_star_on, shadowOf(((ImageView) question.getView().findViewById(R.id.img_star5)).getDrawable()).getCreatedFromResId());
        GeneralEntry stored = new BookMarkDB(context).getAllBookMarkEntry().get(0);
        assertEquals(asked.getId(), stored.getId());
        assertEquals(5, stored.getStar());
        later(6000);
        assertTrue(activity.curentFragment != question);
    }

    @Test
    public void similarityRules() {
        // Similarity is 1 for equal text and 0 when either side is empty, both included; 你好 and 再见
        // share no character and give 0.
        assertEquals(1, BaseVoiceRecognizer.similarity("你好吗", "你好吗"), 0);
        assertEquals(0, BaseVoiceRecognizer.similarity("你好吗", ""), 0);
        assertEquals(0, BaseVoiceRecognizer.similarity("", ""), 0);
        assertEquals(0, BaseVoiceRecognizer.similarity("你好", "再见"), 0);
        // 你好 matches two of the three characters of 你好吗, giving 2/3.
        assertEquals(2 / 3.0, BaseVoiceRecognizer.similarity("你好吗", "你好"), 1e-9);
        // Case, spaces and punctuation are ignored, so "Ni Hao, ma?" equals "nihaoma".
        assertEquals(1, BaseVoiceRecognizer.similarity("Ni Hao, ma?", "nihaoma"), 0);
    }
}
