/*
 * Drives the phrase screens through their views under Robolectric: the category list, the phrase
 * book, favourites, search, the speaking pager, the recorder and the listening quiz. Before each
 * test, setUp copies the content and makes every MediaPlayer report a one-second source and
 * register its shadow in players. Tests click views and read text, drawables, bookmark rows and
 * the playing source, and they move time on by idling the main looper for set durations. Sound
 * checks compare DataSources built by asset() with the source that playing() finds, so both must
 * be keyed the same way.
 */
package com.jalnotia.learningchinese.phrases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.ListeningTestActivity;
import com.jalnotia.learningchinese.PharseBookActivity;
import com.jalnotia.learningchinese.PracticePhraseActivity;
import com.jalnotia.learningchinese.RecorderActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.FavoriteFragment;
import com.jalnotia.learningchinese.fragment.SearchFragment;
import com.jalnotia.learningchinese.object.Recorder;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mivavo.lib.controler.ReferenceControl;

@RunWith(RobolectricTestRunner.class)
public class PhrasesTest {

    /**
     * One application instance is shared by all helpers, so assets, bookmarks and started intents
     * all come from the same context.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener, so it holds every player created during the test, including
     * ones that have stopped since.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any screen is built, so the lists, search and database reads in the tests
        // find the copied content.
        TestSupport.copyContent(app);
        // assets are told apart by their offset in the package
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Each source reports a duration of 1000 ms and no preparation delay, so a started sound
        // completes after one second of looper time; the 1000 and 1500 ms idles below depend on
        // this.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Every player the code creates is recorded here, which lets playing() see players the
        // tests never hold a reference to.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private DataSource asset(String path) throws Exception {
        AssetFileDescriptor afd = app.getAssets().openFd(path);
        // Built from the asset's own offset, so with the transform from setUp it equals the source
        // of any player that opened the same asset, and differs for assets at other offsets.
        return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    /** The source of the player playing now. */
    private DataSource playing() {
        // Scans in creation order and returns the first started player, so the result is null when
        // nothing is playing, even if stopped or paused players remain in the list.
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) return p.getDataSource();
        }
        return null;
    }

    private static View row(ListView list, int pos) {
        // Asks the adapter for a new row view instead of reading the on-screen child, so each call
        // reflects the adapter's state at that moment; a row kept from an earlier call does not
        // update.
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int image(View v, int id) {
        // Yields the resource id the drawable was inflated from, so it only works when the image
        // was set from a drawable resource.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Starts the launcher screen and waits until it lists the categories. */
    private HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wait covers the case where the category list or its adapter is not yet in place when
        // setup() returns.
        TestSupport.waitFor(() -> home.findViewById(R.id.listcategory) != null
                && ((ListView) home.findViewById(R.id.listcategory)).getAdapter() != null);
        return home;
    }

    private PharseBookActivity openFirstCategory() {
        // Robolectric records started activities but does not launch them, so the intent is taken
        // from the application shadow and the book activity is built from it by hand.
        row(home().findViewById(R.id.listcategory), 0).findViewById(R.id.item_general).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        PharseBookActivity book = Robolectric.buildActivity(PharseBookActivity.class, intent).setup().get();
        ListView list = book.findViewById(R.id.list_phrase);
        // Rows are read only after the adapter is set, because row() would fail on a null adapter.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return book;
    }

    @Test
    public void phraseBookListsCategoryPlaysAndKeepsFavourite() throws Exception {
        PharseBookActivity book = openFirstCategory();
        assertEquals("问候", text(book.getWindow().getDecorView(), R.id.tv_title));
        ListView list = book.findViewById(R.id.list_phrase);
        View first = row(list, 0);
        assertEquals("你好", text(first, R.id.tvchinese));
        assertEquals("nǐ hǎo", text(first, R.id.tvyinpin));
        assertEquals("Hello", text(first, R.id.tvtranslate));
        assertEquals(R.drawable.ic_favorate_off, image(first, R.id.img_fav));

        // A tap on a row's body plays that phrase and marks its Chinese text in the highlight
        // colour; the colour is read from a new row view, so it comes from the adapter's state.
        row(list, 1).findViewById(R.id.ln_item_phrase).performClick();
        assertEquals(asset("mp3/g02_f.ogg"), playing());
        assertEquals(app.getColor(R.color.background_light_green_a700_color),
                ((TextView) row(list, 1).findViewById(R.id.tvchinese)).getCurrentTextColor());

        // The star writes the bookmark; opening the category again shows it read back as on, and a
        // second tap removes it, which leaves the bookmark table empty.
        first.findViewById(R.id.img_fav).performClick();
        assertEquals("你好", new BookMarkDB(app).getAllRemindEntry().get(0).getKorean());
        ListView again = openFirstCategory().findViewById(R.id.list_phrase);
        assertEquals(R.drawable.ic_favorate_on, image(row(again, 0), R.id.img_fav));
        row(again, 0).findViewById(R.id.img_fav).performClick();
        assertEquals(0, new BookMarkDB(app).getAllRemindEntry().size());
    }

    /** Opens a section through the side menu and waits until its fragment is shown. */
    private View section(int menuId, Class<? extends Fragment> type) {
        HomeActivity home = home();
        home.findViewById(menuId).performClick();
        // Both sections are placed under the same fragment tag, so the wait checks the type to
        // tell which one is shown.
        TestSupport.waitFor(() -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag("fragment")));
        return home.getSupportFragmentManager().findFragmentByTag("fragment").getView();
    }

    /** Bookmarks the first six phrases of category 1; favourites list them newest first. */
    @SuppressWarnings("unchecked")
    private List<GeneralEntry> addFavourites() {
        // The phrases of category 1 come straight from the data request, without the UI; tests
        // index favourites by the order getAllRemindEntry returns, not by this order.
        List<GeneralEntry> phrases = (List<GeneralEntry>) TestSupport.request(app, Def.MESS_ID_GET_LIST_TOPIC, 1).getData();
        BookMarkDB db = new BookMarkDB(app);
        for (GeneralEntry e : phrases) {
            e.setRemind(true);
            db.addBookmarkEntry(e);
        }
        return db.getAllRemindEntry();
    }

    private View favourites() {
        View fav = section(R.id.menu_fav, FavoriteFragment.class);
        ListView list = fav.findViewById(R.id.list_fav);
        // Either ending ends the wait, so the helper serves both the empty state and a filled
        // list.
        TestSupport.waitFor(() -> list.getAdapter() != null || fav.findViewById(R.id.ln_empty).getVisibility() == View.VISIBLE);
        return fav;
    }

    private Intent practice(int buttonId) {
        // Each call opens a new home screen, so bookmarks added before it show up in that
        // favourites section.
        favourites().findViewById(buttonId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void favouritesListedAndPlayedAllInTurn() throws Exception {
        // Called before any bookmark is added, so the section shows its empty panel and hides the
        // practice buttons.
        View empty = favourites();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ln_empty).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ln_practice).getVisibility());

        List<GeneralEntry> favs = addFavourites();
        View fav = favourites();
        ListView list = fav.findViewById(R.id.list_fav);
        assertEquals(View.GONE, fav.findViewById(R.id.ln_empty).getVisibility());
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ln_practice).getVisibility());
        // notifications not allowed yet: the banner offers the settings
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ln_enable_notify).getVisibility());
        assertEquals(favs.size(), list.getAdapter().getCount());
        assertEquals(favs.get(0).getKorean(), text(row(list, 0), R.id.tvchinese));

        // Play-all starts with the first favourite in list order.
        fav.findViewById(R.id.ic_play_all_sound).performClick();
        DataSource first = asset("mp3/" + favs.get(0).getMp3() + "_f.ogg");
        assertEquals(first, playing());
        // Completing the started player by hand ends the first sound; the 1500 ms idle then covers
        // whatever delay comes before the next sound starts.
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) p.invokeCompletionListener();
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        DataSource second = asset("mp3/" + favs.get(1).getMp3() + "_f.ogg");
        // Guards the next check: if both favourites shared a sound file, the second assertion
        // would prove nothing about advancing.
        assertTrue(!first.equals(second));
        assertEquals(second, playing());

        // tapping one phrase plays it alone and ends play-all
        row(list, 3).findViewById(R.id.ln_item_phrase).performClick();
        assertEquals(asset("mp3/" + favs.get(3).getMp3() + "_f.ogg"), playing());
        // 3000 ms is long enough for the one-second sound and a following gap, so null means
        // play-all did not go on to another phrase.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(null, playing());
    }

    @Test
    public void playAllPausedRightAfterASoundStaysPaused() throws Exception {
        addFavourites();
        View fav = favourites();
        fav.findViewById(R.id.ic_play_all_sound).performClick();
        // With the one-second media info from setUp, the first sound completes during this idle,
        // and the second tap lands in the gap before the next sound.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS); // the first sound ends
        fav.findViewById(R.id.ic_play_all_sound).performClick();
        // This covers the time in which play-all would have started the next phrase had the pause
        // not held.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(null, playing());
    }

    @Test
    public void searchFindsByPinyinAndTranslationNotEmptyText() {
        View search = section(R.id.menu_search, SearchFragment.class);
        TextView edit = search.findViewById(R.id.edt_search);
        ListView list = search.findViewById(R.id.list_search);
        // Setting the text runs the search, and the query without tone marks is expected to match
        // pinyin that has them.
        edit.setText("ni hao");
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount()); // nǐ hǎo, nǐ hǎo ma
        assertEquals("你好", text(row(list, 0), R.id.tvchinese));

        // The upper-case query matches the translation regardless of case.
        edit.setText("MENU");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Please give me the menu.", text(row(list, 0), R.id.tvtranslate));
        row(list, 0).findViewById(R.id.ln_item_phrase).performClick();
        assertTrue(playing() != null);

        // A query of only spaces gives no rows, not every phrase.
        edit.setText("  ");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void searchInVietnameseUsesSearchColumn() {
        // The language is set before the home screen is built, so the search section starts with
        // Vietnamese as its language.
        ReferenceControl.setLanguageCode(app, "vi");
        View search = section(R.id.menu_search, SearchFragment.class);
        TextView edit = search.findViewById(R.id.edt_search);
        ListView list = search.findViewById(R.id.list_search);
        edit.setText("doi roi"); // "đói rồi" holds đ, which has no accent to drop
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals("Tôi đói rồi.", text(row(list, 0), R.id.tvtranslate));
    }

    private static String page(android.app.Activity a) {
        // Lets pending main-looper work run first, so the text read is that of the page the pager
        // has just moved to.
        ShadowLooper.idleMainLooper();
        return text(a.getWindow().getDecorView(), R.id.tvenglish);
    }

    @Test
    public void practicePagerMovesBetweenPhrases() throws Exception {
        List<GeneralEntry> favs = addFavourites();
        PracticePhraseActivity a = Robolectric.buildActivity(PracticePhraseActivity.class, practice(R.id.cb_speaking)).setup().get();
        assertEquals(favs.get(0).getKorean(), page(a));
        // On the first page there is no earlier phrase, so the previous arrow is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_previous).getVisibility());
        a.findViewById(R.id.img_next).performClick();
        assertEquals(favs.get(1).getKorean(), page(a));
        // The speak button plays the sound of the page now shown, here the second favourite.
        a.findViewById(R.id.ic_speak).performClick();
        assertEquals(asset("mp3/" + favs.get(1).getMp3() + "_f.ogg"), playing());
        a.findViewById(R.id.img_previous).performClick();
        assertEquals(favs.get(0).getKorean(), page(a));
    }

    @Test
    public void recordingMadeThenFound() {
        addFavourites();
        // The permission is granted before the activity is built, so recording is not stopped by a
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        Intent intent = practice(R.id.cb_recorder);
        RecorderActivity a = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, a.findViewById(R.id.ln_btn_listen).getVisibility());
        a.findViewById(R.id.ln_btn_record).performClick();
        // 3100 ms passes the countdown that runs before recording, after which the stop button
        // shows.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_btn_stop).getVisibility());
        a.findViewById(R.id.ln_btn_stop).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ln_btn_listen).getVisibility());

        // A new activity built from the same intent finds the saved recording, so the listen
        // button is shown at once.
        RecorderActivity again = Robolectric.buildActivity(RecorderActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ln_btn_listen).getVisibility());
        // Earlier players are dropped, so playing() can only find a player created by the listen
        // tap.
        players.clear();
        again.findViewById(R.id.ln_btn_listen).performClick();
        assertTrue(playing() != null);
    }

    @Test
    public void recordCountdownEndsWhenThePageIsLeft() {
        List<GeneralEntry> favs = addFavourites();
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        RecorderActivity a = Robolectric.buildActivity(RecorderActivity.class, practice(R.id.cb_recorder)).setup().get();
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.ln_btn_record).performClick();
        // Moving to the next page during the countdown must cancel it, so no recording exists for
        // the first favourite once the countdown time has passed.
        a.findViewById(R.id.img_next).performClick();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertTrue(!new Recorder(app, favs.get(0).getKorean()).isRecorded());
    }

    @Test
    public void listeningRightAnswerJustBeforeTimeOutStaysRight() throws Exception {
        List<GeneralEntry> favs = addFavourites();
        ListeningTestActivity a = Robolectric.buildActivity(ListeningTestActivity.class, practice(R.id.cb_listening)).setup().get();
        // 9000 ms leaves the answer just inside the ten-second limit on the first question.
        ShadowLooper.idleMainLooper(9000, TimeUnit.MILLISECONDS);
        for (int id : new int[]{R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3}) {
            TextView answer = a.findViewById(id);
            if (answer.getText().toString().equals(favs.get(0).getKorean())) answer.performClick();
        }
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS); // past the 10 s, still revealed
        // The answer stays counted as right, so the time limit running out after it does not play
        // the wrong-answer sound.
        assertTrue(!asset("incorrect.mp3").equals(playing()));
    }

    @Test
    public void listeningQuestionAnsweredWrongThenRight() throws Exception {
        List<GeneralEntry> favs = addFavourites();
        ListeningTestActivity a = Robolectric.buildActivity(ListeningTestActivity.class, practice(R.id.cb_listening)).setup().get();
        // Lets the first question load before its three answer texts are read.
        ShadowLooper.idleMainLooper();
        View screen = a.getWindow().getDecorView();
        TextView right = null, wrong = null;
        for (int id : new int[]{R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3}) {
            TextView answer = screen.findViewById(id);
            if (answer.getText().toString().equals(favs.get(0).getKorean())) right = answer;
            else wrong = answer;
        }
        wrong.performClick();
        assertEquals(asset("incorrect.mp3"), playing());
        // A wrong answer plays the wrong-answer sound and keeps the pinyin hidden; the right one
        // then reveals it.
        assertEquals("", text(screen, R.id.tvyinpin));
        right.performClick();
        assertEquals(asset("correct.mp3"), playing());
        assertEquals(favs.get(0).getPinyin(), text(screen, R.id.tvyinpin));
        // After a right answer, the 2000 ms wait and a further idle let the next question load,
        // which must list the second favourite among its answers.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper();
        boolean asked = false;
        for (int id : new int[]{R.id.tv_answer1, R.id.tv_answer2, R.id.tv_answer3}) {
            asked |= text(a.getWindow().getDecorView(), id).equals(favs.get(1).getKorean());
        }
        assertTrue(asked);

        // unanswered for 10 s counts as wrong and shows the answer
        ShadowLooper.idleMainLooper(10100, TimeUnit.MILLISECONDS);
        assertEquals(asset("incorrect.mp3"), playing());
        assertEquals(favs.get(1).getPinyin(), text(a.getWindow().getDecorView(), R.id.tvyinpin));
    }
}
