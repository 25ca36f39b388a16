package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

/**
 * Adapter for the reading and idiom lists. Rows show a number, title, translation, theme image and
 * title colour as ListeningAdapter's do. Tapping a row shows its transcript under it (tapping again
 * hides it), and a tapped sentence of the transcript goes to translation.
 */
public class ReadingAdapter extends ListeningAdapter {
    /**
     * The row whose transcript is shown, -1 for none.
     */
    int indexShow = -1;

    public ReadingAdapter(Context context, ArrayList<GeneralEntry> arrayList) {
        super(context, arrayList);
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
        vi = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_read, null);
        holder = new ViewHolder();
        holder.tvNumber = (TextView) vi.findViewById(R.id.tv_number);
        holder.tvTitle = (TextView) vi.findViewById(R.id.tv_title);
        holder.tvTrans = (TextView) vi.findViewById(R.id.tv_translate);
        holder.tvTranscript = (TextView) vi.findViewById(R.id.tv_transcript);
        holder.imgtheme = (ImageView) vi.findViewById(R.id.imgtheme_lesson);
        holder.imgTranslate = (ImageButton) vi.findViewById(R.id.img_translate);
        holder.lnItemPhrase = (LinearLayout) vi.findViewById(R.id.ln_item_phrase);
        vi.setTag(holder);

        holder.tvTitle.setText(entry.getTitle());
        // Numbers are 1-based, so position 0 shows "1".
        holder.tvNumber.setText((position + 1) + "");
        holder.tvTrans.setText(entry.getTranslate());

        setThemeCategory(position, holder.imgtheme);
        setTitleColor(position, holder.tvTitle);

        if (entry.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }

        if (position == indexShow) {
            holder.tvTranscript.setVisibility(View.VISIBLE);
            holder.tvTranscript.setText(entry.getTranscript());
            // A tapped sentence of the transcript is sent for translation.
            Util.touchTranslate((Activity) mContext, holder.tvTranscript, entry.getTranscript());
        } else {
            holder.tvTranscript.setVisibility(View.GONE);
        }

        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (indexShow == position) {
                    indexShow = -1;
                    notifyDataSetChanged();
                    return;
                }
                indexShow = position;
                // Idioms read for Vietnamese carry no transcript; it is fetched by id (message 7).
                if (entry.getTranscript().equals("")) {
                    getTranscript(entry);
                } else {
                    notifyDataSetChanged();
                }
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
     * Reads the entry's transcript off the main thread, stores it in the entry and shows it.
     */
    private void getTranscript(final GeneralEntry entry) {
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(Def.MESS_ID_GET_READ_TRANSCRIPT);
        mess.setData(entry.getId());
        Handler handlerFinish = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess outputMess = (WebserviceMess) msg.obj;
                if (outputMess == null) return false;
                entry.setTranscript((String) outputMess.getData());
                notifyDataSetChanged();
                return false;
            }
        });

        new ServerDataController(mContext, handlerFinish, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    static class ViewHolder {
        TextView tvNumber;
        TextView tvTitle;
        TextView tvTrans;
        TextView tvTranscript;
        ImageView imgtheme;
        ImageButton imgTranslate;
        LinearLayout lnItemPhrase;
    }
}
