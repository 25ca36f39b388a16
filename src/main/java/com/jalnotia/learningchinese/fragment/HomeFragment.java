/*
 * Shows the lesson categories in a ListView and a GridView that share one CategoryAdapter. getData
 * asks ServerDataController for the category list on the thread pool; the handler callback stores
 * it, applies bookmark state and sets the adapter. In landscape it then adds a banner through
 * AdsUtil; in portrait it loads up to NUMBER_OF_ADS native ads unless the list already holds ad
 * rows. Loaded ads become ad-type GeneralEntry rows inserted into lstcategory at spaced positions,
 * and if none load a banner is added instead.
 */
package com.jalnotia.learningchinese.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.adapter.CategoryAdapter;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeFragment extends Fragment {
    /**
     * How many native ads one loadAds call asks for.
     */
    public static final int NUMBER_OF_ADS = 4;

    ListView list;
    GridView gridviewCategory;
    CategoryAdapter adapter;

    private View fragment;

    private AdLoader adLoader;
    /**
     * Ads gathered during one load, cleared before each new load.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Backing list of the shared adapter; ad rows are inserted into it in place.
     */
    ArrayList<GeneralEntry> lstcategory;

    public HomeFragment() {
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_phrase, container, false);
        TextView tv_title = requireActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.app_name));

        list = (ListView) fragment.findViewById(R.id.listcategory);
        gridviewCategory = fragment.findViewById(R.id.gridview_category);

        getData();

        return fragment;
    }

    private void getData() {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(Def.MESS_ID_GET_LIST_CATEGORY);
        new ServerDataController(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The reply arrives on this handler; a missing output message ends handling after
                // the fade-in.
                UtilFunction.fadeInView(list, 500);
                WebserviceMess outputMess = (WebserviceMess) msg.obj;
                if (outputMess == null) return false;
                // The controller's data must be a list of GeneralEntry for this cast to hold.
                lstcategory = (ArrayList<GeneralEntry>) outputMess.getData();
                if (lstcategory != null && lstcategory.size() != 0) {
                    // The reply is asynchronous, so the fragment may no longer be attached when it
                    // comes back.
                    if (getActivity() != null && isAdded()) {
                        BookMarkDB mdb = new BookMarkDB(getActivity());
                        mdb.setCategoryBookMark(lstcategory);

                        adapter = new CategoryAdapter(getActivity(), lstcategory);
                        list.setAdapter(adapter);
                        gridviewCategory.setAdapter(adapter);

                        if (UtilFunction.isLandScape(getActivity())) {
                            AdsUtil.addAdMod(getActivity(), fragment);
                        } else {
                            // Skips a new ad load when lstcategory already contains ad rows.
                            if (isAdded() && !isHasNativeAds()) loadNativeAds();
                        }
                    }
                }
                return false;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes bookmark state on return to the screen, once data has loaded.
        if (adapter != null && lstcategory != null) {
            // update bookmark
            BookMarkDB mdb = new BookMarkDB(getActivity());
            mdb.setCategoryBookMark(lstcategory);
            adapter.setData(lstcategory);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Load ads
     */
    private void loadNativeAds() {
        // Offline, neither native ads nor a banner are added.
        if (!UtilFunction.isOnline(requireActivity())) return;
        // Ads of an earlier view are not inserted again with the new batch.
        mNativeAds.clear();

        AdLoader.Builder builder = new AdLoader.Builder(Objects.requireNonNull(getActivity()), getString(R.string.admob_id_native));
        adLoader =
                builder
                        .forNativeAd(
                                new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(final NativeAd nativeAd) {
                                        // Each loaded ad is collected, and insertion waits until
                                        // the loader has stopped loading, so the whole batch goes
                                        // in at once.
                                        mNativeAds.add(nativeAd);
                                        if (!adLoader.isLoading()) {
                                            insertAdsInMenuItems();
                                        }
                                    }
                                })
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        Log.e(
                                                "MainActivity",
                                                "The previous native ad failed to load. Attempting to"
                                                        + " load another.");
                                        // A failure also triggers insertion once loading ends, so
                                        // whatever arrived is placed, or a banner shown if nothing
                                        // did.
                                        if (!adLoader.isLoading()) {
                                            insertAdsInMenuItems();
                                        }
                                    }
                                })
                        .build();
        Bundle extras = new Bundle();
        AdRequest request =
                new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();

        // Requests up to NUMBER_OF_ADS ads in one call.
        adLoader.loadAds(request, NUMBER_OF_ADS);
    }

    /**
     * Insert ads to list view
     */
    private void insertAdsInMenuItems() {
        // No ads loaded: fall back to a banner; this check also keeps the division below from
        // dividing by zero.
        if (mNativeAds.size() <= 0) {
            AdsUtil.addAdMod(getActivity(), fragment);
            return;
        }

        // Spacing between ads: 10 categories and 4 ads give 10 / 4 + 1 = 3; starting at 2, ads
        // land at 2, 5, 8 and 11 as the list grows.
        int offset = lstcategory.size() / mNativeAds.size() + 1;
        int index = UtilRandom.random(1, 3);
        for (NativeAd ad : mNativeAds) {
            GeneralEntry entry = new GeneralEntry();
            entry.setType(GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE);
            entry.setUnifiedNativeAd(ad);
            // An index past the end is moved to the last position, so the ad goes just before the
            // final row.
            index = index > lstcategory.size() - 1 ? lstcategory.size() - 1 : index;
            lstcategory.add(index, entry);
            if (adapter != null) {
                // The adapter is refreshed after each insertion.
                adapter.setData(lstcategory);
                adapter.notifyDataSetChanged();
            }
            index = index + offset;
        }
    }

    /**
     * Checks whether the category list already contains native ads
     */
    private boolean isHasNativeAds() {
        // Scans the list for any row of ad type.
        if (lstcategory == null || lstcategory.size() == 0) return false;
        for (GeneralEntry entry : lstcategory) {
            if (entry.getType() == GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE) return true;
        }
        return false;
    }
}
