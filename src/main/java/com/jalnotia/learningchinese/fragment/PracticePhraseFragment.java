/*
 * Shows one practice phrase: its text, pinyin and optional translation, a five-star rating, a
 * bookmark toggle, a play button and a translate shortcut. The entry arrives in newInstance's
 * argument bundle, is read back in onCreate and is written again in onSaveInstanceState, so a
 * remind flag toggled by addFav survives recreation. onCreateView needs that entry to be set; it
 * binds the views and wires the clicks, and updateStar and updateRemindUI then only redraw icons.
 * Sound playback reuses one MediaPlayer across taps and frees it in onDetach.
 */
package com.jalnotia.learningchinese.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;

public class PracticePhraseFragment extends Fragment {

    private View fragment;

    private ImageView imgStar1;
    private ImageView imgStar2;
    private ImageView imgStar3;
    private ImageView imgStar4;
    private ImageView imgStar5;

    private ImageView imgFav;

    private CircleButton cbPlaySound;

    /**
     * Player returned by Util.playSoundFromAsset and passed back in on the next tap; null until
     * the first play and again after onDetach.
     */
    private MediaPlayer mp;

    private TextView tvEnglish;
    private TextView tvPinyin;
    private TextView tvTranslate;

    /**
     * The phrase shown and edited here; addFav changes its remind flag in place, and the changed
     * entry is saved with the instance state.
     */
    private GeneralEntry phraseEntry;

    /**
     * Use this instead of the constructor: the entry goes into the arguments bundle under the key
     * that onCreate and onSaveInstanceState also use, so it comes back when the system recreates
     * the fragment.
     */
    public static PracticePhraseFragment newInstance(GeneralEntry phraseEntry) {
        PracticePhraseFragment fm = new PracticePhraseFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_PHRASE_ENTRY", phraseEntry);
        fm.setArguments(args);
        return fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            phraseEntry = (GeneralEntry) args.getSerializable("EXTRA_PHRASE_ENTRY");
        }

        // Saved state overrides the arguments because it holds the entry as last saved, including
        // a remind flag toggled after creation.
        if (savedInstanceState != null) {
            phraseEntry = (GeneralEntry) savedInstanceState.getSerializable("EXTRA_PHRASE_ENTRY");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("EXTRA_PHRASE_ENTRY", phraseEntry);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment = inflater.inflate(R.layout.fragment_practice_phrase, container, false);
        tvEnglish = fragment.findViewById(R.id.tvenglish);
        tvPinyin = fragment.findViewById(R.id.tvyinpin);
        tvTranslate = fragment.findViewById(R.id.tvtranslate);
        cbPlaySound = fragment.findViewById(R.id.ic_speak);
        imgFav = fragment.findViewById(R.id.img_fav);

        imgStar1 = fragment.findViewById(R.id.img_star1);
        imgStar2 = fragment.findViewById(R.id.img_star2);
        imgStar3 = fragment.findViewById(R.id.img_star3);
        imgStar4 = fragment.findViewById(R.id.img_star4);
        imgStar5 = fragment.findViewById(R.id.img_star5);

        tvEnglish.setText(phraseEntry.getKorean());
        tvPinyin.setText(phraseEntry.getPinyin());

        // An empty translation hides its text view altogether; getTranslate must not return null,
        // or equals throws.
        if (phraseEntry.getTranslate().equals(""))
            tvTranslate.setVisibility(View.GONE);
        else
            tvTranslate.setText(phraseEntry.getTranslate());

        // The translate icon shows only for entries marked to show it; its click, wired below,
        // sends the same text to Util.translate with "zh-CN" as the target language.
        if (phraseEntry.isShowTranslate())
            fragment.findViewById(R.id.img_translate).setVisibility(View.VISIBLE);
        else
            fragment.findViewById(R.id.img_translate).setVisibility(View.GONE);

        updateStar(phraseEntry.getStar());
        updateRemindUI();

        cbPlaySound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The asset path is built from the entry's mp3 name; for example "abc" gives
                // "mp3/abc_f.ogg".
                playSoundFromAsset("mp3/" + phraseEntry.getMp3() + "_f.ogg");
            }
        });
        imgFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFav();
            }
        });
        fragment.findViewById(R.id.img_translate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.translate(getActivity(), phraseEntry.getKorean(), "zh-CN");
            }
        });

        return fragment;

    }

    /**
     * Lights as many icons as the star count and turns the rest off, so 3 gives on, on, on, off,
     * off. Any value outside 1 to 5, such as 0 or 7, turns all five off. It returns without effect
     * while the views are unbound, because it is public and can be reached before onCreateView has
     * run.
     */
    public void updateStar(int star) {
        if (null == imgStar1)
            return;
        switch (star) {
            case 1:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_off);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;
            case 2:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 3:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 4:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_on);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;

            case 5:
                imgStar1.setImageResource(R.drawable.ic_star_on);
                imgStar2.setImageResource(R.drawable.ic_star_on);
                imgStar3.setImageResource(R.drawable.ic_star_on);
                imgStar4.setImageResource(R.drawable.ic_star_on);
                imgStar5.setImageResource(R.drawable.ic_star_on);
                break;

            default:
                imgStar1.setImageResource(R.drawable.ic_star_off);
                imgStar2.setImageResource(R.drawable.ic_star_off);
                imgStar3.setImageResource(R.drawable.ic_star_off);
                imgStar4.setImageResource(R.drawable.ic_star_off);
                imgStar5.setImageResource(R.drawable.ic_star_off);
                break;
        }
    }

    /**
     * Toggles the entry's remind flag and keeps the database in step. A set flag is cleared and
     * the entry is removed through removeRemindEntry; a clear flag is set and the entry is added
     * through addBookmarkEntry. Each branch shows a long toast, and the icon is redrawn from the
     * new flag afterwards.
     */
    private void addFav() {
        BookMarkDB bookMarkDB = new BookMarkDB(getActivity());
        if (phraseEntry.isRemind()) {
            phraseEntry.setRemind(false);
            bookMarkDB.removeRemindEntry(phraseEntry);
            Toast.makeText(getActivity(), R.string.delete_remind, Toast.LENGTH_LONG).show();
        } else {
            phraseEntry.setRemind(true);
            bookMarkDB.addBookmarkEntry(phraseEntry);
            Toast.makeText(getActivity(), R.string.add_remind_sucessful, Toast.LENGTH_LONG).show();
        }
        updateRemindUI();
    }

    /**
     * The icon depends only on the remind flag, so this must run after every change to that flag.
     */
    private void updateRemindUI() {
        if (phraseEntry.isRemind())
            imgFav.setImageResource(R.drawable.ic_favorate_on);
        else
            imgFav.setImageResource(R.drawable.ic_favorate_off);
    }

    /**
     * Hands the current player to Util and keeps the one it returns; the result is true when a
     * player came back and false when none did.
     */
    protected boolean playSoundFromAsset(String uriFileMp3) {
        mp = Util.playSoundFromAsset(getActivity(), mp, uriFileMp3);
        return mp != null;
    }

    @Override
    public void onDetach() {
        // Releases the player when the fragment leaves its activity and clears the field, so the
        // released player is not reused.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDetach();
    }

}
