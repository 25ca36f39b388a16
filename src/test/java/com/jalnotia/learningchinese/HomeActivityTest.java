/*
 * Robolectric tests of the home screen: the first-start content copy, the category list with
 * stored bookmark scores, surviving a pause or destroy during the copy, offline start without ads,
 * the side menu, and the reminder and language settings. start launches HomeActivity as the
 * launcher would and waits for the list adapter. The other helpers inflate rows, count lit stars,
 * tap menu rows and poll for started intents, since menu actions fire only after a timer.
 */
package com.jalnotia.learningchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnotia.learningchinese.awabeapp.JalnotiaAppActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.fragment.HomeFragment;
import com.jalnotia.learningchinese.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilStorage;
import mivavo.lib.controler.ReferenceControl;
import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so the language test can see controller.get() change when the activity is
     * recreated.
     */
    private ActivityController<HomeActivity> controller;

    /** Starts the app as the launcher does and waits for the first fragment's list. */
    private HomeActivity start() {
        // Granted before setup, so the notification permission is already held while the activity
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, HomeActivity.class);
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        // The list only gets an adapter once start-up work has finished, so the test polls instead
        // of reading it at once.
        TestSupport.waitFor(() -> listShown(home));
        return home;
    }

    private static boolean listShown(HomeActivity home) {
        ListView list = home.findViewById(R.id.listcategory);
        return list != null && list.getAdapter() != null;
    }

    private View row(HomeActivity home, int position) {
        ListView list = home.findViewById(R.id.listcategory);
        // A null convertView inflates a fresh row each call, bound to the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static int stars(View row) {
        int on = 0;
        for (int id : new int[]{R.id.img_star1, R.id.img_star2, R.id.img_star3, R.id.img_star4, R.id.img_star5}) {
            ImageView star = row.findViewById(id);
            // Lit stars are recognised by the resource the drawable was created from; any other
            // image counts as off.
            on += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_on ? 1 : 0;
        }
        return on;
    }

    /** Taps a menu row; the menu closes at once and the row's action runs after the 300 ms timer. */
    private void tapMenuRow(HomeActivity home, int rowId) {
        home.findViewById(R.id.ic_menu).performClick();
        home.findViewById(rowId).performClick();
        // Checked straight after the tap, before the timer fires, since the menu closes at once.
        assertEquals(View.GONE, home.findViewById(R.id.menu).getVisibility());
    }

    /** The next activity the app starts, waiting for the menu's timer thread. */
    private static Intent started(HomeActivity home) {
        // The one-element array lets the lambda hand back the intent it found while polling.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    private ViewGroup fragmentAds(HomeActivity home) {
        // Looked up inside main_fragment so the result is the current fragment's ad container.
        return home.findViewById(R.id.main_fragment).findViewById(R.id.lnAdmob);
    }

    @Test
    public void firstStartCopiesContentAndListsCategoriesWithStoredScore() throws Exception {
        // Started first so image requests made during start-up reach it.
        TestSupport.startServer();
        GeneralEntry scored = new GeneralEntry();
        scored.setId(2);
        scored.setStar(3);
        scored.setScore(150);
        // Category id 2 gets 3 stars and score 150 before the app starts, so the first list build
        // reads them.
        new BookMarkDB(app).addCategoryBookmark(scored, 0);
        // No database copy exists yet, so its presence afterwards shows that the first start made
        // it.
        assertNull(UtilStorage.getCacheFile(app, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));

        HomeActivity home = start();

        assertNotNull(UtilStorage.getCacheFile(app, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));
        assertEquals(3, ((ListView) home.findViewById(R.id.listcategory)).getAdapter().getCount());
        // Row 1 is category id 2, as the intent extras below confirm; row 0 has no bookmark and
        // stays at zero.
        View first = row(home, 0);
        View numbers = row(home, 1);
        assertEquals("数字", ((TextView) numbers.findViewById(R.id.title)).getText().toString());
        assertEquals("Numbers", ((TextView) numbers.findViewById(R.id.tv_translate)).getText().toString());
        assertEquals(3, stars(numbers));
        assertEquals(50, ((ProgressBar) numbers.findViewById(R.id.numberbar)).getProgress());
        assertEquals(0, stars(first));
        assertEquals(0, ((ProgressBar) first.findViewById(R.id.numberbar)).getProgress());
        // the category image comes from the stub server through the image setting
        ImageView image = numbers.findViewById(R.id.img_category);
        TestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // online, the native ads never fill and the banner takes their place
        TestSupport.waitFor(() -> fragmentAds(home).getChildCount() == 1);

        numbers.findViewById(R.id.item_general).performClick();
        // The click only records the start, so the intent is read back from the shadow.
        Intent book = shadowOf(home).getNextStartedActivity();
        assertEquals(PharseBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(2, book.getIntExtra("CATEGORY_ID", -1));
        numbers.findViewById(R.id.btn_practice).performClick();
        Intent test = shadowOf(home).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(2, ((GeneralEntry) test.getSerializableExtra("EXTRA_CATEFORY_ENTRY")).getId());
    }

    @Test
    public void homeLeftOrClosedDuringFirstStartCopyDoesNotCrash() {
        List<Runnable> copies = new ArrayList<>();
        // Every AsyncTask runnable is queued here instead of running, so the copy can be run by
        // hand after the lifecycle has moved on.
        ShadowPausedAsyncTask.overrideExecutor(copies::add);
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        // State is saved before the copy finishes, where a plain fragment commit would throw;
        // after resuming, HomeFragment must still be in place.
        left.pause().saveInstanceState(new Bundle()).stop();
        copies.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        left.start().resume();
        assertTrue(left.get().getSupportFragmentManager().findFragmentByTag("fragment") instanceof HomeFragment);

        copies.clear();
        ActivityController<HomeActivity> closed = Robolectric.buildActivity(HomeActivity.class).setup();
        // Destroyed before the copy runs; running it and draining the looper must not throw.
        closed.pause().stop().destroy();
        copies.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineStartListsCategoriesWithoutAds() {
        // A null active network makes the app see itself as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = start();
        assertEquals(3, ((ListView) home.findViewById(R.id.listcategory)).getAdapter().getCount());
        // Drains posted work first, so a late ad cannot be added after the zero-child check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragmentAds(home).getChildCount());
    }

    @Test
    public void menuOpensClosesAndRowSwitchesFragment() {
        HomeActivity home = start();
        View menu = home.findViewById(R.id.menu);
        assertEquals(View.GONE, menu.getVisibility());
        // The basic block is hidden in English and shown after the switch to Vietnamese below.
        assertEquals(View.GONE, home.findViewById(R.id.ln_chinese_basic).getVisibility());
        home.findViewById(R.id.ic_menu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // A tap on the header closes the menu as well.
        home.findViewById(R.id.ln_header_menu).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        tapMenuRow(home, R.id.menu_setting);
        // The fragment switch waits for the menu timer, so the test polls.
        TestSupport.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof SettingFragment);
        assertEquals(home.getString(R.string.menu_setting), ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void settingsStoreReminderAndLanguageAndApplyThem() {
        HomeActivity home = start();
        tapMenuRow(home, R.id.menu_setting);
        TestSupport.waitFor(() -> home.findViewById(R.id.ln_reminder) != null);
        assertEquals("English", ((TextView) home.findViewById(R.id.tv_language)).getText().toString());

        home.findViewById(R.id.ln_reminder).performClick();
        // List item 1 stores 4; the alarm must be rescheduled at 4 × 15 minutes, which the label
        // shows as "1 hour".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(4, ReferenceControl.getIntervalHaftHourReminder(app));
        assertEquals("1 hour", ((TextView) home.findViewById(R.id.tv_reminder)).getText().toString());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        boolean reset = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Other alarms may be scheduled, so any alarm with the new interval is enough.
            reset |= alarm.interval == 4 * AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        }
        assertTrue(reset);

        // The static engine is captured before recreation so its shutdown can be checked
        // afterwards.
        TextToSpeech tts = HomeActivity.tts;
        home.findViewById(R.id.ln_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 of the language dialog selects "vi".
        assertEquals("vi", ReferenceControl.getLanguageCode(app));
        // the activity is recreated in Vietnamese: texts, the menu's basic block and the DB column
        TestSupport.waitFor(() -> controller.get() != home);
        assertTrue(shadowOf(tts).isShutdown());
        HomeActivity vi = controller.get();
        TestSupport.waitFor(() -> listShown(vi));
        assertEquals(View.VISIBLE, vi.findViewById(R.id.ln_chinese_basic).getVisibility());
        assertEquals("Học tiếng Trung", ((TextView) vi.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Chào hỏi", ((TextView) row(vi, 0).findViewById(R.id.tv_translate)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDeviceLanguageKeepsItsCountry() {
        // The qualifier sets the device locale to zh-CN; updateLanguage must keep the CN country,
        // which gives Locale.SIMPLIFIED_CHINESE.
        UtilLanguage.updateLanguage(app);
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
    }

    @Test
    public void languageDialogNotCancelableStaysSo() {
        // With false as the last argument the dialog must come out not cancelable.
        UtilLanguage.chooseLanguage(Robolectric.buildActivity(Activity.class).setup().get(), null, false);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void menuActionRowsFireTheirIntents() {
        HomeActivity home = start();
        tapMenuRow(home, R.id.menu_share);
        // The started intent carries the real share intent in EXTRA_INTENT, as a chooser does.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.learning_spanish_des), share.getStringExtra(Intent.EXTRA_TEXT));

        tapMenuRow(home, R.id.menu_mail);
        Intent mail = started(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + home.getString(R.string.email_deverloper), mail.getDataString());

        tapMenuRow(home, R.id.menu_rating);
        assertEquals("market://details?id=" + home.getPackageName(), started(home).getDataString());

        tapMenuRow(home, R.id.menu_app_jalnotia);
        assertEquals(JalnotiaAppActivity.class.getName(), started(home).getComponent().getClassName());
        tapMenuRow(home, R.id.menu_voice_translate);
        assertEquals(VoiceTranslateActivity.class.getName(), started(home).getComponent().getClassName());

        // writing: the companion app's store page while it is missing, the app once installed
        String writing = home.getString(R.string.package_chinese_writing);
        // The companion package is not installed yet, so the tap must open its store page.
        tapMenuRow(home, R.id.menu_writing);
        assertEquals("market://details?id=" + writing, started(home).getDataString());
        ComponentName main = new ComponentName(writing, writing + ".MainActivity");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registering a MAIN/LAUNCHER activity makes the package manager resolve the companion's
        // launch intent, so the next tap opens it directly.
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        tapMenuRow(home, R.id.menu_writing);
        assertEquals(main, started(home).getComponent());
    }
}
