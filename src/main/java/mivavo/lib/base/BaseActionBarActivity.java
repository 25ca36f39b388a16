/*
 * Base action-bar activity that loads a shared list of promoted apps, sets up banner and
 * full-screen ads, and picks an app to promote. getAppList fills the static DefJalnotiaApp.appList
 * through a background JalnotiaAppController, and the result comes back through a Handler;
 * getAppEntryAdmod later reads that list. The interstitial is created only in initAds, so
 * showInterstitial does nothing until initAds has run with full ads enabled and the ad has
 * finished loading.
 */
package mivavo.lib.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.mivavo.library.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mivavo.lib.awabeapp.AppEntry;
import mivavo.lib.awabeapp.JalnotiaAppController;
import mivavo.lib.awabeapp.DefJalnotiaApp;
import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

public class BaseActionBarActivity extends AppCompatActivity {

    private InterstitialAd interstitial;

    @Override
    public void onBackPressed() {
        finish();
    }

    protected void getAppList() {
        // The list is static and shared across activities, so no request is sent once a non-empty
        // list exists; a null or empty list starts a new request.
        if (DefJalnotiaApp.appList != null && DefJalnotiaApp.appList.size() > 0) {
            return;
        }
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(0);
        // Handler(Callback) binds to the calling thread's looper, so the result is delivered on
        // the activity's main thread.
        new JalnotiaAppController(this, new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message ms) {
                WebserviceMess messIN = (WebserviceMess) ms.obj;
                ArrayList<AppEntry> appList = (ArrayList<AppEntry>) messIN.getData();
                DefJalnotiaApp.appList = appList;
                // Returning false lets the Handler continue to its own handleMessage after the
                // callback.
                return false;
            }
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void initAds(boolean isShowBannerAds, boolean isShowFullAds) {
        // Pro users get no ads of either kind, and interstitial stays null, so showInterstitial
        // shows nothing.
        if (ReferenceControl.isProActive(this))
            return;
        if (isShowBannerAds) {
            // The current layout must contain a ViewGroup with id lnAdmob for the banner.
            ViewGroup lnAdmob = (ViewGroup) findViewById(R.id.lnAdmob);
            AdsUtil.addAdMod(this, lnAdmob);
        }

        if (isShowFullAds && UtilRandom.random(0, 9) >= 0) {
            // Create the InterstitialAd and set the adUnitId.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admod_id_full));

            Bundle extras = new Bundle();
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(false)
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .addTestDevice("CE9C474B07D232021C33F50F582DF686")
                    .build();


            // Set an AdListener.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            // Loading is asynchronous; showInterstitial checks isLoaded before showing.
            interstitial.loadAd(adRequest);
        }
    }

    public void showInterstitial() {
        try {
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first listed app that is neither installed nor has a stored value of 1 or more
     * under its package name. For example, with A installed, B stored as 1 and C unseen, it
     * returns C; it returns null if the list is missing, empty or fully skipped.
     */
    protected AppEntry getAppEntryAdmod(Context context) {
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
