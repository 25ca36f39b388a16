/*
 * Loads the phrases of one category from ServerDataController on the thread pool, copies the
 * stored bookmark flags onto them and lists them through PhraseAdapter. The adapter reports taps
 * through OnClickPhrase, so playSoundPhrase highlights the tapped row and plays its sound. That
 * sound goes through the one MediaPlayer held in mp, which onDestroy releases. The list in
 * lstphrase is shared with the adapter, so onResume can refresh bookmark marks in place. Taps can
 * only arrive once the server reply has set lstphrase and the adapter.
 */
package com.jalnotia.learningchinese;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.adapter.PhraseAdapter;
import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

/**
 * Lists the phrases of one category, opened from a home row with "EXTRA_CATEFORY_ENTRY",
 * "CATEGORY_ID" and "TITLE". Tapping a phrase plays its sound and makes it current.
 */
public class PharseBookActivity extends BaseActionBarActivity implements OnClickPhrase {

    /**
     * Filled with a PhraseAdapter only after the server reply arrives; empty before that.
     */
    ListView listPhrase;
    TextView tvTitle;
    PhraseAdapter adapter;
    /**
     * Set from the server reply and given to the adapter as is, so both see the same list.
     */
    ArrayList<GeneralEntry> lstphrase;
    /**
     * Stays null until the first sound plays.
     */
    MediaPlayer mp;

    GeneralEntry categoryEntry;
    /**
     * Sent as the request data in getData.
     */
    int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilLanguage.updateLanguage(this);
        Util.changeSystemStatusBar(R.color.main_jalnotia_status_bar, this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_phrase_book);

        listPhrase = (ListView) findViewById(R.id.list_phrase);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        // The id and title also travel as separate extras; the entry is their fallback.
        categoryEntry = (GeneralEntry) getIntent().getSerializableExtra("EXTRA_CATEFORY_ENTRY");
        // A "CATEGORY_ID" extra wins; without it the id comes from the category entry.
        categoryId = getIntent().getIntExtra("CATEGORY_ID", categoryEntry.getId());
        String title = getIntent().getStringExtra("TITLE");
        tvTitle.setText(title != null ? title : categoryEntry.getTitle());

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getData();

        initAds(true, false);
    }

    private void getData() {
        WebserviceMess mess = new WebserviceMess();
        // message id for the phrases of one category
        mess.setMessId(Def.MESS_ID_GET_LIST_TOPIC);
        mess.setData(categoryId);
        // The Handler is made on the main thread, so the reply callback can touch views.
        new ServerDataController(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess outputMess = (WebserviceMess) msg.obj;
                // With no reply the list simply stays empty.
                if (outputMess == null) return false;
                lstphrase = (ArrayList<GeneralEntry>) outputMess.getData();
                // A screen already closing gets no adapter.
                if (lstphrase == null || isFinishing()) return false;

                // entries carry their stored bookmark state before they are shown
                new BookMarkDB(PharseBookActivity.this).setBookmark(lstphrase);

                // The adapter keeps lstphrase by reference, so later flag changes on these entries
                // show after notifyDataSetChanged.
                adapter = new PhraseAdapter(PharseBookActivity.this, R.layout.item_phrase, lstphrase, PharseBookActivity.this);
                listPhrase.setAdapter(adapter);
                UtilFunction.fadeInView(listPhrase, 500);
                return false;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bookmarks changed in other screens show on return.
        if (adapter != null && lstphrase != null) {
            new BookMarkDB(this).setBookmark(lstphrase);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playSound(String uriFileMp3) {
        playSoundFromAsset(uriFileMp3);
    }

    @Override
    public void playSoundPhrase(int pos) {
        // Once indexCurrent is set, the adapter no longer falls back to the reminded row for its
        // highlight.
        adapter.setIndexCurrent(pos);
        adapter.notifyDataSetChanged();
        // The file name is built from the entry, e.g. getMp3() "hello" gives "mp3/hello_f.ogg".
        playSoundFromAsset("mp3/" + lstphrase.get(pos).getMp3() + "_f.ogg");
    }

    /**
     * Reuses one MediaPlayer; on any failure it is dropped and the next call makes a new one.
     */
    protected boolean playSoundFromAsset(String uriFileMp3) {
        mp = Util.playSoundFromAsset(this, mp, uriFileMp3);
        return mp != null;
    }

    @Override
    protected void onDestroy() {
        // Releasing the player frees its native resources before the activity goes away.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }
}
