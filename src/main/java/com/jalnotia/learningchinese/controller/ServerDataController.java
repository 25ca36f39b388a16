/*
 * Runs one database request off the main thread and hands its result to a Handler. The request id
 * in reqMessage picks, in doInBackground, which ReadDB query to run. Each helper builds a new
 * WebserviceMess carrying that same id and the query result. onPostExecute then posts it as
 * msg.obj in a Message whose what is that id. An optional progress dialog must be set up through
 * setProgressBar before execute, because onPreExecute reads those fields; the dialog is shown
 * there and dismissed after delivery. The startup request instead makes sure the bundled database
 * file exists in storage, copying it from the assets when missing.
 */
package com.jalnotia.learningchinese.controller;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.database.ReadDB;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

import java.io.File;
import java.util.ArrayList;

public class ServerDataController extends AsyncTask<Void, Void, Object> {
    protected static final String TAG = ServerDataController.class
            .getSimpleName();
    private final Context context;
    private final WebserviceMess reqMessage;
    private final Handler handler;
    /**
     * False unless a setProgressBar overload ran first; onPreExecute only shows the dialog when
     * this is true.
     */
    private Boolean showProgressBar;
    private String progressContent;
    private String progressTitle;
    private ProgressDialog progress = null;

    public ServerDataController(Context context, Handler handler,
                                WebserviceMess reqMessage) {
        this.context = context;
        this.handler = handler;
        this.reqMessage = reqMessage;
        this.showProgressBar = false;

        System.gc();
    }

    public void setProgressBar(String tile, String content) {
        showProgressBar = true;
        progressTitle = tile;
        progressContent = content;
    }

    /**
     * Same as the String overload, but content is a string resource id resolved through
     * context.getString, so context must be non-null here.
     */
    public void setProgressBar(String tile, int content) {
        showProgressBar = true;
        progressTitle = tile;
        progressContent = context.getString(content);
    }

