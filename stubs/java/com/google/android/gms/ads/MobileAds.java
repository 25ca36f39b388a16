/*
 * Stand-in for com.google.android.gms.ads.MobileAds of the Google Mobile Ads SDK (not served
 * here).
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK start-up. The stand-in has nothing to start.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
