/*
 * Checks the screens that promote other apps. Before each test the app list held in DefJalnotiaApp
 * is cleared, the stub server is started and home is opened until start-up has downloaded the
 * list. The intents started during start-up are then drained, so each test sees only the ones its
 * own steps cause. One test follows the apps menu to a store page; the other finishes home again
 * and again and checks which screen each exit opens.
 */
package com.jalnotia.learningchinese.awabeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mivavo.lib.controler.ReferenceControl;

@RunWith(RobolectricTestRunner.class)
public class JalnotiaAppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /** Starts the app and waits for the app list that onStart downloads from the stub server. */
    @Before
    public void startHome() throws Exception {
        // appList is static and outlives a test, so it is cleared to make the wait below see this
        // start's download.
        DefJalnotiaApp.appList = null;
        TestSupport.startServer();
        TestSupport.copyContent(context);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() > 0);
        // Each call removes one started intent, so the loop ends with the queue empty.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what start-up opened (the list of started screens is the application's)
        }
    }

    /** Opens the screen the activity started last, which must be of the given class. */
    private <T extends Activity> T open(Activity from, Class<T> expected) {
        // The intent must name the expected class; the screen is then built from that same intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private void assertStorePage(Activity from, String packageName) {
        assertEquals("market://details?id=" + packageName, shadowOf(from).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsMenuListsTheDownloadedAppsAndARowOpensItsStorePage() {
        home.findViewById(R.id.menu_app_jalnotia).performClick();
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        JalnotiaAppActivity apps = open(home, JalnotiaAppActivity.class);
        ListView list = apps.findViewById(R.id.list_app);
        // The stub server's list holds three apps, and row 1 is the Japanese app whose store page
        // a click opens.
        assertEquals(3, list.getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        assertEquals("Learning Japanese", name.getText().toString());
        shadowOf(list).performItemClick(1);
        assertStorePage(apps, "com.jalnotia.learningjapanese");
    }

    @Test
    public void exitOpensRatingThenEachPromoOnceThenRatingUntilRated() {
        // The first exit opens the rating screen, which btn_later dismisses.
        home.finish();
        open(home, RatingJalnotiaAppActivity.class).findViewById(R.id.btn_later).performClick();

        home.finish();
        // The second exit shows the first promoted app.
        AdmodJalnotiaAppActivity promo = open(home, AdmodJalnotiaAppActivity.class);
        assertEquals("Speak Chinese", ((TextView) promo.findViewById(R.id.tv_name)).getText().toString());
        promo.findViewById(R.id.btn_close).performClick();

        // With pro_active set, an exit shows rating instead of a promo; the flag is cleared again
        // before the next exit.
        context.getSharedPreferences("mivavo_reference", Context.MODE_PRIVATE).edit().putBoolean("pro_active", true).commit();
        home.finish();
        open(home, RatingJalnotiaAppActivity.class);
        context.getSharedPreferences("mivavo_reference", Context.MODE_PRIVATE).edit().putBoolean("pro_active", false).commit();

        // the first app has been shown and the third is installed
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.jalnotia.chinesewriting";
        shadowOf(context.getPackageManager()).installPackage(installed);
        home.finish();
        // The installed third app is passed over, so the promo is the second app, Learning
        // Japanese.
        promo = open(home, AdmodJalnotiaAppActivity.class);
        promo.findViewById(R.id.btn_install).performClick();
        assertStorePage(promo, "com.jalnotia.learningjapanese");

        home.finish();
        RatingJalnotiaAppActivity rating = open(home, RatingJalnotiaAppActivity.class);
        // Rating opens this app's own store page and records the app as rated.
        rating.findViewById(R.id.btn_rate).performClick();
        assertStorePage(rating, context.getPackageName());
        assertTrue(ReferenceControl.isRatedApp(context));

        home.finish();
        // Once the app is rated and each uninstalled app has been shown, an exit opens nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
