/*
 * Binds listening phrases to list rows and plays each phrase's audio when it is tapped. getView
 * fills each recycled item_listening row with the entry's pinyin, getKorean text and translation,
 * and shows the translate button only when the entry asks for it. It also colours the row at
 * indexCurrent green and all other rows in the main colour. A tap on the speaker or on the row
 * goes to the OnClickListening listener when one was given; otherwise it goes to playSounds.
 * playSounds plays the cached file from the listening folder through a single MediaPlayer and
 * speaks the title if anything fails.
 */
package com.jalnotia.learningchinese.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.markushi.ui.CircleButton;

import com.jalnotia.learningchinese.HomeActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickListening;

import mivavo.lib.common.UtilStorage;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/*
 * ListeningPhraseAdapter
 */
public class ListeningPhraseAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference rather than a copy; the constructor replaces this initial
     * empty list.
     */
    ArrayList<GeneralEntry> entries = new ArrayList<GeneralEntry>();
    public Resources res;
    /**
     * Typed as Activity, so translation needs no cast and any Activity passed in works.
     */
    Activity mContext;
    MediaPlayer mp;
    /**
     * Position of the highlighted row; -1 matches no position, so no row is highlighted until
     * setIndexCurrent is called.
     */
    int indexCurrent = -1;
    /**
     * When non-null, taps are passed to this listener by position and the adapter's own player is
     * not used.
     */
    OnClickListening onClickListening;

    public ArrayList<GeneralEntry> getData() {
        return entries;
    }

    /**
     * Swaps the list reference; rows and later taps read the field when they run, so both use the
     * new list.
     */
    public void setData(ArrayList<GeneralEntry> data) {
        this.entries = data;
    }

    public void setIndexCurrent(int index) {
        this.indexCurrent = index;
    }

    public ListeningPhraseAdapter(Activity activitySpeak, int c_type,
                                  ArrayList<GeneralEntry> arrayList, OnClickListening onClickListening) {
        mContext = activitySpeak;
        this.entries = arrayList;
        this.onClickListening = onClickListening;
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
    public View getView(final int position, View view, ViewGroup parent) {
        View vi = view;
        ViewHolder holder;
        // A null view means there is no recycled row, so the layout is inflated and its children
        // are looked up once; a recycled row brings its holder back through the tag.
        if (view == null) {
            vi = ((LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_listening, null);
            holder = new ViewHolder();
            holder.tvchinese = (TextView) vi.findViewById(R.id.tvchinese);
            holder.tvtranslate = (TextView) vi.findViewById(R.id.tvtranslate);
            holder.tvyinpin = (TextView) vi.findViewById(R.id.tvyinpin);
            holder.img = (ImageView) vi.findViewById(R.id.img_sound);
            holder.imgTranslate = (ImageView) vi.findViewById(R.id.img_translate);
            holder.icspeak = (CircleButton) vi.findViewById(R.id.ic_speak);
            holder.lnItemPhrase = (LinearLayout) vi
                    .findViewById(R.id.ln_item_phrase);
            // Cache the viewHolder object inside the fresh view
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        final GeneralEntry item = entries.get(position);
        holder.tvyinpin.setText(item.getPinyin());
        holder.tvchinese.setText(item.getKorean());
        holder.tvtranslate.setText(item.getTranslate());
        if (item.isShowTranslate()) {
            holder.imgTranslate.setVisibility(View.VISIBLE);
        } else {
            holder.imgTranslate.setVisibility(View.GONE);
        }
        // Both branches set colours because a recycled row may still carry the highlight from
        // another position.
        if (position == indexCurrent) {
            holder.tvchinese.setTextColor(mContext
                    .getResources()
                    .getColor(R.color.background_light_green_a700_color));
            holder.icspeak.setColor(mContext.getResources().getColor(
                    R.color.background_light_green_a700_color));
        } else {
            holder.tvchinese.setTextColor(mContext.getResources().getColor(
                    R.color.main_jalnotia));
            holder.icspeak.setColor(mContext.getResources().getColor(
                    R.color.main_jalnotia));
        }
        // Listeners are reattached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.icspeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListening != null) {
                    onClickListening.playSoundListening(position);
                } else {
                    // Reads the list at tap time, so a list swapped by setData after binding is
                    // the one that gets played.
                    playSounds(entries.get(position));
                }
            }
        });
        holder.lnItemPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListening != null) {
                    onClickListening.playSoundListening(position);
                } else {
                    playSounds(entries.get(position));
                }
            }
        });
        holder.imgTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.translate(mContext, item.getKorean(), "zh-CN");
            }
        });
        return vi;
    }

    static class ViewHolder {
        TextView tvchinese;
        TextView tvyinpin;
        TextView tvtranslate;
        ImageView img;
        ImageView imgTranslate;
        CircleButton icspeak;
        LinearLayout lnItemPhrase;
    }

    /**
     * Returns true when the cached file starts playing and false when any step throws; in that
     * case the entry title is spoken instead.
     */
    protected boolean playSounds(GeneralEntry item) {
        // Resets the existing player to its idle state, or creates a player on the first call or
        // after a failure has cleared it.
        if (mp != null) {
            mp.reset();
        } else {
            mp = new MediaPlayer();
        }
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            String fileName = item.getMp3();
            // Uses the listening folder rather than mp3; for example, topic id 7 gives
            // jalnotia.learningchinese/listening/7 where the separator is a slash.
            File soundFile = UtilStorage.getCacheFile(mContext, "jalnotia.learningchinese" + File.separator + "listening" + File.separator + item.getIdTopic(), fileName);
            // If no file is returned, no data source is set and prepare() throws in the idle
            // state, which leads to the speech fallback.
            if (soundFile != null) {
                // The descriptor may be closed as soon as setDataSource returns, so
                // try-with-resources closes the stream before prepare.
                try (FileInputStream fis = new FileInputStream(soundFile)) {
                    mp.setDataSource(fis.getFD());
                }
            }
            mp.prepare();
            mp.setVolume(1.0f, 1.0f);
            mp.setLooping(false);
            mp.start();
        } catch (Exception e) {
            // Releasing and clearing the player forces a new MediaPlayer on the next call.
            mp.release();
            mp = null;
            // the file didn't load, so fall back to text-to-speech
            HomeActivity.speakTTS(item.getTitle());
            return false;
        }
        return true;
    }
}
