/*
 * Robolectric tests of which ad views the home list and the phrase book screen show. A helper
 * copies the content, starts HomeActivity, waits for its category list, opens the first category
 * and returns the lnAdmob container of each screen. Each test then asserts on both containers: one
 * expects a single AdView banner, the other stores the pro flag first and expects both containers
 * empty.
 */
package com.jalnotia.learningchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The ad containers of the home list and of the phrase book its first row opens. */
    @SuppressWarnings("unchecked")
    private ViewGroup[] homeAndPhraseBookAds() {
        TestSupport.copyContent(context);
        // The number of categories the data layer returns; the list must reach exactly this count,
        // with no extra ad row.
        int categories = ((ArrayList<GeneralEntry>) TestSupport.request(context, Def.MESS_ID_GET_LIST_CATEGORY, null).getData()).size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.waitFor(() -> home.findViewById(R.id.listcategory) != null
                && ((ListView) home.findViewById(R.id.listcategory)).getCount() >= categories);
        // Runs delayed main-thread work posted during start-up before the list and containers are
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView list = home.findViewById(R.id.listcategory);
        assertEquals("no native ad row", categories, list.getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.item_general).performClick();
        // Robolectric only records the started intent, so the phrase book is built from it by
        // hand.
        Activity phrases = Robolectric.buildActivity(PharseBookActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        return new ViewGroup[]{home.getSupportFragmentManager().findFragmentByTag("fragment").getView().findViewById(R.id.lnAdmob),
                phrases.findViewById(R.id.lnAdmob)};
    }

    @Test
    public void nativeAdsFailSoHomeShowsTheBannerAndScreensGetBanners() {
        for (ViewGroup ads : homeAndPhraseBookAds()) {
            assertEquals(1, ads.getChildCount());
            assertTrue(ads.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void proModeShowsNoAd() {
        // commit writes synchronously, so the activities built afterwards read pro_active as true.
        context.getSharedPreferences("mivavo_reference", Context.MODE_PRIVATE).edit().putBoolean("pro_active", true).commit();
        for (ViewGroup ads : homeAndPhraseBookAds()) {
            assertEquals(0, ads.getChildCount());
        }
    }
}
