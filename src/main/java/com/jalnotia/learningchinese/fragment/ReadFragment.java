/*
 * Shows the reading list: onCreateView inflates the layout, sets the activity's title, starts a
 * server request through getData and adds an ad view. The request runs on AsyncTask's thread pool
 * and posts its result to a Handler created on the calling thread. The callback then builds one
 * ReadingAdapter and gives it to both the list and the grid.
 */
package com.jalnotia.learningchinese.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.adapter.ReadingAdapter;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

public class ReadFragment extends Fragment {

	GridView gridviewRead;
	private View fragment;
	ListView list;
	ReadingAdapter adapter;
	ArrayList<GeneralEntry> lstread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		fragment = inflater.inflate(R.layout.fragment_read, container, false);

		((TextView) getActivity().findViewById(R.id.tv_title))
				.setText(getString(R.string.menu_reading));

		list = (ListView) fragment.findViewById(R.id.listread);
		gridviewRead = (GridView) fragment.findViewById(R.id.gridview_read);
		getData();
		AdsUtil.addAdMod(getActivity(), fragment);
		return fragment;

	}

	private void getData() {

		WebserviceMess mess = new WebserviceMess();
		mess.setMessId(Def.MESS_ID_GET_ALL_LIST_READ);
		ServerDataController servercontrol = new ServerDataController(
				getActivity(), new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {

						// Nothing is drawn if the reply or its data is missing, if the list is
						// empty, or if the fragment has lost its activity or is no longer added.
						// The reply can arrive after the user has left, so these checks come
						// before any view is touched.
						WebserviceMess outputMess = (WebserviceMess) msg.obj;

						if (outputMess == null)
							return false;

						lstread = (ArrayList<GeneralEntry>) outputMess.getData();

						if (lstread == null)
							return false;

						if (lstread.size() == 0)
							return false;

						if (getActivity() == null)
							return false;

						if (!isAdded())
							return false;

						adapter = new ReadingAdapter(getActivity(), lstread);
						list.setAdapter(adapter);
						gridviewRead.setAdapter(adapter);

						return false;
					}
				}), mess);

		// The thread-pool executor lets this request run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		servercontrol.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
}
