/*
 * Shows the listening list by the same path as the idiom list. It reuses the fragment_read layout
 * and sends the all-listening message id through ServerDataController on AsyncTask's thread pool.
 * When the reply arrives, it builds one ListeningAdapter that the list and the grid share. The
 * views stay empty until the reply comes, and they stay empty if it holds no items.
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
import com.jalnotia.learningchinese.adapter.ListeningAdapter;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

public class ListeningFragment extends Fragment {

        private View fragment;
        ListView listListening;
        GridView gridviewListening;
        ArrayList<GeneralEntry> lstListening;
        ListeningAdapter adapter;



        @SuppressLint("CutPasteId")
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            fragment = inflater.inflate(R.layout.fragment_read, container, false);
            // The title view belongs to the host activity, so the host layout must contain
            // tv_title.
            TextView tv_title = getActivity().findViewById(R.id.tv_title);
            tv_title.setText(getString(R.string.menu_listening));
            listListening = fragment.findViewById(R.id.listread);
            gridviewListening = fragment.findViewById(R.id.gridview_read);

            getData();


            
            AdsUtil.addAdMod(getActivity(), fragment);

            return fragment;
        }


        private void getData() {
            //------------- get data from server---------------
            WebserviceMess mess = new WebserviceMess();
            mess.setMessId(Def.MESS_ID_GET_ALL_LIST_LISTENING);

            // The Handler is created during onCreateView on the UI thread, so its callback runs
            // there and may set adapters directly.
            Handler handlerFinish = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // The callback expects msg.obj to be the WebserviceMess the controller filled,
                    // and a null object ends handling without touching the views.
                    WebserviceMess outputMess = (WebserviceMess) msg.obj;
                    if (outputMess == null) return false;
                    lstListening = (ArrayList<GeneralEntry>) outputMess.getData();

                    // A reply that arrives after the fragment has left its activity is dropped,
                    // and so is an empty one.
                    if (lstListening == null || lstListening.size() == 0 || getActivity() == null || !isAdded())
                        return false;

                    adapter = new ListeningAdapter(getActivity(), lstListening);
                    listListening.setAdapter(adapter);
                    gridviewListening.setAdapter(adapter);


                    return false;
                }
            });

            // getData runs once per view creation, so coming back to this fragment repeats the
            // request and builds a new adapter.
            new ServerDataController(getActivity(), handlerFinish, mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
