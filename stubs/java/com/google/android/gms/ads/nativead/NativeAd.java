/*
 * Stand-in for com.google.android.gms.ads.nativead.NativeAd of the Google Mobile Ads SDK (not
 * served here). No instance is ever made, since the stand-in's AdLoader never fills.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

/**
 * The assets of one native ad, as CategoryAdapter shows them.
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract String getBody();

    public abstract Image getIcon();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    /**
     * An image asset of an ad.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }

    /**
     * Told once for each native ad that loads.
     */
    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
