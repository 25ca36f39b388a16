/*
 * Stand-in for com.google.ads.mediation.admob.AdMobAdapter of the Google Mobile Ads SDK (not
 * served here). Only its class object is used, as the key of AdRequest.Builder's network extras.
 */
package com.google.ads.mediation.admob;

/**
 * The AdMob network adapter, named when passing extras with a request.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
