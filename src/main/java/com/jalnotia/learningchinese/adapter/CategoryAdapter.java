/*
 * Supplies list rows from a list of GeneralEntry items, drawing each row either as a native ad or
 * as a category card. getView branches on the entry's type. Ad entries inflate the ad layout, have
 * their asset views registered by ViewHolderAdmod, and are filled by populateNativeAdView. Every
 * other type goes to initContent, which inflates the category layout and sets the title,
 * translation, progress, remote icon, star rating and two click handlers. Both paths tint the row
 * by position modulo 10 through setThemeCategory and setTitleColor, so the ten themes repeat every
 * ten rows. Each call inflates a new view and does not reuse convertView.
 */
package com.jalnotia.learningchinese.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.PharseBookActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.TestActivity;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Objects;

public class CategoryAdapter extends BaseAdapter {
    Context mContext;

    public Resources res;
    /**
     * The adapter reads this list by index in each count, item and view call, and again inside the
     * click listeners when a tap happens. It must be non-null.
     */
    ArrayList<GeneralEntry> entries;

    /**
     * Only replaces the list reference and does nothing else. Clicks on rows already on screen
     * then read the new list at the same position.
     */
    public void setData(ArrayList<GeneralEntry> entries) {
        this.entries = entries;
    }

    public CategoryAdapter(Context mContext, ArrayList<GeneralEntry> list) {
        this.mContext = mContext;
        this.entries = list;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's own id, not its position.
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        final GeneralEntry entry = entries.get(position);
        switch (entry.getType()) {
            // Ad rows are built from the NativeAd stored on the entry itself.
            case GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE:
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_category_ads, null);

                ViewHolderAdmod holderAdmod = new ViewHolderAdmod(convertView);
                // The holder must register the asset views first, because populateNativeAdView
                // reads them back through the NativeAdView getters and throws if any is missing.
                populateNativeAdView(entry.getUnifiedNativeAd(), holderAdmod.getAdView());

                // Ad rows get the same position-based theme image and headline colour as a content
                // row in that slot would.
                ImageView imgTheme = convertView.findViewById(R.id.img_theme);
                setThemeCategory(position, imgTheme);

                TextView tvTitle = convertView.findViewById(R.id.ad_headline);
                setTitleColor(position, tvTitle);
                v = convertView;
                break;

            case GeneralEntry.CONTENT_TYPE:
            // Any unrecognised type falls through to the content layout, so it is drawn as a
            // category card.
            default:
                v = initContent(convertView, entry, position);
                break;
        }

