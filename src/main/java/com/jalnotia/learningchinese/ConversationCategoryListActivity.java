/*
 * Shows the conversation categories for one level, which comes from an intent extra and defaults
 * to 1. onCreate wires the back and dictionary buttons and sets the title from the level. getData
 * then sends a WebserviceMess through ServerDataController on the thread pool, and the Handler
 * callback binds the returned list. The list field data is shared by that callback and by the
 * native-ad splicing helper, so ads can only be placed after the server list has arrived.
 */
package com.jalnotia.learningchinese;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.learningchinese.adapter.ConversationAdapter;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;
import java.util.List;

public class ConversationCategoryListActivity extends BaseActionBarActivity {

	private AdLoader adLoader;

	ConversationAdapter adapterTopic;
	GridView gridView;

	ListView listtopic;

	TextView tvTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilLanguage.updateLanguage(this);
		UtilFunction.changeSystemStatusBarColorId(R.color.main_jalnotia, this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_conversation_list);

		listtopic = (ListView) findViewById(R.id.listtopic);
		gridView = (GridView) findViewById(R.id.gridview_conversation);
		tvTitle = (TextView) findViewById(R.id.tv_title);

		findViewById(R.id.img_back).setVisibility(View.VISIBLE);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		findViewById(R.id.img_dictionary).setVisibility(View.VISIBLE);
		findViewById(R.id.img_dictionary).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilFunction.startComboTranslate(ConversationCategoryListActivity.this);
			}
		});

		// The level must be read before setTitle and getData, because both branch on it or send it
		// to the server.
		level = getIntent().getIntExtra("EXTRA_TYPE_CONVERSATION_LIST", 1);
		setTitle();
		getData();

		initAds(true, false);
	}

	int level = 1;

	private void getData() {
		final WebserviceMess mess = new WebserviceMess();
		// message id for the conversation list request
		mess.setMessId(Def.MESS_ID_GET_ALL_LIST_CONVERSATION);
		mess.setData(level);
		// The Handler is built in onCreate on the main thread, so handleMessage runs on the UI
		// thread and may touch the views and the adapter directly.
		final Handler handle = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				final WebserviceMess outputMess = (WebserviceMess) msg.obj;
				if (outputMess == null) {

					return false;
				}
				data = (ArrayList<GeneralEntry>) outputMess.getData();
				// A null or empty result leaves both views without an adapter, so the screen stays
				// blank instead of failing.
				if (data != null && data.size() != 0) {

					adapterTopic = new ConversationAdapter(ConversationCategoryListActivity.this, data);
					adapterTopic.setLevel(level);
					// The same adapter backs the list and the grid, so one data change refreshes
					// whichever view the layout shows.
					listtopic.setAdapter(adapterTopic);
					gridView.setAdapter(adapterTopic);

				}
				return false;
			}
		});
		final ServerDataController con = new ServerDataController(ConversationCategoryListActivity.this, handle, mess);
		con.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void setTitle() {
		// Levels other than 1 to 3 leave the title text from the layout as it is.
		switch (level) {
			case 1:
				tvTitle.setText(R.string.lesson_primary);
				break;
			case 2:
				tvTitle.setText(R.string.lesson_secondary);
				break;
			case 3:
				tvTitle.setText(R.string.lesson_vip);
				break;
		}
	}

	ArrayList<GeneralEntry> data = new ArrayList<GeneralEntry>();

	@Override
	public void finish() {
		super.finish();
		// The custom transition runs for every way out, the back button included, because all of
		// them go through finish.
		overridePendingTransition(R.animator.open_main, R.animator.close_next);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private final List<NativeAd> mNativeAds = new ArrayList<NativeAd>();

	private void insertAdsInMenuItems() {
		// With no loaded ads the list is left as it is, and this also keeps the offset division
		// below from dividing by zero.
		if (mNativeAds.size() <= 0) {
			return;
		}

		// The ads are spread evenly through the list: with 10 entries and 3 ads the offset is
		// 10/3+1 = 4, so a start index of 2 puts ads at 2, 6 and 10.
		int offset = (data.size() / mNativeAds.size()) + 1;
		int index = UtilRandom.random(1, 4);
		if (UtilFunction.isLandScape(ConversationCategoryListActivity.this)) {
			index = UtilRandom.random(1, 5);
		}
		for (NativeAd ad : mNativeAds) {
			GeneralEntry e = new GeneralEntry();
			// type 2 marks a native ad entry
			e.setType(GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE);
			e.setUnifiedNativeAd(ad);
			// An index past the end is pulled back to the last position, so the ad lands just
			// before the final entry and the add never throws.
			if (index > data.size() - 1) {
				index = data.size() - 1;
			}
			data.add(index, e);
			if (adapterTopic != null) {
				adapterTopic.setData(data);
				adapterTopic.notifyDataSetChanged();
			}
			if (adapterTopic != null) {
				adapterTopic.setData(data);
				adapterTopic.notifyDataSetChanged();
			}
			// The index advances after each add, so it counts the ads already inserted.
			index = index + offset;
		}
	}

	private boolean isHasNativeAds() {
		// A null or empty list can hold no ad entry, so the answer is false without a scan.
		if (data == null || data.size() == 0) {
			return false;
		}

		for (GeneralEntry e : data) {

			if (e.getType() == GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE) {
				return true;
			}
		}

		return false;
	}

}
