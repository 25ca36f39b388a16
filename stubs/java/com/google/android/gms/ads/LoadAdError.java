/*
 * Stand-in for com.google.android.gms.ads.LoadAdError of the Google Mobile Ads SDK (not served
 * here). Every load in the stand-in fails with NO_FILL.
 */
package com.google.android.gms.ads;

/**
 * The reason an ad load failed.
 */
public class LoadAdError {
    /** The code of a request that succeeded but had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
