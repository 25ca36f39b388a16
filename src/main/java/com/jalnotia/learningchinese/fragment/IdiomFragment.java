/*
 * Shows the idiom list. onCreateView inflates the view, sets the host activity's title and calls
 * getData. getData sends a request with the all-idioms message id through ServerDataController,
 * which runs on AsyncTask's thread pool. The reply comes back through a Handler whose callback
 * reads the list from the returned WebserviceMess and gives one ReadingAdapter to both the list
 * view and the grid view. Nothing is shown until that reply arrives, and a missing or empty list
 * leaves both views without an adapter.
 */
package com.jalnotia.learningchinese.fragment;

import android.annotation.SuppressLint;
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

public class IdiomFragment extends Fragment {

    private View fragment;
    ListView list;
    GridView gridviewRead;
    ArrayList<GeneralEntry> lstread;
    ReadingAdapter adapter;


    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_read, container, false);
        // The title lives in the host activity's layout, not in this fragment's, so the host must
        // contain a view with id tv_title.
        TextView tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.menu_idiom));
        list = fragment.findViewById(R.id.listread);
        gridviewRead = fragment.findViewById(R.id.gridview_read);

        getData();


        AdsUtil.addAdMod(getActivity(), fragment);

        return fragment;
    }


    private void getData() {
        //------------- get data from server---------------
        WebserviceMess mess = new WebserviceMess();
        mess.setMessId(Def.MESS_ID_GET_ALL_LIST_IDIOMS);

        // The Handler is created inside onCreateView with no looper given, so it binds to the UI
        // thread's looper and the callback touches the views on that thread.
        Handler handlerFinish = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The callback expects msg.obj to be the WebserviceMess the controller filled, and
                // a null object ends handling without touching the views.
                WebserviceMess outputMess = (WebserviceMess) msg.obj;
                if (outputMess == null) return false;
                lstread = (ArrayList<GeneralEntry>) outputMess.getData();

                // The reply can arrive after the fragment has left its activity, and in that case
                // the adapter is not built.
                if (lstread == null || lstread.size() == 0 || getActivity() == null || !isAdded())
                    return false;

                adapter = new ReadingAdapter(getActivity(), lstread);
                list.setAdapter(adapter);
                gridviewRead.setAdapter(adapter);


                return false;
            }
        });

        new ServerDataController(getActivity(), handlerFinish, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
