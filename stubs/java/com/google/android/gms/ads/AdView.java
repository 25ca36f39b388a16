/*
 * Stand-in for com.google.android.gms.ads.AdView of the Google Mobile Ads SDK (not served here).
 * An empty FrameLayout whose loadAd never fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view that never shows an ad.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * No ad ever fills, and the view holds no listener to tell, so the banner stays empty.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
