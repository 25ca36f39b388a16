/*
 * Base activity that the app's screens can extend for shared ad and cross-promotion behaviour.
 * onCreate starts the Mobile Ads SDK. Subclasses then call initAds to add a banner and/or preload
 * an interstitial, which showInterstitial displays later. getAppList fills the static
 * DefJalnotiaApp.appList in the background, and getAppEntryAdmod reads that same list, returning
 * null while it is null or empty.
 */
package com.jalnotia.learningchinese.base;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.awabeapp.AppEntry;
import com.jalnotia.learningchinese.awabeapp.JalnotiaAppController;
import com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

public class BaseActionBarActivity extends AppCompatActivity {
    /******** admod & full ********/
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //init admod
        MobileAds.initialize(this);
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of calling super, so the default back handling does
        // not run.
        finish();
    }

    protected void getAppList(){
        // The list is static and shared by every activity, so once it holds entries no further
        // fetch starts; a null or empty list starts a new one.
        if(com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList!=null&&com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList.size()>0)
            return;
        WebserviceMess wsm = new WebserviceMess();
        wsm.setMessId(0);

        // The Handler binds to the calling thread's looper, so when it is created on the main
        // thread the callback below runs there.
        JalnotiaAppController controller = new JalnotiaAppController(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess mess = (WebserviceMess) msg.obj;
                // Whatever getData returns replaces the shared list; a null result leaves it null,
                // so the next getAppList call fetches again.
                com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList = (ArrayList<AppEntry>) mess.getData();

                return false;
            }
        }), wsm);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so it is
        // not queued behind other tasks.
        controller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /***
     * init admod
     */
    protected void initAds(boolean isBannerAds, boolean isFullAds){
        // Pro users get neither a banner nor an interstitial.
        if(ReferenceControl.isProActive(this))
            return;
        if(isBannerAds){
            AdsUtil.addAdMod(this);
        }
        if(isFullAds){
            int random = UtilRandom.random(0, 9);
            // A draw of 0 skips the interstitial for this call, so not every screen preloads one.
            if(random >= 1){
                Bundle extras = new Bundle();
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

                // Loading is asynchronous: mInterstitialAd keeps its previous value until one of
                // the callbacks below runs.
                InterstitialAd.load(this, this.getString(R.string.admod_id_interstitial), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
            }
        }
    }

    public void showInterstitial() {
        // Does nothing until a load has succeeded; any exception from show is swallowed.
        try{
            if (mInterstitialAd != null) {
                mInterstitialAd.show(BaseActionBarActivity.this);
            }
        }catch (Exception ex){
        }
    }

    protected AppEntry getAppEntryAdmod(Context mContext){
        if(com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList==null)
            return null;
        if(com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList.size()==0)
            return null;
        AppEntry appItem = null;
        // Returns the first entry, in list order, whose package is not installed and whose stored
        // count under that package name is zero or less; null if none passes.
        for (AppEntry item:com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp.appList
        ) {
            boolean isInstall = UtilFunction.isAppInstall(mContext, item.getStrpackage());
            if(isInstall){
                continue;
            }

            //filter out app already show
            int nCount = ReferenceControl.getIntValue(mContext, item.getStrpackage());
            if(nCount > 0){
                continue;
            }
            appItem = item;
            break;
        }
        return appItem;
    }
    /******** admod & full ********/
}
