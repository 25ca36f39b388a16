/*
 * Static helpers for the screens. They check the network, installed packages and the screen, fade
 * views in, and open, share or mail through intents. Status-bar colour and screen width are passed
 * on to Util. startComboTranslate and startChineseWriting read a package name from a string
 * resource and go through openAppOrMarket. That method launches the app with openApp when
 * isAppInstall finds it, and otherwise opens its page with gotoAppMarket.
 */
package mivavo.lib.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.jalnotia.learningchinese.common.Util;
import com.mivavo.library.R;

public class UtilFunction {
    /**
     * Package whose store page showEnableGoogle opens.
     */
    private static final String PACKAGE_GOOGLE_APP = "com.google.android.googlequicksearchbox";

    /**
     * True when the active network is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the info is null and the device
        // counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAppInstall(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only whether the lookup succeeds matters, and
            // NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLandScape(Context context) {
        // Portrait and undefined orientations both give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True on a large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits. The size constants rise from small to extra-large, so
        // >= LARGE covers large and extra-large, while an undefined size gives false.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void fadeInView(View view, int duration) {
        // Runs as a view animation, which changes only how the view is drawn. The view's alpha
        // property and visibility are left as they are, and the fade always starts fully
        // transparent.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(duration);
        view.startAnimation(fadeIn);
    }

    public static void fadein(Activity activity, int viewId, int duration) {
        fadeInView(activity.findViewById(viewId), duration);
    }

    /**
     * Opens the package's page in the store app, or on the store's web site when no store app is
     * there.
     */
    public static void gotoAppMarket(Context context, String packageName) {
        try {
            // The market: link goes to an installed store app. When none can take it,
            // ActivityNotFoundException sends the user to the web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Starts the package's launcher activity; does nothing when it has none.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // NEW_TASK lets the other app open in its own task and lets a context that is not an
        // activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void share(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time and uses the subject as its title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Opens a mail to the address with the subject; does nothing when no mail app is there.
     */
    public static void sendFeedback(Activity activity, String subject, String email) {
        // ACTION_SENDTO with a mailto: URI limits the choice to mail apps. The address travels
        // only in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void startComboTranslate(Activity activity) {
        openAppOrMarket(activity, activity.getString(R.string.package_combo_translate));
    }

    public static void startChineseWriting(Activity activity) {
        openAppOrMarket(activity, activity.getString(R.string.package_chinese_writing));
    }

    private static void openAppOrMarket(Activity activity, String packageName) {
        // An installed package with no launcher activity ends in openApp doing nothing; it is not
        // sent to the store.
        if (isAppInstall(activity, packageName)) {
            openApp(activity, packageName);
        } else {
            gotoAppMarket(activity, packageName);
        }
    }

    /**
     * Speech input needs the Google app: its store page is opened so the user can install or
     * enable it.
     */
    public static void showEnableGoogle(Activity activity) {
        gotoAppMarket(activity, PACKAGE_GOOGLE_APP);
    }

    public static void changeSystemStatusBarColorId(int colorId, Activity activity) {
        // Forwards unchanged to Util.changeSystemStatusBar, with the arguments swapped into that
        // method's order.
        Util.changeSystemStatusBar(colorId, activity);
    }

    public static int getSreenWidth(Context context, double dPercent) {
        // Forwards context and dPercent unchanged to Util.getSreenWidth.
        return Util.getSreenWidth(context, dPercent);
    }
}
