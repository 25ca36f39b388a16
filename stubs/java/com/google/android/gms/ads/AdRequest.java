/*
 * Stand-in for com.google.android.gms.ads.AdRequest of the Google Mobile Ads SDK (not served
 * here). The request carries nothing, since the stand-in never asks anyone for an ad.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * One ad request, made with {@link Builder}.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /**
         * Accepted and ignored: there is no mediation network behind the stand-in.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
