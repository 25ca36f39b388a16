/*
 * Loads the app's Chinese-learning content from a SQLite file (categories, phrases, lessons,
 * idioms, conversations, listening topics and videos) into lists of GeneralEntry. The file's path
 * is resolved once in the constructor from a storage directory. Each public reader then opens its
 * own connection through getWritableDatabase, runs one SELECT, maps every row, and closes the
 * cursor and then the connection before returning. Opening, querying and closing all run under a
 * lock on the database-name string, and several text columns pass through Util.decryption keyed by
 * the row id. A missing file, a failed open or a failed query gives an empty list or empty string
 * instead of an exception.
 */
package com.jalnotia.learningchinese.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ReadDB {
    protected SQLiteDatabase sqlLiteDB = null;
    private int typeDB = 1;
    /**
     * Absolute path of the database file, or null when no storage directory was found or the file
     * did not exist at construction time; a null here makes every reader return an empty result.
     */
    protected String filePath;
    protected Context context;

    /**
     * The path is resolved only here, so a database file that appears after this instance is built
     * is never seen by it.
     */
    public ReadDB(final Context context, final int type) {
        typeDB = type;
        filePath = getDatabasePath(context);
        this.context = context;
    }

    /**
     * Opens a new connection on every call, and the caller owns it and must close it. Returns null
     * for a null path, a missing file, or any exception during the existence check or the open, so
     * callers only need a null check.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        boolean exists;
        try {
            exists = file.exists();
        } catch (Exception e) {
            return null;
        }
        if (!exists) {
            return null;
        }
        SQLiteDatabase sqlite = null;
        // The lock object is a string literal, which the language interns, so every ReadDB
        // instance locks the same object and an open never overlaps another reader's
        // query-and-close block.
        synchronized (getDatabaseName()) {

            try {
                // Only NO_LOCALIZED_COLLATORS is passed, so the file is opened read-write and the
                // localized collator setup is skipped.
                sqlite = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

            } catch (Exception e) {
                sqlite = null;
            }

        }
        return sqlite;
    }


    private String getDatabasePath(Context context) {
        // The third argument is 5 * 1024 * 1024 = 5,242,880 bytes; a null directory means no
        // usable storage, and the path stays null.
        File storageDir = UtilStorage.getStorageDirByMinFreeSpace(context, "jalnotia.learningchinese", 5 * 1024 * 1024, true);
        if (storageDir == null) {
            return null;
        }
        // Builds <storageDir>/data/learnchinese_v8.db; for a directory /x this gives
        // /x/data/learnchinese_v8.db.
        File file = new File(storageDir, "data" + File.separator + getDatabaseName());
        // Returns null instead of a path to a file that is not there, which later makes
        // getWritableDatabase return null before it touches the disk again.
        if (file.exists() == false) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns one GeneralEntry per row of category in _id order, with id, icon file name, Chinese
     * title and translation.
     */
    public ArrayList<GeneralEntry> getListCategory() {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        // This local connection is the one closed at the end of the method; a null means no usable
        // file, and the empty list is returned without taking the lock.
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM category order by _id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                // A failed query is swallowed and leaves cursor null, which skips the mapping but
                // still reaches the connection close below.
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    // The image column holds a base name and .png is appended; for example, an
                    // image value of food becomes food.png.
                    objInfo.setIcon(cursor.getString(cursor.getColumnIndex("image")) + ".png");
                    objInfo.setTitle(cursor.getString(cursor.getColumnIndex("chinese")));
                    // The translation column is named by the device language code. If reading it
                    // throws, for instance because getColumnIndex returns -1 for a column the
                    // table lacks, the catch reads the en column instead.
                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }
                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            // The cursor is closed before the connection because it reads through that open
            // database.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            // Close failures are ignored, so a reader still returns whatever rows it has already
            // mapped.
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns the rows of phrases whose category_id equals catid, in _id order, with the Chinese
     * text, pinyin and voice decrypted.
     */
    public ArrayList<GeneralEntry> getListPharse(int catid) {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        // catid is formatted with %d under Locale.ENGLISH, so 3 gives "... WHERE category_id = 3
        // order by _id asc" with plain ASCII digits.
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM phrases WHERE category_id = %d order by _id asc", catid);
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("chinese"));
                    // Decryption is keyed by the id set just above, so setId must run before any
                    // decryption call.
                    chinese = Util.decryption(chinese, objInfo.getId());
                    objInfo.setKorean(chinese);
                    String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    pinyin = Util.decryption(pinyin, objInfo.getId());
                    objInfo.setPinyin(pinyin);

                    String voice = cursor.getString(cursor.getColumnIndex("voice"));
                    voice = Util.decryption(voice, objInfo.getId());
                    objInfo.setMp3(voice);
                    // vi_search is read raw for every row here, whatever the device language.
                    String visearch = cursor.getString(cursor.getColumnIndex("vi_search"));
                    objInfo.setVi_(visearch);
                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        // ShowTranslate is set to true only when the translation had to come from
                        // the en fallback column.
                        objInfo.setShowTranslate(true);
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }
                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Same mapping as getListPharse but over every row of phrases, and vi_search is filled only
     * for a Vietnamese device.
     */
    public ArrayList<GeneralEntry> getAllListPharse() {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM phrases order by _id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));

                    String chinese = cursor.getString(cursor.getColumnIndex("chinese"));
                    chinese = Util.decryption(chinese, objInfo.getId());
                    objInfo.setKorean(chinese);

                    String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    pinyin = Util.decryption(pinyin, objInfo.getId());
                    objInfo.setPinyin(pinyin);

                    String voice = cursor.getString(cursor.getColumnIndex("voice"));
                    voice = Util.decryption(voice, objInfo.getId());
                    objInfo.setMp3(voice);

                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        objInfo.setShowTranslate(true);
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }
                    // On other languages the Vi_ field is left unset.
                    if (UtilLanguage.isVietnamese(context)) {
                        String visearch = cursor.getString(cursor.getColumnIndex("vi_search"));
                        objInfo.setVi_(visearch);
                    }
                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }


    /**
     * Returns id, title and videoid from the table named by tbl, ordered by id. The table is keyed
     * by id rather than _id, and no translation or decryption is applied.
     */
    public ArrayList<GeneralEntry> getListVideo(String tbl) {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        // tbl is concatenated into the SQL text, so it must be a plain table name with id, title
        // and videoid columns.
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM " + tbl + " order by id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));

                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    objInfo.setTitle(chinese);

                    String videoid = cursor.getString(cursor.getColumnIndex("videoid"));
                    objInfo.setVideoId(videoid);

                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns each lesson row in _id order with a plain title, a decrypted transcript and a
     * translation; the en fallback here does not set ShowTranslate.
     */
    public ArrayList<GeneralEntry> getListRead() {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM lesson order by _id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    objInfo.setTitle(chinese);
                    String trans = cursor.getString(cursor.getColumnIndex("transcript"));
                    // The transcript is decrypted with the row's own id, the same keying used for
                    // the phrase columns.
                    trans = Util.decryption(trans, objInfo.getId());
                    objInfo.setTranscript(trans);

                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }

                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }


    /**
     * Returns idiom rows, and which rows and fields appear depends on the device language.
     */
    public ArrayList<GeneralEntry> getListIdioms() {
        ArrayList<GeneralEntry> listReturn = new ArrayList<GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM idiom order by _id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    objInfo.setTitle(chinese);
                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }
                    // On a non-Vietnamese device only rows with a non-empty transcript are added,
                    // so the list can be shorter than the table; each added row carries the
                    // decrypted transcript.
                    if (!UtilLanguage.isVietnamese(context)) {
                        String trans = cursor.getString(cursor.getColumnIndex("transcript"));
                        if (!trans.equals("")) {
                            trans = Util.decryption(trans, objInfo.getId());
                            objInfo.setTranscript(trans);
                            listReturn.add(objInfo);
                        }


                    } else {
                        // On a Vietnamese device every row is added with its url, and the
                        // transcript is not read.
                        String url = cursor.getString(cursor.getColumnIndex("url"));
                        objInfo.setUrl(url);
                        listReturn.add(objInfo);
                    }

                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns the decrypted transcriptvi column of the idiom row whose _id is id, or an empty
     * string when the database is missing, the query fails or no row matches.
     */
    public String getReadTranscript(int id) {
        String trans = "";
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return "";
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM idiom where _id = %d", id);
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            // Only the first matching row is read; _id is expected to be unique.
            if (cursor != null && cursor.moveToNext()) {
                trans = cursor.getString(cursor.getColumnIndex("transcriptvi"));
                // The key is the id argument, which equals the row's _id because of the WHERE
                // clause.
                trans = Util.decryption(trans, id);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return trans;
    }

    /**
     * Returns the conversation_category rows for one level, in _id order, each with a decrypted
     * title, an icon, a translation and a download URL.
     */
    public ArrayList<GeneralEntry> getListConversation(int level) {
        ArrayList<GeneralEntry> listReturn = new ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        // level is an int formatted with %s, which still yields plain digits; for example, 2 gives
        // "where level = 2".
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM conversation_category where level = %s order by _id asc", level);
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new com.jalnotia.learningchinese.entry.GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    // The title is decrypted here, unlike the plain titles read by getListRead and
                    // getListIdioms.
                    chinese = Util.decryption(chinese, objInfo.getId());
                    objInfo.setTitle(chinese);
                    String img = cursor.getString(cursor.getColumnIndex("icon"));
                    objInfo.setImage(img);
                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                        objInfo.setShowTranslate(true);
                    }
                    // The audio URL is the url_audio_topic string resource followed by the id and
                    // .zip; for id 7 this is that base string followed by 7.zip.
                    String url = context.getString(R.string.url_audio_topic) + objInfo.getId() + ".zip";
                    objInfo.setUrlAudio(url);
                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns the conversation_detail lines of one topic in _id order, each with its topic id,
     * decrypted Chinese text and pinyin, a translation and an mp3 name.
     */
    public ArrayList<GeneralEntry> getListConversationPhrase(int topicid) {
        ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry> listReturn = new ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM conversation_detail WHERE category_id = %d order by _id asc", topicid);
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new com.jalnotia.learningchinese.entry.GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    // category_id is copied into IdTopic so each line keeps a link to its topic.
                    objInfo.setIdTopic(cursor.getInt(cursor.getColumnIndex("category_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    chinese = Util.decryption(chinese, objInfo.getId());
                    objInfo.setKorean(chinese);
                    String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    pinyin = Util.decryption(pinyin, objInfo.getId());
                    objInfo.setPinyin(pinyin);

                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        objInfo.setShowTranslate(true);
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }

                    // The mp3 name is built from the row id, not read from a column; for id 12 it
                    // is 12.mp3.
                    objInfo.setMp3(objInfo.getId() + ".mp3");

                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns every listening_category row in _id order with a plain title, a translation and a
     * zip URL built from url_audio_listening plus the id, for example that base string followed by
     * 5.zip for id 5.
     */
    public ArrayList<GeneralEntry> getListListening() {
        ArrayList<GeneralEntry> listReturn = new ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM listening_category order by _id asc");
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new com.jalnotia.learningchinese.entry.GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    objInfo.setTitle(chinese);
                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                        objInfo.setShowTranslate(true);
                    }
                    String url = context.getString(R.string.url_audio_listening) + objInfo.getId() + ".zip";
                    objInfo.setUrlAudio(url);
                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * Returns the rows of the phrase table (singular, distinct from the phrases table) for one
     * topic, in _id order, with the same fields as getListConversationPhrase.
     */
    public ArrayList<GeneralEntry> getListListeningPhrase(int topicid) {
        ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry> listReturn = new ArrayList<com.jalnotia.learningchinese.entry.GeneralEntry>();
        GeneralEntry objInfo = null;
        String strSql = "";
        SQLiteDatabase sqlLiteDB = getWritableDatabase();
        if (sqlLiteDB == null) {
            return listReturn;
        }
        strSql = String.format(Locale.ENGLISH, "SELECT * FROM phrase WHERE category_id = %d order by _id asc", topicid);
        Cursor cursor = null;
        synchronized (getDatabaseName()) {
            try {
                cursor = sqlLiteDB.rawQuery(strSql, null);
            } catch (Exception e) {
            }

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    objInfo = new com.jalnotia.learningchinese.entry.GeneralEntry();
                    objInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    objInfo.setIdTopic(cursor.getInt(cursor.getColumnIndex("category_id")));
                    String chinese = cursor.getString(cursor.getColumnIndex("title"));
                    // Only the Chinese text is decrypted in this reader.
                    chinese = Util.decryption(chinese, objInfo.getId());
                    objInfo.setKorean(chinese);
                    // Pinyin is stored as read, without passing through Util.decryption.
                    String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    objInfo.setPinyin(pinyin);

                    try {
                        String translate = cursor.getString(cursor.getColumnIndex(UtilLanguage.getLangCodeForDb(context)));
                        objInfo.setTranslate(translate);
                    } catch (Exception e) {
                        objInfo.setShowTranslate(true);
                        String translate = cursor.getString(cursor.getColumnIndex("en"));
                        objInfo.setTranslate(translate);
                    }

                    // As with conversation lines, the mp3 name comes from the row id, for example
                    // 12.mp3 for id 12.
                    objInfo.setMp3(objInfo.getId() + ".mp3");

                    listReturn.add(objInfo);
                }
                objInfo = null;
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
                cursor = null;
            }
            if (sqlLiteDB != null) {
                try {
                    sqlLiteDB.close();
                } catch (Exception e) {
                }
                sqlLiteDB = null;
            }
        }
        return listReturn;
    }

    /**
     * This name is used both as the file name under the data folder and as the lock object shared
     * by every reader.
     */
    private String getDatabaseName() {
        return "learnchinese_v8.db";
    }


}
