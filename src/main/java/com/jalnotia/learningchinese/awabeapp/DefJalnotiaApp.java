package com.jalnotia.learningchinese.awabeapp;

import android.content.Context;

import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;

/**
 * Shared state of the developer's-apps module: the app list, loaded once by JalnotiaAppController
 * and shared by every screen, and the flag that skips the rating screen.
 */
public class DefJalnotiaApp {
    /**
     * Null or empty until the downloaded app-list database has been read.
     */
    public static ArrayList<AppEntry> appList;

    /**
     * Stored with ReferenceControl's int values; the other keys there are package names, so this
     * key cannot clash with them.
     */
    private static final String KEY_SKIP_RATING_APP = "KEY_SKIP_RATING_APP";

    /**
     * True once the user has chosen "later" on the rating screen, or has rated the app.
     */
    public static boolean isSkipRatingApp(Context context) {
        return ReferenceControl.isRatedApp(context) || ReferenceControl.getIntValue(context, KEY_SKIP_RATING_APP) > 0;
    }

    public static void setSkipRatingApp(Context context, boolean isSkip) {
        ReferenceControl.setIntValue(context, KEY_SKIP_RATING_APP, isSkip ? 1 : 0);
    }
}
