/*
 * Binds phrase entries to rows of a caller-chosen layout and lets each row play its phrase, open a
 * translation or toggle its bookmark. Views are reused through a ViewHolder kept in the view's
 * tag, and every bind resets every field it touches, so a recycled row keeps nothing from its last
 * phrase. Highlight state lives in indexCurrent and posReminder; the setters only store it, so the
 * owner must call notifyDataSetChanged afterwards. Bookmark toggles write through BookMarkDB and
 * redraw the list themselves.
 */
package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;

import java.util.ArrayList;

/**
 * Adapter for phrase rows: Chinese, pinyin, translation and the favourite mark. The row at
 * indexCurrent is highlighted; until a row is made current, the reminded row (posReminder) is.
 * Tapping a row hands its position to the OnClickPhrase owner, which plays it.
 */
public class PhraseAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's own list, so a caller that edits that list
     * and calls notifyDataSetChanged sees the rows change, as SearchFragment does with its result
     * list.
     */
    ArrayList<GeneralEntry> entries = new ArrayList<GeneralEntry>();
    Context mContext;
    /**
     * Layout resource inflated for new rows; it must hold every id getView looks up, or the
     * lookups give null and the first setText throws.
     */
    int layout;
    OnClickPhrase onClickPhrase;
    /**
     * -1 matches no position, so nothing is highlighted until one of these is set.
     */
    int indexCurrent = -1;
    /**
     * Only used while indexCurrent is -1: with posReminder 3, row 3 is green until
     * setIndexCurrent(5), after which only row 5 is.
     */
    int posReminder = -1;

    public PhraseAdapter(Context context, int layout, ArrayList<GeneralEntry> arrayList, OnClickPhrase onClickPhrase) {
        mContext = context;
        this.layout = layout;
        this.entries = arrayList;
        this.onClickPhrase = onClickPhrase;
    }

    /**
     * Keeps the caller's list by reference; the caller refreshes the list view.
     */
    public void setData(ArrayList<GeneralEntry> data) {
        this.entries = data;
    }

    public void setPosReminder(int posReminder) {
        this.posReminder = posReminder;
    }

    /**
     * Does not redraw; SearchFragment.playSoundPhrase calls notifyDataSetChanged right after.
     */
    public void setIndexCurrent(int index) {
        this.indexCurrent = index;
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
        // Uses the entry's own id rather than its position.
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder;
        // A null view means no row to recycle, so one is inflated and its child views are looked
        // up once.
        if (view == null) {
            vi = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(layout, null);
            holder = new ViewHolder();
            holder.tvchinese = (TextView) vi.findViewById(R.id.tvchinese);
            holder.tvyinpin = (TextView) vi.findViewById(R.id.tvyinpin);
            holder.tvtranslate = (TextView) vi.findViewById(R.id.tvtranslate);
            holder.imgFav = (ImageView) vi.findViewById(R.id.img_fav);
            holder.imgTranslate = (ImageView) vi.findViewById(R.id.img_translate);
            holder.icspeak = (CircleButton) vi.findViewById(R.id.ic_speak);
            holder.lnItemPhrase = (LinearLayout) vi.findViewById(R.id.ln_item_phrase);
            // Cache the viewHolder object inside the fresh view
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // Held final so the translate listener keeps this row's entry.
        final GeneralEntry entry = entries.get(position);
        holder.tvchinese.setText(entry.getKorean());
        holder.tvyinpin.setText(entry.getPinyin());
        holder.tvtranslate.setText(entry.getTranslate());

        if (entry.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }

        if (entry.isRemind()) {
            holder.imgFav.setImageResource(R.drawable.ic_favorate_on);
        } else {
            holder.imgFav.setImageResource(R.drawable.ic_favorate_off);
        }

        // Worked case: indexCurrent -1 and posReminder 2 colours only row 2; indexCurrent 0
        // colours only row 0 whatever posReminder holds.
        if (position == indexCurrent || (indexCurrent == -1 && position == posReminder)) {
            holder.tvchinese.setTextColor(mContext.getResources().getColor(
                    R.color.background_light_green_a700_color));
            holder.icspeak.setColor(mContext.getResources().getColor(
                    R.color.background_light_green_a700_color));
        } else {
            holder.tvchinese.setTextColor(mContext.getResources().getColor(
                    R.color.main_jalnotia));
            holder.icspeak.setColor(mContext.getResources().getColor(
                    R.color.main_jalnotia));
        }

        // Listeners are set again on every bind so a recycled view reports its current position,
        // not the one it was first made for.
        holder.icspeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPhrase != null) onClickPhrase.playSoundPhrase(position);
            }
        });
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPhrase != null) onClickPhrase.playSoundPhrase(position);
            }
        });
        holder.imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFav(entries.get(position));
            }
        });
        holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, or this cast throws when the button is tapped.
                Util.translate((Activity) mContext, entry.getKorean(), "zh-CN");
            }
        });
        return vi;
    }

    /**
     * Flips the entry's remind flag and stores it, then redraws the mark.
     */
    private void addFav(GeneralEntry entry) {
        BookMarkDB bookMarkDB = new BookMarkDB(mContext);
        if (entry.isRemind()) {
            // removeRemindEntry clears the flag on the entry too
            bookMarkDB.removeRemindEntry(entry);
            Toast.makeText(mContext, R.string.delete_remind, Toast.LENGTH_LONG).show();
        } else {
            entry.setRemind(true);
            bookMarkDB.addBookmarkEntry(entry);
            Toast.makeText(mContext, R.string.add_remind_sucessful, Toast.LENGTH_LONG).show();
        }
        // Redraws every row so the tapped mark shows its new state.
        notifyDataSetChanged();
    }

    /**
     * Keeps the child lookups so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView tvchinese;
        TextView tvyinpin;
        TextView tvtranslate;
        ImageView imgFav;
        ImageView imgTranslate;
        CircleButton icspeak;
        LinearLayout lnItemPhrase;
    }
}
