/*
 * Stand-in for com.google.android.gms.ads.nativead.MediaView of the Google Mobile Ads SDK (not
 * served here). An empty FrameLayout, inflated from the native ad row layout.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place of a native ad's main image or video.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
