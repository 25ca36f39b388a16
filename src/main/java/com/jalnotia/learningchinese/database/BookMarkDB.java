/*
 * Stores the user's per-word remind flags and stars, and per-category stars and scores, in a local
 * SQLite database through one writable connection opened in the constructor. All instances
 * synchronize their SQL on the same static TAG string. Writes go through addBookmarkEntry and
 * addCategoryBookmark, which delete any row for the same key and then insert, so those writers
 * leave one row per key. setBookmark and setCategoryBookMark read the saved rows back and merge
 * them onto entry lists loaded elsewhere. After closeDatabase, or when opening failed, db is null
 * and every method returns its empty, 0 or -1 default.
 */
package com.jalnotia.learningchinese.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.learningchinese.entry.GeneralEntry;

import java.util.ArrayList;

public class BookMarkDB extends SQLiteOpenHelper implements DefDataName {
    // also used as the lock for all database access
    public static final String TAG = BookMarkDB.class.getName();
    public static final String DATABASE_NAME = "bookmark.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops both tables and so loses all
     * saved bookmarks.
     */
    public static final int DATABASE_VERSION = 2;
    /**
     * Null when getWritableDatabase threw or after closeDatabase; each public method checks it
     * before touching SQL.
     */
    SQLiteDatabase db = null;

