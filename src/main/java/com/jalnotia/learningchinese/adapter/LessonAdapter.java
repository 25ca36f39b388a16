/*
 * Lists lessons as rows showing a number counted from 1, the entry title and a theme image chosen
 * by position. Tapping a row opens LessonDetailActivity with that row's entry. getView passes each
 * position to initContent, which builds a new row from item_lesson on every call and captures the
 * entry in the click handler. The backing list is the caller's reference and can be swapped with
 * setData.
 */
package com.jalnotia.learningchinese.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.learningchinese.LessonDetailActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import java.util.ArrayList;

public class LessonAdapter extends BaseAdapter {
    /**
     * The caller's list reference, not a copy; there is no default, so passing a null list makes
     * getCount throw NullPointerException.
     */
    ArrayList<GeneralEntry> entries;
    public Resources res;
    Context mContext;
    /**
     * Starts at -1 and is only read and written through its accessors in this class.
     */
    int posReminder = -1;

    public LessonAdapter(Context context, ArrayList<GeneralEntry> arrayList) {
        mContext = context;
        this.entries = arrayList;
    }

    public ArrayList<GeneralEntry> getEntries() {
        return entries;
    }

    public ArrayList<GeneralEntry> getData() {
        return entries;
    }

    public void setData(ArrayList<GeneralEntry> data) {
        this.entries = data;
    }

    public int getPosReminder() {
        return posReminder;
    }

    public void setPosReminder(int posReminder) {
        this.posReminder = posReminder;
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
        // Row ids come from each entry's own id, not from its position.
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return initContent(convertView, entries.get(position), position);
    }

    /**
     * The view argument is not consulted: each call inflates item_lesson anew, so every row gets
     * its own holder and a fresh click listener.
     */
    private View initContent(View view, final GeneralEntry entry, final int position) {
        View vi;
        ViewHolder holder;
        vi = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_lesson, null);
        // Cache the viewHolder object inside the fresh view
        holder = new ViewHolder();
        holder.tvNumber = (TextView) vi.findViewById(R.id.tv_number);
        holder.tvTitle = (TextView) vi.findViewById(R.id.tv_title);
        holder.imgFav = (ImageView) vi.findViewById(R.id.img_fav);
        holder.imgtheme = (ImageView) vi.findViewById(R.id.imgtheme_lesson);
        holder.lnItemPhrase = (LinearLayout) vi.findViewById(R.id.ln_item_phrase);
        vi.setTag(holder);

        holder.tvTitle.setText(entry.getTitle());
        // Numbers start at 1, so position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");

        setThemeCategory(position, holder.imgtheme);
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lessonDetail = new Intent(mContext, LessonDetailActivity.class);
                // putExtra with a GeneralEntry compiles only because the entry type is
                // Serializable or Parcelable.
                lessonDetail.putExtra("EXTRA_LESSON_ENTRY", entry);
                mContext.startActivity(lessonDetail);
            }
        });
        return vi;
    }

    /**
     * Cycles through ten theme images by position modulo 10. Position 13 gives key 3 and theme4,
     * position 9 falls to the else branch and gets theme10, and position 10 starts again at
     * theme1.
     */
    private void setThemeCategory(int position, ImageView imgtheme) {
        int key = position % 10;
        if (key == 0) {
            imgtheme.setImageResource(R.drawable.theme1);
        } else if (key == 1) {
            imgtheme.setImageResource(R.drawable.theme2);
        } else if (key == 2) {
            imgtheme.setImageResource(R.drawable.theme3);
        } else if (key == 3) {
            imgtheme.setImageResource(R.drawable.theme4);
        } else if (key == 4) {
            imgtheme.setImageResource(R.drawable.theme5);
        } else if (key == 5) {
            imgtheme.setImageResource(R.drawable.theme6);
        } else if (key == 6) {
            imgtheme.setImageResource(R.drawable.theme7);
        } else if (key == 7) {
            imgtheme.setImageResource(R.drawable.theme8);
        } else if (key == 8) {
            imgtheme.setImageResource(R.drawable.theme9);
        }  else {
            imgtheme.setImageResource(R.drawable.theme10);
        }
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvTitle;
        ImageView imgFav;
        ImageView imgtheme;
        LinearLayout lnItemPhrase;
    }
}
