/*
 * Fragment-based base activity that makes sure the shared promoted-app list is loaded on each
 * start, and on finish either opens a screen promoting an app or shows an interstitial. onStart
 * calls getAppList, whose result arrives at the handler field and fills DefJalnotiaApp.appList;
 * finish then picks an app with getAppEntryAdmod from that list. initAds stores the flags that
 * finish and displayInterstitial read, so it must run before finishing for the interstitial or the
 * closing animation to apply.
 */
package mivavo.lib.base;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mivavo.library.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mivavo.lib.awabeapp.AdmodJalnotiaAppActivity;
import mivavo.lib.awabeapp.AppEntry;
import mivavo.lib.awabeapp.JalnotiaAppController;
import mivavo.lib.awabeapp.DefJalnotiaApp;
import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

public class BaseFragmentActivity extends FragmentActivity {

    private InterstitialAd interstitial;
    private boolean isShowFullAds = false;
    private boolean isAnimitionBackAndAdsApp = false;

    @Override protected void onStart() {
        // Runs on every start, but getAppList returns at once when the shared list is already
        // non-empty.
        getAppList();
        super.onStart();
    }

    @Override public void onBackPressed() {
        // Sends Back through the overridden finish so the promotion or ad step still runs.
        finish();
    }

    @Override public void finish() {
        AppEntry appEntry = getAppEntryAdmod(this);
        // With the animation flag set, no app is promoted and the interstitial branch runs
        // instead, which is still gated by isShowFullAds.
        if (appEntry != null && !isAnimitionBackAndAdsApp) {
            Intent appAdmodActivity = new Intent(this, AdmodJalnotiaAppActivity.class);
            appAdmodActivity.putExtra("EXTRA_APP_ENTRY", appEntry);
            startActivity(appAdmodActivity);
        } else {
            displayInterstitial();
        }
        // The promotion activity is started before this one finishes, so it opens on top as this
        // screen closes.
        super.finish();
        // The transition is overridden right after super.finish so it applies to this closing.
        if (isAnimitionBackAndAdsApp) overridePendingTransition(R.animator.open_main, R.animator.close_next);
    }

    private void getAppList() {
        if (DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() > 0) {
            return;
        }
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(0);
        new JalnotiaAppController(this, handler, webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Created as the activity is constructed on the main thread, so the list is assigned on that
     * thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message ms) {
            WebserviceMess messIN = (WebserviceMess) ms.obj;
            ArrayList<AppEntry> appList = (ArrayList<AppEntry>) messIN.getData();
            DefJalnotiaApp.appList = appList;
            return false;
        }
    });

    /**
     * There is no pro check here, and the interstitial is always created and loaded; isShowFullAds
     * only controls whether it is shown.
     */
    protected void initAds(boolean isShowBannerAds, boolean isShowFullAds, boolean isAnimitionBack) {
        this.isShowFullAds = isShowFullAds;
        this.isAnimitionBackAndAdsApp = isAnimitionBack;

        if (isShowBannerAds) {
            ViewGroup lnAdmob = (ViewGroup) findViewById(R.id.lnAdmob);
            AdsUtil.addAdMod(this, lnAdmob);
        }

        // Create the InterstitialAd and set the adUnitId.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admod_id_full));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Set an AdListener.
        interstitial.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        interstitial.loadAd(adRequest);
    }

    public void displayInterstitial() {
        try {
            // Returns early unless initAds enabled full ads, and shows nothing while the ad is
            // still loading.
            if (!isShowFullAds)
                return;
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same selection rule as the action-bar base: the first app that is not installed and
     * has no stored value of 1 or more, else null.
     */
    private AppEntry getAppEntryAdmod(Context context) {
        if (DefJalnotiaApp.appList == null || DefJalnotiaApp.appList.size() == 0)
            return null;
        for (AppEntry appEntry : DefJalnotiaApp.appList) {
            if (UtilFunction.isAppInstall(context, appEntry.getStrpackage())) {
                continue;
            }
            if (ReferenceControl.getIntValue(context, appEntry.getStrpackage()) >= 1) {
                continue;
            }
            return appEntry;
        }
        return null;
    }

}
