package com.jalnotia.learningchinese.fragment;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.adapter.PhraseAdapter;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.WebserviceMess;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Searches the phrases of all categories as the user types, by Chinese, pinyin or translation
 * (and the vi_ search column when the language is Vietnamese). An empty search lists nothing.
 */
public class SearchFragment extends Fragment implements OnClickPhrase {

    private View fragment;
    EditText edtSearch;
    ListView list;
    PhraseAdapter adapter;
    /**
     * Every phrase, loaded once; null until message 4 answers.
     */
    ArrayList<GeneralEntry> lstall;
    ArrayList<GeneralEntry> lstresult = new ArrayList<GeneralEntry>();
    MediaPlayer mp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_search, container, false);

        ((TextView) getActivity().findViewById(R.id.tv_title)).setText(getString(R.string.menu_search));

        edtSearch = (EditText) fragment.findViewById(R.id.edt_search);
        list = (ListView) fragment.findViewById(R.id.list_search);

        adapter = new PhraseAdapter(getActivity(), R.layout.item_phrase, lstresult, this);
        list.setAdapter(adapter);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        getData();
        AdsUtil.addAdMod(getActivity(), fragment);
        return fragment;
    }

    private void getData() {
        WebserviceMess mess = new WebserviceMess();
        // message id for the phrases of all categories
        mess.setMessId(Def.MESS_ID_GET_ALL_LIST_PHRASE);
        new ServerDataController(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess outputMess = (WebserviceMess) msg.obj;
                if (outputMess == null) return false;
                // The reply can arrive after the fragment is detached.
                if (getActivity() == null || !isAdded()) return false;
                lstall = (ArrayList<GeneralEntry>) outputMess.getData();
                if (lstall == null) return false;

                new BookMarkDB(getActivity()).setBookmark(lstall);
                // text typed before the phrases arrived
                search(edtSearch.getText().toString());
                return false;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Refills the result list with the phrases holding the text, ignoring case and accents, so
     * "ni hao" finds "nǐ hǎo". Blank text, or no phrases yet, gives no results.
     */
    private void search(String text) {
        lstresult.clear();
        String key = normalize(text);
        if (lstall != null && key.length() != 0) {
            boolean isVietnamese = UtilLanguage.isVietnamese(getActivity());
            for (GeneralEntry entry : lstall) {
                if (normalize(entry.getKorean()).contains(key)
                        || normalize(entry.getPinyin()).contains(key)
                        || normalize(entry.getTranslate()).contains(key)
                        || (isVietnamese && normalize(entry.getVi_()).contains(key))) {
                    lstresult.add(entry);
                }
            }
        }
        adapter.setIndexCurrent(-1);
        adapter.notifyDataSetChanged();
    }

    private static String normalize(String value) {
        if (value == null) return "";
        return Normalizer.normalize(value, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT)
                .trim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bookmarks changed in other screens show on return.
        if (lstall != null) {
            new BookMarkDB(getActivity()).setBookmark(lstall);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playSound(String uriFileMp3) {
        playSoundFromAsset(uriFileMp3);
    }

    @Override
    public void playSoundPhrase(int pos) {
        adapter.setIndexCurrent(pos);
        adapter.notifyDataSetChanged();
        playSoundFromAsset("mp3/" + lstresult.get(pos).getMp3() + "_f.ogg");
    }

    /**
     * Reuses one MediaPlayer; on any failure it is dropped and the next call makes a new one.
     */
    protected boolean playSoundFromAsset(String uriFileMp3) {
        mp = Util.playSoundFromAsset(getActivity(), mp, uriFileMp3);
        return mp != null;
    }

    @Override
    public void onDetach() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDetach();
    }
}
