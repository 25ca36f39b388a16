/*
 * Lists listening conversations as rows showing a number counted from 1, a title, a translation, a
 * theme image and a title colour. Both the image and the colour are chosen by position modulo 10.
 * getView passes each position to initContent, which inflates a new item_read row on every call
 * and wires two handlers with the entry captured. Tapping the row opens ConversationDetailActivity
 * with the entry. Tapping the translate button, which shows only when the entry asks for it, sends
 * the title to Util.translate. The backing list is the caller's reference and can be replaced with
 * setData.
 */
package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.learningchinese.ConversationDetailActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import java.util.ArrayList;

public class ListeningAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with the caller's reference; the list is not
     * copied.
     */
    ArrayList<GeneralEntry> entries = new ArrayList<GeneralEntry>();
    public Resources res;
    Context mContext;

    /**
     * The context must be an Activity because the translate handler casts it.
     */
    public ListeningAdapter(Context context, ArrayList<GeneralEntry> arrayList) {
        mContext = context;
        this.entries = arrayList;
    }

    public ArrayList<GeneralEntry> getData() {
        return entries;
    }

    public void setData(ArrayList<GeneralEntry> data) {
        this.entries = data;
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
        return entries.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return initContent(convertView, entries.get(position), position);
    }

    /**
     * The view argument is ignored; a new row and holder are built for each position.
     */
    private View initContent(View view, final GeneralEntry entry, final int position) {
        View vi;
        ViewHolder holder;
        vi = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_read, null);
        // Cache the viewHolder object inside the fresh view
        holder = new ViewHolder();
        holder.tvNumber = (TextView) vi.findViewById(R.id.tv_number);
        holder.tvTitle = (TextView) vi.findViewById(R.id.tv_title);
        holder.tvTrans = (TextView) vi.findViewById(R.id.tv_translate);
        holder.imgFav = (ImageView) vi.findViewById(R.id.img_fav);
        holder.imgtheme = (ImageView) vi.findViewById(R.id.imgtheme_lesson);
        holder.imgTranslate = (ImageButton) vi.findViewById(R.id.img_translate);
        holder.lnItemPhrase = (LinearLayout) vi.findViewById(R.id.ln_item_phrase);
        vi.setTag(holder);

        holder.tvTitle.setText(entry.getTitle());
        // Numbers start at 1, so position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");
        holder.tvTrans.setText(entry.getTranslate());

        setThemeCategory(position, holder.imgtheme);
        // Both helpers use the same modulo-10 key, so a row's image and title colour always come
        // from the same slot.
        setTitleColor(position, holder.tvTitle);

        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        if (entry.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent conversationDetail = new Intent(mContext, ConversationDetailActivity.class);
                // putExtra with a GeneralEntry compiles only because the entry type is
                // Serializable or Parcelable.
                conversationDetail.putExtra("EXTRA_CONVERSATION_CATEGORY_LEVEL", entry);
                mContext.startActivity(conversationDetail);
            }
        });
        holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Translates the title, not the getKorean text that the phrase adapters use;
                // throws ClassCastException if mContext is not an Activity.
                Util.translate((Activity) mContext, entry.getTitle(), "zh-CN");
            }
        });
        return vi;
    }

    /**
     * Cycles through ten theme images: position 13 gives key 3 and theme4, position 19 falls to
     * the else branch and gets theme10.
     */
    void setThemeCategory(int position, ImageView imgtheme) {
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

    /**
     * Matches setThemeCategory slot for slot; for example, position 21 gives key 1, so the row
     * gets theme2 and text_title_color2.
     */
    void setTitleColor(int position, TextView tvTitle) {
        int key = position % 10;
        if (key == 0) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color1));
        } else if (key == 1) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color2));
        } else if (key == 2) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color3));
        } else if (key == 3) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color4));
        } else if (key == 4) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color5));
        } else if (key == 5) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color6));
        } else if (key == 6) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color7));
        } else if (key == 7) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color8));
        } else if (key == 8) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color9));
        }  else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color10));
        }
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvTitle;
        TextView tvTrans;
        ImageView imgFav;
        ImageView imgtheme;
        ImageButton imgTranslate;
        LinearLayout lnItemPhrase;
    }
}
