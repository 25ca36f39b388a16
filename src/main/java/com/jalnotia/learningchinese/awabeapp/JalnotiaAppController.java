/*
 * Loads the app list off the main thread. doInBackground opens the downloaded SQLite file
 * read-only and turns each row of the apps table into an AppEntry. onPostExecute then runs on the
 * main thread and sends the resulting WebserviceMess to the handler. The reply's error code starts
 * as fail and becomes ok only after every row has been read. An error while reading leaves the
 * code at fail and clears the list.
 */
package com.jalnotia.learningchinese.awabeapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Def;

import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads the downloaded app-list database off the main thread and posts an ArrayList of AppEntry
 * (empty when the file is missing or unreadable) to the handler, with the request's message id as
 * the message's what.
 */
public class JalnotiaAppController extends AsyncTask<Void, Void, Object> {
    private final Context context;
    private final WebserviceMess reqMessage;
    private final Handler handler;

    public JalnotiaAppController(Context context, Handler handler, WebserviceMess reqMessage) {
        this.context = context;
        this.handler = handler;
        this.reqMessage = reqMessage;
    }

    @Override
    protected Object doInBackground(Void... params) {
        WebserviceMess res = new WebserviceMess();
        // The request's id is copied into the reply, so the handler can tell which request this
        // answers.
        res.setMessId(reqMessage.getMessId());
        res.setErrorCode(Def.RST_CODE_FAIL);
        ArrayList<AppEntry> listApp = new ArrayList<AppEntry>();
        // The list is attached before it is filled, so the rows added later are already part of
        // the reply.
        res.setData(listApp);

        // HomeActivity downloads the file into the "com.jalnotia" storage dir.
        File dbFile = UtilStorage.getCacheFile(context, "com.jalnotia", context.getString(R.string.sdcard_jalnotia_db_new));
        // With no file, the reply keeps the fail code and an empty list.
        if (dbFile == null) {
            return res;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            // Ordering by id keeps the list in a stable order, and the activity's row positions
            // follow that order.
            cursor = db.rawQuery("SELECT id, name, package, description, icon FROM apps ORDER BY id ASC", null);
            // An empty table skips the loop and still reports ok, with an empty list.
            if (cursor.moveToFirst()) {
                do {
                    AppEntry entry = new AppEntry();
                    // Columns are found by name, so changing the order of the SELECT does not
                    // break the reads.
                    entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    entry.setName(cursor.getString(cursor.getColumnIndex("name")));
                    entry.setStrpackage(cursor.getString(cursor.getColumnIndex("package")));
                    entry.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    // The icon is stored as a full URL: if the icon column holds "a.png", the
                    // entry gets the url_image_app string followed by "a.png".
                    entry.setIcon(context.getString(R.string.url_image_app) + cursor.getString(cursor.getColumnIndex("icon")));
                    listApp.add(entry);
                } while (cursor.moveToNext());
            }
            res.setErrorCode(Def.RST_CODE_OK);
        } catch (Exception e) {
            // A partly downloaded or broken file gives an empty list.
            listApp.clear();
        } finally {
            // The finally block runs on success and on error. It closes the cursor before the
            // database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return res;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            return;
        }

        if (handler != null) {
            // The message's what is the request's id and its obj is the whole reply. With no
            // handler, the result is dropped.
            Message msg = handler.obtainMessage(reqMessage.getMessId());
            msg.obj = result;
            msg.sendToTarget();
        }
    }
}
