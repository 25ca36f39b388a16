/*
 * Stand-in for com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK (not served here).
 */
package com.google.android.gms.ads;

/**
 * The size of a banner. Only the standard banner is used.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
