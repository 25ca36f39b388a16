/*
 * Builds rows for the conversation topic list on top of ListeningAdapter, which supplies entries,
 * mContext and setTitleColor. Each row gets its 1-based number, title and translation, the topic
 * image through the shared loader, and a title colour picked by position. A row tap starts
 * ConversationDetailActivity with the whole entry. The translate button sends the title to
 * translation with the language code "zh-CN".
 */
package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.learningchinese.ConversationDetailActivity;
import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.DefMessage;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import java.util.ArrayList;

/**
 * Adapter for the conversation topics of one level. Rows show a number, title, translation, the
 * topic image and title colour, and open ConversationDetailActivity for their entry.
 */
public class ConversationAdapter extends ListeningAdapter {
    int level = 1;

    public ConversationAdapter(Context context, ArrayList<GeneralEntry> arrayList) {
        super(context, arrayList);
    }

    /**
     * Only stores the value; the caller sets it before the list is shown.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The recycled convertView is passed on but initContent makes a new row anyway.
        return initContent(convertView, entries.get(position), position);
    }

    /**
     * Inflates a fresh row on every call, as ListeningAdapter does.
     */
    private View initContent(View view, final GeneralEntry entry, final int position) {
        View vi;
        ViewHolder holder;
        // Inflating with a null parent means the row's root layout parameters from the layout file
        // are not applied.
        vi = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_conversation, null);
        holder = new ViewHolder();
        holder.tvNumber = (TextView) vi.findViewById(R.id.tv_number);
        holder.tvTitle = (TextView) vi.findViewById(R.id.tv_title);
        holder.tvTrans = (TextView) vi.findViewById(R.id.tv_translate);
        holder.imgTopic = (ImageView) vi.findViewById(R.id.img_topic);
        holder.imgTranslate = (ImageButton) vi.findViewById(R.id.img_translate);
        holder.lnItemPhrase = (LinearLayout) vi.findViewById(R.id.ln_item_phrase);
        vi.setTag(holder);

        holder.tvTitle.setText(entry.getTitle());
        // Numbers are 1-based, so position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");
        holder.tvTrans.setText(entry.getTranslate());

        // The shared loader may not exist yet. The image then stays empty.
        if (HomeActivity.imageloader != null)
            HomeActivity.imageloader.displayImage(entry.getImageUrl(mContext), holder.imgTopic);
        // The colour comes from ListeningAdapter and depends only on the position, not the entry.
        setTitleColor(position, holder.tvTitle);

        // The translate button shows only for entries flagged to show it, and GONE frees its
        // space.
        if (entry.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole GeneralEntry travels in the extra, so the detail screen needs nothing
                // else to load its topic.
                Intent conversationDetail = new Intent(mContext, ConversationDetailActivity.class);
                conversationDetail.putExtra(DefMessage.EXTRA_CONVERSATION_CATEGORY_LEVEL, entry);
                mContext.startActivity(conversationDetail);
            }
        });
        holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast works only when the adapter was built with an Activity as its context.
                Util.translate((Activity) mContext, entry.getTitle(), "zh-CN");
            }
        });
        return vi;
    }

    /**
     * Holds the row's views.
     */
    static class ViewHolder {
        TextView tvNumber;
        TextView tvTitle;
        TextView tvTrans;
        ImageView imgTopic;
        ImageButton imgTranslate;
        LinearLayout lnItemPhrase;
    }
}