        return v;
    }

    private View initContent(View convertView, final GeneralEntry entry, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.item_category, null);
        final ViewHolder holder = new ViewHolder();

        holder.lnCategory = (LinearLayout) convertView.findViewById(R.id.item_general);
        holder.tvtitle = (TextView) convertView.findViewById(R.id.title);
        holder.tvTranslate = (TextView) convertView.findViewById(R.id.tv_translate);
        holder.img = (ImageView) convertView.findViewById(R.id.img_category);
        holder.imgTheme = (ImageView) convertView.findViewById(R.id.imgTheme);
        holder.btnPractice = (TextView) convertView.findViewById(R.id.btn_practice);
        holder.numbar = (ProgressBar) convertView.findViewById(R.id.numberbar);
        holder.imgStar1 = (ImageView) convertView.findViewById(R.id.img_star1);
        holder.imgStar2 = (ImageView) convertView.findViewById(R.id.img_star2);
        holder.imgStar3 = (ImageView) convertView.findViewById(R.id.img_star3);
        holder.imgStar4 = (ImageView) convertView.findViewById(R.id.img_star4);
        holder.imgStar5 = (ImageView) convertView.findViewById(R.id.img_star5);
        // The holder is stored as the tag, but each call builds a new one and never reads the tag
        // back.
        convertView.setTag(holder);

        holder.tvtitle.setText(entry.getTitle());
        holder.tvTranslate.setText(entry.getTranslate());
        // The percent is passed straight to the ProgressBar, which clamps it to the bar's range.
        holder.numbar.setProgress(entry.getPercent());
        // The icon loads only when the shared loader exists. The URL is the category image base
        // string followed by the entry's icon name; otherwise the layout's default image stays.
        if (HomeActivity.imageloader != null)
            HomeActivity.imageloader.displayImage(mContext.getString(R.string.url_image_category) + entry.getIcon(), holder.img);
        setThemeCategory(position, holder.imgTheme);
        setTitleColor(position, holder.tvtitle);
        // The star count picks how many of the five stars are on, counted from the first. For
        // example, 3 turns on stars 1 to 3 and turns off 4 and 5. Any value outside 1 to 5,
        // including 0, turns all five off.
        switch (entry.getStar()) {
            case 1:
                holder.imgStar1.setImageResource(R.drawable.ic_star_on);
                holder.imgStar2.setImageResource(R.drawable.ic_star_off);
                holder.imgStar3.setImageResource(R.drawable.ic_star_off);
                holder.imgStar4.setImageResource(R.drawable.ic_star_off);
                holder.imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 2:
                holder.imgStar1.setImageResource(R.drawable.ic_star_on);
                holder.imgStar2.setImageResource(R.drawable.ic_star_on);
                holder.imgStar3.setImageResource(R.drawable.ic_star_off);
                holder.imgStar4.setImageResource(R.drawable.ic_star_off);
                holder.imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 3:
                holder.imgStar1.setImageResource(R.drawable.ic_star_on);
                holder.imgStar2.setImageResource(R.drawable.ic_star_on);
                holder.imgStar3.setImageResource(R.drawable.ic_star_on);
                holder.imgStar4.setImageResource(R.drawable.ic_star_off);
                holder.imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 4:
                holder.imgStar1.setImageResource(R.drawable.ic_star_on);
                holder.imgStar2.setImageResource(R.drawable.ic_star_on);
                holder.imgStar3.setImageResource(R.drawable.ic_star_on);
                holder.imgStar4.setImageResource(R.drawable.ic_star_on);
                holder.imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 5:
                holder.imgStar1.setImageResource(R.drawable.ic_star_on);
                holder.imgStar2.setImageResource(R.drawable.ic_star_on);
                holder.imgStar3.setImageResource(R.drawable.ic_star_on);
                holder.imgStar4.setImageResource(R.drawable.ic_star_on);
                holder.imgStar5.setImageResource(R.drawable.ic_star_on);
                break;

            default:
                holder.imgStar1.setImageResource(R.drawable.ic_star_off);
                holder.imgStar2.setImageResource(R.drawable.ic_star_off);
                holder.imgStar3.setImageResource(R.drawable.ic_star_off);
                holder.imgStar4.setImageResource(R.drawable.ic_star_off);
                holder.imgStar5.setImageResource(R.drawable.ic_star_off);
                break;
        }

        holder.lnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type check runs again at click time because the list may have been swapped
                // by setData after the row was built.
                if (entries.get(position).getType() == GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE)
                    return;
                Intent intent = new Intent(mContext, PharseBookActivity.class);
                // The whole entry goes into the intent, so GeneralEntry must be Parcelable or
                // Serializable. The key strings are spelled as shown, so the receiving activity
                // must use the same spelling.
                intent.putExtra("EXTRA_CATEFORY_ENTRY", entries.get(position));
                intent.putExtra("CATEGORY_ID", entries.get(position).getId());
                intent.putExtra("TITLE", entries.get(position).getTitle());
                mContext.startActivity(intent);

            }
        });

        holder.btnPractice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entries.get(position).getType() == GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE)
                    return;
                // Practice passes only the entry, unlike the row tap, which also adds the id and
                // title.
                Intent intent = new Intent(mContext, TestActivity.class);
                intent.putExtra("EXTRA_CATEFORY_ENTRY", entries.get(position));
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Maps the position onto one of ten theme images through its remainder mod 10. For example,
     * position 23 gives 3 and so theme4, and position 19 gives 9, which reaches the final else and
     * so theme10.
     */
    private void setThemeCategory(int position, ImageView imgtheme) {
        position = position % 10;
        if (position == 0) {
            imgtheme.setImageResource(R.drawable.theme1);
        } else if (position == 1) {
            imgtheme.setImageResource(R.drawable.theme2);
        } else if (position == 2) {
            imgtheme.setImageResource(R.drawable.theme3);
        } else if (position == 3) {
            imgtheme.setImageResource(R.drawable.theme4);
        } else if (position == 4) {
            imgtheme.setImageResource(R.drawable.theme5);
        } else if (position == 5) {
            imgtheme.setImageResource(R.drawable.theme6);
        } else if (position == 6) {
            imgtheme.setImageResource(R.drawable.theme7);
        } else if (position == 7) {
            imgtheme.setImageResource(R.drawable.theme8);
        } else if (position == 8) {
            imgtheme.setImageResource(R.drawable.theme9);
        } else {
            imgtheme.setImageResource(R.drawable.theme10);
        }
    }

    /**
     * Uses the same mod 10 mapping as setThemeCategory, so a row's title colour and theme image
     * always correspond. For example, position 10 gives 0 and so text_title_color1.
     */
    private void setTitleColor(int position, TextView tvTitle) {
        position = position % 10;
        if (position == 0) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color1));
        } else if (position == 1) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color2));
        } else if (position == 2) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color3));
        } else if (position == 3) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color4));
        } else if (position == 4) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color5));
        } else if (position == 5) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color6));
        } else if (position == 6) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color7));
        } else if (position == 7) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color8));
        } else if (position == 8) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color9));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color10));
        }
    }

    /**
     * Registers each asset view on the NativeAdView so that populateNativeAdView can find them
     * through its getters. Views that are not registered come back as null there.
     */
    static class ViewHolderAdmod {
        private final NativeAdView adView;

        public NativeAdView getAdView() {
            return adView;
        }

        private ViewHolderAdmod(View itemView) {
            adView = itemView.findViewById(R.id.ad_view);
            // The media slot must be a MediaView, so this cast fails if the layout uses a
            // different view type for ad_media.
            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        }
    }

    /**
     * Holds the category row's views after one findViewById each, so initContent can fill them by
     * name.
     */
    static class ViewHolder {
        LinearLayout lnCategory;
        ImageView img;
        TextView tvtitle;
        TextView btnPractice;
        TextView tvTranslate;

        ImageView imgTheme;
        ImageView imgStar1;
        ImageView imgStar2;
        ImageView imgStar3;
        ImageView imgStar4;
        ImageView imgStar5;
        ProgressBar numbar;
    }

    /**
     * Headline and call-to-action are always set. The body and star rating are hidden with GONE,
     * which collapses their space, while price, store and advertiser use INVISIBLE, which keeps
     * the row layout fixed. A missing icon leaves the icon view as it was.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        ((TextView) Objects.requireNonNull(adView.getHeadlineView())).setText(nativeAd.getHeadline());
        ((TextView) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every native ad, so it's important to
        // check before trying to display them.
        if (TextUtils.isEmpty(nativeAd.getBody())) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.GONE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        // The icon is optional, so without one the icon view keeps whatever the layout shows.
        if (nativeAd.getIcon() != null) {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
        }


        // An empty or null price hides the view but keeps its space, so the store text beside it
        // does not shift.
        if (TextUtils.isEmpty(nativeAd.getPrice())) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (TextUtils.isEmpty(nativeAd.getStore())) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating is a nullable Double and is converted to float for the RatingBar. For
        // example, 4.5 shows four and a half stars.
        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.GONE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView()))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // The advertiser follows the same pattern as store: empty or null hides it with INVISIBLE,
        // and otherwise the text is set before the view is shown.
        if (TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView()))
                    .setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }
}
