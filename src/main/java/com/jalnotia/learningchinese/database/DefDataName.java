/*
 * Table names and SQL statements for the bookmark database, shared by implementing this interface.
 * The remind table holds one word's text, star and remind flag per row; the category table holds
 * star and correct count per category and type. The create statements use IF NOT EXISTS, so
 * repeating them is harmless.
 */
package com.jalnotia.learningchinese.database;

public interface DefDataName {

    public static final String REMIND_TABLE = "remind_tbl_v2";
    public static final String STR_DROP_REMIND_TABLE = "DROP TABLE IF EXISTS remind_tbl_v2";
    public static final String STR_CREATE_REMIND_TABLE = "CREATE TABLE IF NOT EXISTS remind_tbl_v2(id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT, word_id INTEGER, name TEXT, trans TEXT, pinyin TEXT, star INTEGER, is_remind INTEGER, is_record INTEGER, type INTEGER, mp3 TEXT );";

    public static final String CATEGORY_TABLE = "category_tbl_v0";
    public static final String STR_DROP_CATEGORY_TABLE = "DROP TABLE IF EXISTS category_tbl_v0";
    public static final String STR_CREATE_CATEGORY_TABLE = "CREATE TABLE IF NOT EXISTS category_tbl_v0(id INTEGER UNIQUE PRIMARY KEY AUTOINCREMENT, category_id INTEGER, name TEXT, trans TEXT, star INTEGER, percent INTEGER, num_correct INTEGER, type INTEGER);";


}