    public BookMarkDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        synchronized (TAG) {
            try {
                db = this.getWritableDatabase();
            } catch (Exception ex) {

            }
            // Called directly on every construction; the IF NOT EXISTS statements make this a
            // no-op once the tables exist, and a null db returns at once.
            onCreate(db);
        }
    }


    /**
     * Reports the compiled constant, not the version stored in the database file.
     */
    public int getCurrentVertion() {
        return DATABASE_VERSION;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if (db == null) {
            return;
        }
        synchronized (TAG) {
            // create tables
            db.execSQL(STR_CREATE_REMIND_TABLE);
            db.execSQL(STR_CREATE_CATEGORY_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db == null) {
            return;
        }
        synchronized (TAG) {
            // drop tables
            db.execSQL(STR_DROP_REMIND_TABLE);
            db.execSQL(STR_DROP_CATEGORY_TABLE);
        }
        // Recreates both tables empty after the drop.
        onCreate(db);
    }

    public void closeDatabase() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception ex) {

        }
        // Cleared even when close throws, so later calls take their null-db defaults.
        db = null;
    }

    /**
     * Returns 0 for a null entry, -1 with no connection, otherwise the insert result: the new row
     * id, or -1 if the insert failed.
     */
    public long addBookmarkEntry(GeneralEntry e) {
        if (e == null) {
            return 0;
        }
        long rowId = 0;
        if (db == null) {
            return -1;
        }

        // write data into remind_tbl_v2
        ContentValues values = new ContentValues();
        values.put("word_id", e.getId());
        values.put("name", e.getKorean());
        values.put("trans", e.getTranslate());
        values.put("pinyin", e.getPinyin());
        values.put("mp3", e.getMp3());
        values.put("star", e.getStar());
        values.put("is_remind", e.isRemind());

        synchronized (TAG) {
            // The delete and insert share one lock so no reader sees the word missing. The
            // autoincrement id is replaced each time: word 5 first saved as id 1 becomes id 3 if
            // two inserts happened since, moving it later in id order.
            db.delete("remind_tbl_v2", "word_id = " + e.getId(), null);
            rowId = db.insert("remind_tbl_v2", null, values);
        }
        return rowId;
    }

    public long addCategoryBookmark(GeneralEntry category, int typeKey) {
        long result = -1;
        if (db == null) {
            return -1;
        }
        ContentValues values = new ContentValues();

        values.put("category_id", category.getId());
        values.put("star", category.getStar());
        values.put("num_correct", category.getScore());
        values.put("type", typeKey);

        synchronized (TAG) {
            // Rows are keyed by the pair of category id and type, so one category can hold
            // separate scores per type.
            db.delete(CATEGORY_TABLE, "category_id = " + category.getId() + " and type = " + typeKey, null);
            result = db.insert(CATEGORY_TABLE, null, values);
        }
        return result;

    }

    /**
     * Every entry's remind flag is first reset to false, then remind and star are copied from any
     * saved row with the same id. Entries with no saved row keep their own star. Each saved row is
     * checked against the whole list, so the cost is list size times saved rows.
     */
    public void setBookmark(ArrayList<GeneralEntry> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        ArrayList<GeneralEntry> listBook = getAllBookMarkEntry();
        for (GeneralEntry generalEntry : list) {
            generalEntry.setRemind(false);
        }

        for (GeneralEntry bookmark : listBook) {
            for (GeneralEntry entry : list) {
                if (entry.getId() == bookmark.getId()) {
                    entry.setRemind(bookmark.isRemind());
                    entry.setStar(bookmark.getStar());
                }
            }
        }
    }

    public void setCategoryBookMark(ArrayList<GeneralEntry> listCategory) {
        if (listCategory == null || listCategory.size() == 0) {
            return;
        }

        ArrayList<GeneralEntry> listBook = getAllCategoryBookMark();

        for (GeneralEntry generalEntry : listBook) {
            for (GeneralEntry category : listCategory) {
                // Ad rows in the list never take saved values.
                if (category.getType() == GeneralEntry.UNIFIED_NATIVE_AD_VIEW_TYPE) {
                    continue;
                }
                // Saved rows come in ascending id order, so a later row with the same category id
                // overwrites an earlier one: stars 2 at id 4 and 3 at id 7 leave star 3.
                if (category.getId() == generalEntry.getId()) {
                    category.setStar(generalEntry.getStar());
                    category.setScore(generalEntry.getScore());
                }
            }
        }
    }

    /**
     * Rows of all types are returned and type is not read, so callers match on category id alone.
     */
    public ArrayList<GeneralEntry> getAllCategoryBookMark() {

        ArrayList<GeneralEntry> myList = new ArrayList<GeneralEntry>();

        if (db == null) {
            return myList;
        }

        synchronized (TAG) {
            String select_all_remind = "select * from " + CATEGORY_TABLE
                    + " order by " + "id" + " ASC";

            Cursor cursor = db.rawQuery(select_all_remind, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry re = new GeneralEntry();
                    re.setId(cursor.getInt(cursor.getColumnIndex("category_id")));
                    re.setStar(cursor.getInt(cursor.getColumnIndex("star")));
                    re.setScore(cursor.getInt(cursor.getColumnIndex("num_correct")));

                    myList.add(re);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return myList;
    }

    public ArrayList<GeneralEntry> getAllRemindEntry() {
        ArrayList<GeneralEntry> myList = new ArrayList<GeneralEntry>();
        if (db == null) {
            return myList;
        }

        synchronized (TAG) {
            // select all from bookmark
            String select_all_remind = "select * from " + REMIND_TABLE
                    + " where " + "is_remind" + "=1" + " order by " + "star"
                    + " ASC, " + "id" + " DESC";
            Cursor cursor = db.rawQuery(select_all_remind, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry item = new GeneralEntry();
                    item.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
                    item.setKorean(cursor.getString(cursor.getColumnIndex("name")));
                    item.setTranslate(cursor.getString(cursor.getColumnIndex("trans")));
                    item.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    item.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                    item.setStar(cursor.getInt(cursor.getColumnIndex("star")));
                    // Set directly because the query already keeps only is_remind = 1 rows.
                    item.setRemind(true);

                    myList.add(item);
                } while (cursor.moveToNext());
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return myList;
    }

    public ArrayList<GeneralEntry> getAllBookMarkEntry() {

        ArrayList<GeneralEntry> myList = new ArrayList<GeneralEntry>();

        if (db == null) {
            return myList;
        }

        synchronized (TAG) {
            // select all from bookmark
            String select_all_remind = "select * from " + REMIND_TABLE
                    + " order by " + "id" + " ASC";
            Cursor cursor = db.rawQuery(select_all_remind, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    GeneralEntry e = new GeneralEntry();
                    e.setId(cursor.getInt(cursor.getColumnIndex("word_id")));
                    e.setKorean(cursor.getString(cursor.getColumnIndex("name")));
                    e.setTranslate(cursor.getString(cursor.getColumnIndex("trans")));
                    e.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    e.setMp3(cursor.getString(cursor.getColumnIndex("mp3")));
                    e.setStar(cursor.getInt(cursor.getColumnIndex("star")));

                    // The boolean written by addBookmarkEntry is stored as integer 1 or 0 and is
                    // turned back into a boolean here.
                    if (cursor.getInt(cursor.getColumnIndex("is_remind")) == 1) {
                        e.setRemind(true);
                    } else {
                        e.setRemind(false);
                    }

                    myList.add(e);
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return myList;
    }

    /**
     * Changes the caller's entry and rewrites its row with is_remind false instead of deleting it,
     * so the star is kept; the return value is that of addBookmarkEntry.
     */
    public long removeRemindEntry(GeneralEntry e) {
        if (e == null) {
            return 0;
        }

        long rowID = 0;

        e.setRemind(false);
        rowID = addBookmarkEntry(e);

        return rowID;
    }

    /**
     * True whenever any row exists for the word id, whatever its is_remind value, so a word passed
     * through removeRemindEntry still yields true.
     */
    public boolean isRemind(int id) {
        boolean result = false;
        Cursor cursor = null;
        if (db == null) {
            return result;
        }

        synchronized (TAG) {
            String bookmarkquery = String
                    .format("select 1 from "
                            + REMIND_TABLE
                            + " where "
                            + "word_id"
                            + "=%d", id);
            try {
                cursor = db.rawQuery(bookmarkquery, null);
                if (cursor != null) {
                    // moveToFirst is true only when at least one row matched; a failing query is
                    // swallowed and leaves the result false.
                    result = cursor.moveToFirst();
                    cursor.close();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

}
