/*
 * Shows the user's bookmarked phrases and plays their audio. onCreateView wires the buttons and
 * calls getListFav, which reads the remind entries from BookMarkDB on a background thread and
 * signals handler; handler fills or refreshes the PhraseAdapter, switches the empty and practice
 * panels and, on a first fill, scrolls to and plays the entry passed to newInstance. Play-all
 * chains playAllSoundFromAsset through the completion listener, and the shared isPlayingAllSound
 * flag stops the chain when the pause button, a tapped row or a practice button clears it. A
 * single MediaPlayer field serves both single and chained playback and is released in onDetach.
 */
package com.jalnotia.learningchinese.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.ListeningTestActivity;
import com.jalnotia.learningchinese.PracticePhraseActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.RecorderActivity;
import com.jalnotia.learningchinese.adapter.PhraseAdapter;
import com.jalnotia.learningchinese.database.BookMarkDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.jalnotia.learningchinese.interfaceobject.OnClickPhrase;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements OnClickPhrase {

    private View fragment;
    ArrayList<GeneralEntry> lsttopic;
    ListView list;
    LinearLayout ln_empty;
    PhraseAdapter adapter;
    ImageView imgPlayAllSound;
    MediaPlayer mp;
    /**
     * When true and an adapter exists, handler refreshes that adapter instead of building a new
     * one, then resets this to false.
     */
    boolean isResume = false;
    /**
     * Row to scroll to and play once the list loads; -1, the getInt default, means none.
     */
    int posReminder = -1;

    // index of current entry in list
    int indexCurrentEntry = 0;
    /**
     * Tells the completion callback whether to move on to the next entry.
     */
    boolean isPlayingAllSound = false;

    public static FavoriteFragment newInstance(int posReminder) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();

        // The int is boxed to an Integer by putSerializable, which getInt in onCreate still reads.
        args.putSerializable("EXTRA_PHRASE_ENTRY_POS", posReminder);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data = getArguments();

        if (data != null) {
            posReminder = data.getInt("EXTRA_PHRASE_ENTRY_POS", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_fav, container, false);

        ln_empty = (LinearLayout) fragment.findViewById(R.id.ln_empty);
        list = (ListView) fragment.findViewById(R.id.list_fav);
        imgPlayAllSound = fragment.findViewById(R.id.img_play_all_sound);

        // The title view belongs to the host activity, so that activity's layout must contain
        // tv_title.
        TextView tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.favorite));

        fragment.findViewById(R.id.cb_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag makes a pending play-all step return early; the sound already
                // playing still finishes.
                isPlayingAllSound = false;
                imgPlayAllSound.setImageResource(R.drawable.ic_play);


                Intent intent = new Intent(getActivity(), RecorderActivity.class);
                // The whole list goes as a Serializable extra, with the index of the last played
                // or tapped entry as the start position.
                intent.putExtra("EXTRA_PHRASE_LIST_DATA", lsttopic);
                intent.putExtra("EXTRA_POSITION_PHRASE_ENTRY", indexCurrentEntry);
                startActivity(intent);

            }
        });
        fragment.findViewById(R.id.cb_speaking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPlayingAllSound = false;
                imgPlayAllSound.setImageResource(R.drawable.ic_play);

                Intent intent = new Intent(getActivity(), PracticePhraseActivity.class);
                intent.putExtra("EXTRA_PHRASE_LIST_DATA", lsttopic);
                intent.putExtra("EXTRA_POSITION_PHRASE_ENTRY", indexCurrentEntry);
                startActivity(intent);
            }
        });
        fragment.findViewById(R.id.cb_listening).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPlayingAllSound = false;
                imgPlayAllSound.setImageResource(R.drawable.ic_play);

                // The listening test gets only the list, no start position.
                Intent intent = new Intent(getActivity(), ListeningTestActivity.class);
                intent.putExtra("EXTRA_PHRASE_LIST_DATA", lsttopic);
                startActivity(intent);
            }
        });
        fragment.findViewById(R.id.ic_play_all_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing only clears the flag, so the current sound ends and the completion
                // callback schedules nothing further.
                isPlayingAllSound = !isPlayingAllSound;
                if (isPlayingAllSound) {
                    if(indexCurrentEntry < 0) indexCurrentEntry = 0;
                    playAllSoundFromAsset();
                    imgPlayAllSound.setImageResource(R.drawable.ic_pause);
                } else imgPlayAllSound.setImageResource(R.drawable.ic_play);
            }
        });
        // Called after the views are found, because handler uses list, ln_empty and fragment.
        getListFav();

        AdsUtil.addAdMod(getActivity(), fragment);
        return fragment;
    }

    private void getListFav() {
        // run a thread to retrieve a list of favorites (bookmarking)
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The database read runs off the main thread; only handler touches the views.
                BookMarkDB db = new BookMarkDB(getActivity());
                lsttopic = db.getAllRemindEntry();

                // call to another thread
                handler.sendEmptyMessage(0);
            }
        };

        (new Thread(runnable)).start();
    }

    /**
     * Built when the fragment is constructed, so its callback runs on that thread's looper, where
     * the views can be changed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The list fades in whether or not any bookmarks were found.
            UtilFunction.fadeInView(list, 400);
            if (lsttopic != null && lsttopic.size() != 0) {
                // ẩn nút học từ cần học....
                ln_empty.setVisibility(View.GONE);

                // Practice controls need more than four bookmarks: five shows them, four hides
                // them.
                if (lsttopic.size() > 4) {
                    fragment.findViewById(R.id.ln_practice).setVisibility(View.VISIBLE);
                    fragment.findViewById(R.id.line_practice).setVisibility(View.VISIBLE);
                } else {
                    fragment.findViewById(R.id.ln_practice).setVisibility(View.GONE);
                    fragment.findViewById(R.id.line_practice).setVisibility(View.GONE);
                }

                // Resume path: the existing adapter gets the fresh list instead of being rebuilt.
                if (isResume && adapter != null) {
                    adapter.setData(lsttopic);
                    adapter.notifyDataSetChanged();

                    isResume = false;
                } else {
                    // First fill: a new adapter with this fragment as the OnClickPhrase listener
                    // for row taps.
                    adapter = new PhraseAdapter(getActivity(), R.layout.item_phrase, lsttopic, FavoriteFragment.this);
                    list.setAdapter(adapter);

                    // scroll to posReminder if required ...
                    // A reminder of a bookmark removed since may point past the end of the list.
                    if (posReminder != -1 && posReminder < lsttopic.size()) {
                        // Runs 400 ms later, after the new adapter is set and the 400 ms fade-in
                        // has started.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls the reminded row to the top over 500 ms, plays its
                                // "_f.ogg" asset and marks it in the adapter.
                                list.smoothScrollToPositionFromTop(posReminder, 0, 500);
                                playSoundFromAsset("mp3/" + lsttopic.get(posReminder).getMp3() + "_f.ogg");
                                adapter.setPosReminder(posReminder);
                                adapter.notifyDataSetChanged();
                            }
                        }, 400);
                    }
                }
            } else {
                // With no bookmarks the empty panel shows, and an existing adapter is still
                // refreshed so removed rows disappear.
                ln_empty.setVisibility(View.VISIBLE);
                fragment.findViewById(R.id.ln_practice).setVisibility(View.GONE);
                fragment.findViewById(R.id.line_practice).setVisibility(View.GONE);
                if (isResume && adapter != null) {
                    adapter.setData(lsttopic);
                    adapter.notifyDataSetChanged();

                    isResume = false;
                }
            }
            return false;
        }
    });

    @Override
    public void playSound(String url) {

    }

    /**
     * Plays the sounds of all entries in turn from assets, starting at the current entry
     *
     * @return true if playback started
     */
    protected boolean playAllSoundFromAsset() {
        // An existing player is reset to idle, ignoring any error, and is otherwise created.
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception e) {
            }
        } else mp = new MediaPlayer();
        try {
            // check to stop player current
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();

                // requires for again using
                mp = new MediaPlayer();
            }

            // Highlights the entry about to play.
            adapter.setIndexCurrent(indexCurrentEntry);
            adapter.notifyDataSetChanged();

            // The path is "mp3/" + mp3 + "_f.ogg", so mp3 "hello" opens mp3/hello_f.ogg; openFd
            // only works for assets stored uncompressed.
            AssetFileDescriptor afd = getActivity().getAssets().openFd("mp3/" + lsttopic.get(indexCurrentEntry).getMp3() + "_f.ogg");
            // Offset and length are needed because the asset lies inside the APK file, not in a
            // file of its own.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            // Synchronous prepare, so start below can follow at once.
            mp.prepare();
            mp.setVolume(1f, 1f);
            mp.setLooping(false);

            // After each sound, play-all waits 1.5 s, then advances and plays the next entry.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (isPlayingAllSound) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A pause or a tapped entry during the gap ends play-all here.
                                if (!isPlayingAllSound) return;
                                indexCurrentEntry++;
                                // Wraps to the start: with 3 entries, 2 becomes 3 and then 0.
                                if (indexCurrentEntry > lsttopic.size() - 1) indexCurrentEntry = 0;
                                // Keeps the row now playing in view.
                                list.smoothScrollToPositionFromTop(indexCurrentEntry, 0, 500);
                                playAllSoundFromAsset();
                            }
                        }, 1500);
                    }
                }
            });

            mp.start();
            return true;
        } catch (Exception e) {
            // On any failure the player is released and dropped; the next play call makes a new one.
            mp.release();
            mp = null;
            return false;
        }
    }

    protected boolean playSoundFromAsset(String uriFileMp3) {
        // Stores whatever player Util returns in mp, so both playback paths share one field; null
        // means the sound did not start.
        mp = Util.playSoundFromAsset(getActivity(), mp, uriFileMp3);
        return mp != null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the bookmark state in BookMarkDB to the loaded entries and redraws them.
        if (adapter != null && lsttopic != null) {
            BookMarkDB db = new BookMarkDB(getActivity());
            db.setBookmark(lsttopic);
            adapter.setData(lsttopic);
            adapter.notifyDataSetChanged();
        }
        // Notification permission is only checked from Android 13 (TIRAMISU) onward; on older
        // versions the panel is left as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // notifications disabled: offer to enable them in settings
                fragment.findViewById(R.id.ln_enable_notify).setVisibility(View.VISIBLE);
                fragment.findViewById(R.id.ln_enable_notify).setOnClickListener(v -> {
                    // The panel opens this app's notification settings page.
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
                    startActivity(intent);
                });
            } else {
                fragment.findViewById(R.id.ln_enable_notify).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void playSoundPhrase(int pos) {
        // A tapped row becomes the current entry, so play-all and the recorder and speaking
        // screens start from it, and play-all is stopped.
        indexCurrentEntry = pos;
        adapter.setIndexCurrent(indexCurrentEntry);
        adapter.notifyDataSetChanged();

        isPlayingAllSound = false;
        imgPlayAllSound.setImageResource(R.drawable.ic_play);
        playSoundFromAsset("mp3/" + lsttopic.get(pos).getMp3() + "_f.ogg");
    }

    @Override
    public void onDetach() {
        // Releases the player when the fragment detaches; mp itself keeps the released instance.
        if (mp != null) mp.release();
        super.onDetach();
    }
}
