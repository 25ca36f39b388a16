package mivavo.lib.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mivavo.library.R;

import mivavo.lib.controler.ReferenceControl;

/**
 * Puts a banner ad into the screen's R.id.lnAdmob container. Nothing is added or requested for a
 * pro user, when offline, or when the screen has no such container.
 */
public class AdsUtil {

    public static void addAdMod(Activity activity) {
        addBanner(activity, (ViewGroup) activity.findViewById(R.id.lnAdmob));
    }

    /**
     * The container is looked up in the given view, such as a fragment's root.
     */
    public static void addAdMod(Activity activity, View view) {
        if (view == null) {
            return;
        }
        addBanner(activity, (ViewGroup) view.findViewById(R.id.lnAdmob));
    }

    private static void addBanner(Activity activity, ViewGroup container) {
        if (activity == null || container == null || ReferenceControl.isProActive(activity)
                || !UtilFunction.isOnline(activity)) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admod_id_banner));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
