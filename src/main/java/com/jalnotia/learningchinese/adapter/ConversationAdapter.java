package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
public class ConversationAdapter extends BaseAdapter {
    ArrayList<GeneralEntry> entries = new ArrayList<GeneralEntry>();
    Context mContext;
    int level = 1;

    public ConversationAdapter(Context context, ArrayList<GeneralEntry> arrayList) {
        mContext = context;
        this.entries = arrayList;
    }

    public void setLevel(int level) {
        this.level = level;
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
     * Inflates a fresh row on every call, as ListeningAdapter does.
     */
    private View initContent(View view, final GeneralEntry entry, final int position) {
        View vi;
        ViewHolder holder;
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
        setTitleColor(position, holder.tvTitle);

        if (entry.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent conversationDetail = new Intent(mContext, ConversationDetailActivity.class);
                conversationDetail.putExtra(DefMessage.EXTRA_CONVERSATION_CATEGORY_LEVEL, entry);
                mContext.startActivity(conversationDetail);
            }
        });
        holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.translate((Activity) mContext, entry.getTitle(), "zh-CN");
            }
        });
        return vi;
    }

    /**
     * Cycles through ten title colours by position: 0 gives text_title_color1, 9 gives
     * text_title_color10.
     */
    private void setTitleColor(int position, TextView tvTitle) {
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
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_title_color10));
        }
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvTitle;
        TextView tvTrans;
        ImageView imgTopic;
        ImageButton imgTranslate;
        LinearLayout lnItemPhrase;
    }
}
