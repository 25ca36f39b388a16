/*
 * Shows each of home's list fragments inside HomeActivity and checks the rows they list and the
 * screens their taps open. home swaps the fragment into the main container after the content copy.
 * rows waits for the adapter and renders every row as number, title and any translation. click
 * taps a row's item view and runs the main looper, and next takes the last started intent, checks
 * its class and builds that screen. Vocabulary and grammar lessons are covered, along with
 * reading, idiom, listening and conversation lists.
 */
package com.jalnotia.learningchinese.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.ConversationCategoryListActivity;
import com.jalnotia.learningchinese.ConversationDetailActivity;
import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.LessonDetailActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.translate.DictionaryActivity;

import mivavo.lib.controler.ReferenceControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** HomeActivity showing the fragment its menu row would show. */
    private HomeActivity home(Fragment fragment) {
        // The lists read the copied content, so it is copied before home starts.
        TestSupport.copyContent(RuntimeEnvironment.getApplication());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // commitNow puts the fragment's view in place before the caller looks for its list.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, fragment).commitNow();
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows a list shows, once its data has arrived: title and translation of each. */
    private static List<String> rows(ListView list) {
        // Data arrives in the background, and the adapter is set only then.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no convertView makes each call build a fresh row from the adapter's current
            // data.
            View row = list.getAdapter().getView(i, null, list);
            // Lesson rows have no translation view and read as number and title only.
            String trans = row.findViewById(R.id.tv_translate) == null ? "" : " / " + text(row, R.id.tv_translate);
            rows.add(text(row, R.id.tv_number) + " " + text(row, R.id.tv_title) + trans);
        }
        return rows;
    }

    private static void click(ListView list, int position) {
        // The tap goes to the row's ln_item_phrase view, and idling runs the work it posts.
        list.getAdapter().getView(position, null, list).findViewById(R.id.ln_item_phrase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void grammarAndVocabularyRowsLoadTheirPages() {
        HomeActivity activity = home(LessonListFragment.newInstance(Def.TYPE_VOCABULARY));
        assertEquals("Vocabulary", text(activity, R.id.tv_title));
        assertEquals(List.of("1 Family members", "2 Days of the week"), rows(activity.findViewById(R.id.listview_lesson)));

        // Grammar replaces vocabulary in the same container, and its list reuses the same id.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, LessonListFragment.newInstance(Def.TYPE_GRAMMAR)).commitNow();
        ListView list = activity.findViewById(R.id.listview_lesson);
        assertEquals(List.of("1 Questions with 吗", "2 Negation with 不 and 没", "3 The particle 的"), rows(list));
        click(list, 1);
        // Tapping the second grammar row opens its detail screen, titled as the row, whose web
        // view loads the lesson's page from the assets.
        LessonDetailActivity detail = next(activity, LessonDetailActivity.class);
        assertEquals("Negation with 不 and 没", text(detail, R.id.tv_title));
        WebView web = detail.findViewById(R.id.webview_grammar_detail);
        assertEquals("file:///android_asset/grammar/negation_bu_mei.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, for the offset under the touch
    public void readingRowShowsTranscriptAndTappedSentenceIsTranslated() throws Exception {
        // The stub server is started before the translation that is awaited at the end.
        TestSupport.startServer();
        HomeActivity activity = home(new ReadFragment());
        assertEquals("Reading", text(activity, R.id.tv_title));
        ListView list = activity.findViewById(R.id.listread);
        assertEquals(List.of("1 自我介绍 / Introducing myself", "2 我的家 / My family", "3 今天的天气 / Today's weather"), rows(list));

        click(list, 1);
        View row = list.getAdapter().getView(1, null, list);
        TextView transcript = row.findViewById(R.id.tv_transcript);
        // Only the tapped row shows its transcript; row 0 keeps it hidden.
        assertEquals(View.VISIBLE, transcript.getVisibility());
        assertEquals("我家有四口人。\n爸爸是医生。\n妈妈是老师。\n我还有一个妹妹。\n我们很幸福。", transcript.getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_transcript).getVisibility());

        // Measuring and laying out the row at 600 px gives the transcript a text layout, which the
        // touch offset needs.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 600, row.getMeasuredHeight());
        // y lands 2 px below the top of the transcript's second line, on 爸爸是医生。, counting the
        // view's top padding.
        float y = transcript.getLayout().getLineTop(1) + 2 + transcript.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // A lift at x 40 on that line opens the dictionary with the sentence under it.
        transcript.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 40, y, 0));
        DictionaryActivity dictionary = next(activity, DictionaryActivity.class);
        assertEquals("爸爸是医生。", text(dictionary, R.id.tv_word));
        // The translation fills in later, so the test polls for it.
        TestSupport.waitFor(() -> text(dictionary, R.id.tv_translate).equals("My father is a doctor."));
    }

    @Test
    public void idiomsListedWithTranscriptsAndVietnameseFetchesItById() {
        HomeActivity activity = home(new IdiomFragment());
        assertEquals("Idioms", text(activity, R.id.tv_title));
        ListView list = activity.findViewById(R.id.listread);
        assertEquals(List.of("1 一心一意 / Wholeheartedly", "2 马马虎虎 / So-so; careless", "3 入乡随俗 / When in Rome do as the Romans do"), rows(list));
        click(list, 1);
        // The transcript is checked right after the tap, with no wait for a request.
        assertEquals("意思是不太好也不太坏。\n我的汉语马马虎虎。", text(list.getAdapter().getView(1, null, list), R.id.tv_transcript));

        // In Vietnamese the list carries no transcripts: a row reads its own (message 7).
        ReferenceControl.setLanguageCode(activity, "vi");
        // A new fragment is made so the list is loaded again under the Vietnamese code.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, new IdiomFragment()).commitNow();
        ListView vi = activity.findViewById(R.id.listread);
        assertEquals("2 马马虎虎 / Tàm tạm; qua loa", rows(vi).get(1));
        click(vi, 1);
        // The row's own request fills the transcript later, interleaving each Chinese line with
        // its Vietnamese one.
        TestSupport.waitFor(() -> !text(vi.getAdapter().getView(1, null, vi), R.id.tv_transcript).isEmpty());
        assertEquals("意思是不太好也不太坏。\nNghĩa là không tốt lắm cũng không tệ lắm.\n我的汉语马马虎虎。\nTiếng Trung của tôi tàm tạm.",
                text(vi.getAdapter().getView(1, null, vi), R.id.tv_transcript));
    }

    @Test
    public void lessonListMadeAgainListsEachLessonOnce() {
        Fragment lessons = LessonListFragment.newInstance(Def.TYPE_VOCABULARY);
        HomeActivity activity = home(lessons);
        // Detaching and attaching rebuilds the fragment's view; the list must still hold two
        // lessons, not four.
        activity.getSupportFragmentManager().beginTransaction().detach(lessons).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(lessons).commitNow();
        assertEquals(List.of("1 Family members", "2 Days of the week"), rows(activity.findViewById(R.id.listview_lesson)));
    }

    @Test
    public void listeningTopicOpensItsDetail() {
        HomeActivity activity = home(new ListeningFragment());
        assertEquals("Listening", text(activity, R.id.tv_title));
        ListView list = activity.findViewById(R.id.listread);
        assertEquals(List.of("1 天气 / Weather", "2 我的一天 / My day", "3 周末 / The weekend"), rows(list));
        // The third listening row opens the conversation detail screen with that topic's title.
        click(list, 2);
        assertEquals("周末", text(next(activity, ConversationDetailActivity.class), R.id.tv_title));
    }

    @Test
    public void conversationLevelListsItsTopicsAndTopicOpensSpeakingApp() throws Exception {
        TestSupport.startServer();
        HomeActivity activity = home(new ConversationFragment());
        assertEquals("Conversation", text(activity, R.id.tv_title));
        // tv_secondary opens the level's topic list, titled Secondary.
        activity.findViewById(R.id.tv_secondary).performClick();
        ConversationCategoryListActivity level = next(activity, ConversationCategoryListActivity.class);
        ListView list = level.findViewById(R.id.listtopic);
        assertEquals("Secondary", text(level, R.id.tv_title));
        assertEquals(List.of("1 问路 / Asking the way", "2 买东西 / Shopping"), rows(list));
        ImageView topicImage = list.getAdapter().getView(1, null, list).findViewById(R.id.img_topic);
        // Topic images arrive later than the rows, so the test waits for the drawable.
        TestSupport.waitFor(() -> topicImage.getDrawable() != null);

        click(list, 1);
        ConversationDetailActivity detail = next(level, ConversationDetailActivity.class);
        assertEquals("买东西", text(detail, R.id.tv_title));
        // Without the speaking app installed, the button reads Install and opens the app's store
        // page.
        assertEquals("Install", text(detail, R.id.tv_install));
        detail.findViewById(R.id.tv_install).performClick();
        Intent store = shadowOf(detail).getNextStartedActivity();
        assertEquals("market://details?id=com.jalnotia.speakchinese", store.getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.jalnotia.speakchinese";
        // Installing the package and registering a MAIN/LAUNCHER activity for it lets the package
        // manager resolve a launch intent, and the same tap then starts an intent aimed at that
        // package.
        shadowOf(detail.getPackageManager()).installPackage(app);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = app.packageName;
        main.activityInfo.name = "Main";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(launch, main);
        detail.findViewById(R.id.tv_install).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.jalnotia.speakchinese", open.getPackage());
    }
}
