/*
 * Stand-in for com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK (not served
 * here). The stand-in never fills, so onAdFailedToLoad is all it ever calls.
 */
package com.google.android.gms.ads;

/**
 * Receives the outcome of a native ad load. Subclasses override what they need.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