    @Override
    protected void onPreExecute() {
        // If the dialog cannot be built, the method returns before super.onPreExecute and progress
        // stays null, so dismissDialog later does nothing.
        try {
            progress = new ProgressDialog(context);
        } catch (Exception e) {
            return;
        }
        if (showProgressBar) {
            progress.setTitle(progressTitle);
            progress.setMessage(progressContent);
            progress.show();
            // With cancelable false the back key does not close the dialog, so the listener below
            // runs only when the dialog is cancelled from code.
            progress.setCancelable(false);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the task makes isCancelled true, so onPostExecute delivers
                    // nothing for it.
                    ServerDataController.this.cancel(true);
                    dismissDialog();
                }
            });
        }
        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A cancelled task posts no message and leaves the dialog alone; any dismissal then comes
        // from the cancel listener.
        if (isCancelled()) {
            return;
        }

        if (handler != null) {
            // The request id becomes Message.what, so one Handler can tell which request each
            // WebserviceMess answers.
            Message msg = handler.obtainMessage(reqMessage.getMessId());
            msg.obj = result;
            msg.sendToTarget();
        }

        dismissDialog();
    }

    private void dismissDialog() {

        if (progress == null) {
            return;
        }

        // Dismissal is skipped while the owning Activity is finishing, and any exception from
        // dismiss is swallowed.
        if (context != null) {
            if (context instanceof Activity
                    && ((Activity) context).isFinishing()) {
                return;
            }
        }

        try {
            progress.dismiss();
        } catch (Exception e) {

        }

    }

    @Override
    protected Object doInBackground(Void... params) {

        // An id with no matching case returns this blank response, with no message id or data set
        // on it.
        WebserviceMess res = new WebserviceMess();
        switch (reqMessage.getMessId()) {
            case Def.MESS_ID_CHECK_DB_ON_START_UP:
                res = homeCopyDB();
                break;
            case Def.MESS_ID_GET_LIST_VIDEO_TOPIC:
                res = getTopicList();
                break;
            case Def.MESS_ID_GET_LIST_CATEGORY:
                res = getListCategory();

                break;
            case Def.MESS_ID_GET_LIST_TOPIC:
                res = getListTopic();
                break;
            case Def.MESS_ID_GET_ALL_LIST_PHRASE:
                res = getAllListPharse();
                break;
            case Def.MESS_ID_GET_ALL_LIST_READ:
                res = getListRead();
                break;
            case Def.MESS_ID_GET_ALL_LIST_IDIOMS:
                res = getListIdioms();
                break;
            case Def.MESS_ID_GET_READ_TRANSCRIPT:
                res = getReadTranscript();
                break;
            case Def.MESS_ID_GET_ALL_LIST_CONVERSATION:
                res = getListConversation();
                break;
            case Def.MESS_ID_GET_ALL_LIST_CONVERSATION_TOPIC:
                res = getListConversationPhrase();
                break;
            case Def.MESS_ID_GET_ALL_LIST_LISTENING:
                res = getListListening();
                break;
            case Def.MESS_ID_GET_ALL_LIST_LISTENING_TOPIC:
                res = getListListeningPhrase();
                break;

            default:

                break;
        }

        return res;
    }

    private WebserviceMess getAllListPharse() {
        WebserviceMess res = new WebserviceMess();

        // Each helper copies the request id into its response so the receiver sees the id it asked
        // with.
        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getAllListPharse();

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListTopic() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);

        // The request data must be an Integer category id: any other type throws
        // ClassCastException, and null throws NullPointerException on unboxing, inside the
        // background thread.
        int categoryID = (Integer) reqMessage.getData();

        ArrayList<GeneralEntry> listData = readBD.getListPharse(categoryID);

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListCategory() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListCategory();

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListRead() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListRead();

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListIdioms() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListIdioms();

        res.setData(listData);

        return res;
    }

    private WebserviceMess getReadTranscript() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        // A cast from Object to int unboxes through Integer, so the same type and null rules apply
        // as for the category id.
        int id = (int) reqMessage.getData();
        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        String transcript = readBD.getReadTranscript(id);
        res.setData(transcript);

        return res;
    }

    private WebserviceMess getTopicList() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        // Here the request data must be a String, which is handed unchanged to getListVideo.
        String query = (String) reqMessage.getData();

        ArrayList<GeneralEntry> listData = readBD.getListVideo(query);

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListConversation() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        int category_id = (int) reqMessage.getData();
        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListConversation(category_id);
        res.setData(listData);

        return res;
    }

    private WebserviceMess getListConversationPhrase() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        int category_id = (int) reqMessage.getData();
        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListConversationPhrase(category_id);
        res.setData(listData);

        return res;
    }

    private WebserviceMess getListListening() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListListening();

        res.setData(listData);

        return res;
    }

    private WebserviceMess getListListeningPhrase() {
        WebserviceMess res = new WebserviceMess();

        res.setMessId(reqMessage.getMessId());

        int id = (int) reqMessage.getData();
        ReadDB readBD = new ReadDB(context, Def.TYPE_DB_LEARN);
        ArrayList<GeneralEntry> listData = readBD.getListListeningPhrase(id);
        res.setData(listData);

        return res;
    }

    private WebserviceMess homeCopyDB() {
        WebserviceMess res = new WebserviceMess();
        res.setMessId(reqMessage.getMessId());
        // Success is the default; the only failure reported is having no storage directory with
        // enough free space.
        res.setErrorCode(Def.RST_CODE_OK);
        File readFile = UtilStorage.getCacheFile(context,
                "jalnotia.learningchinese" + File.separator + "data",
                "learnchinese_v8.db");
        // A non-null file from getCacheFile is taken to mean the v8 database is already present,
        // so nothing is copied.
        if (readFile != null) {
            return res;
        }

        // need at least 2 MB free to copy the bundled database
        File filesDir = UtilStorage.getStorageDirByMinFreeSpace(context,
                "jalnotia.learningchinese",
                2097152L, true);

        if (filesDir == null) {
            res.setErrorCode(Def.RST_CODE_FAIL_SDCARD);
            return res;
        }
        // Copies the assets folder "data" into the chosen directory.
        UtilStorage.copyFileOrDir(context.getAssets(), context,
                "data", filesDir.getAbsolutePath());

        // The v7 file is removed only after a fresh copy, never on starts where v8 was already
        // found.
        deleteDBOld();
        return res;
    }

    private void deleteDBOld() {
        File delete = UtilStorage.getCacheFile(context,
                "jalnotia.learningchinese" + File.separator + "data",
                "learnchinese_v7.db");
        if (delete == null) {
            return;
        }

        // The boolean result of delete is ignored, so a failed removal is silent.
        delete.delete();
    }

}
