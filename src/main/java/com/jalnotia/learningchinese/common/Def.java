/*
 * Holds app-wide constants: the learning-language code, storage folder and file names, remote base
 * URLs, intent extra keys, and integer codes. The codes cover message ids, fragment switches, test
 * kinds, purchase kinds, content types, result codes, scoring and daily alarms. Several groups
 * reuse the same small integers, so a value only has meaning together with the group it is read
 * against.
 */
package com.jalnotia.learningchinese.common;

public class Def {
    /**
     * Passed by Util.touchTranslate as the source language for translation.
     */
    public static final String LANG_CODE_LEARNING = "zh-CN";

    public static final String SDCARD_FOLDER = "jalnotia.learningchinese";
    public static final String SDCARD_MP3_FOLDER = "mp3";
    public static final String SDCARD_DATA_FOLDER = "data";
    public static final String SDCARD_DB_NEW = "learnchinese_v8.db";
    public static final String SDCARD_DB_OLD = "learnchinese_v7.db";
    public static final String SDCARD_RECORD_FOLDER_NAME = "recorder";
    /**
     * Each base URL ends in a slash, so a file name can be appended directly.
     */
    public static final String URL_IMAGE_CATEGORY = "http://203.0.113.10/learningfrenchsnkskruhf/image/category/";
    public static final String URL_AUDIO_TOPIC = "http://203.0.113.10/learningchineseajdjritukak/conversation/audio/";
    public static final String URL_AUDIO_LISTENING = "http://203.0.113.10/learningchineseajdjritukak/listening/audio/";

    public static final String SDCARD_MP3_LISTENING_FOLDER = "listening";

    public static final String AUDIO_ZIP_FILENAME = "audio.zip";

    /**
     * Holds an .ogg suffix, unlike the .mp3 of TYPE_MP3_NAME_CONVERSATION, so the two kinds of
     * audio file differ in extension.
     */
    public static final String TYPE_MP3_NAME = "_f.ogg";
    public static final String TYPE_MP3_NAME_CONVERSATION = ".mp3";

    public static final long DUR = 300;
    public static final long DUR_MEDIUM = 600;

    /**
     * EXTRA_PHRASE_ENTRY, EXTRA_CATEFORY_ENTRY and EXTRA_POSITION_PHRASE_ENTRY have the same
     * string values as their DefMessage namesakes, so an extra written with one class's key reads
     * back with the other's.
     */
    public static final String EXTRA_PHRASE_ENTRY = "EXTRA_PHRASE_ENTRY";
    /**
     * Util.translate puts the word, the source language and the target language into the
     * DictionaryActivity intent under these three keys.
     */
    public static final String EXTRA_WORD_TRANSLATE        = "EXTRA_WORD_TRANSLATE";
    public static final String EXTRA_FROM_TRANSLATE = "EXTRA_FROM_TRANSLATE";
    public static final String EXTRA_TO_TRANSLATE = "EXTRA_TO_TRANSLATE";

    public static final String EXTRA_READ_ENTRY = "EXTRA_READ_ENTRY";
    public static final String EXTRA_LESSON_ENTRY = "EXTRA_LESSON_ENTRY";
    public static final String EXTRA_CATEFORY_ENTRY = "EXTRA_CATEFORY_ENTRY";
    public static final String EXTRA_POSITION_PHRASE_ENTRY = "EXTRA_POSITION_PHRASE_ENTRY";
    public static final String EXTRA_TYPE_LESSON_LIST = "EXTRA_TYPE_LESSON_LIST";
    public static final String EXTRA_TYPE_CONVERSATION_LIST = "EXTRA_TYPE_CONVERSATION_LIST";




    public static final int   MAX_TYPE = 10;
    /*******************************    DATABASE     *******************************/
    public static final int TYPE_DB_LEARN = 1;
    /*******************************   END DATABASE     *********************************/

    //for message identify
    public static final int MESS_ID_CHECK_DB_ON_START_UP = 0;
    /**
     * Message ids run from 0 to 11 without gaps, one per request kind.
     */
    public static final int MESS_ID_GET_LIST_VIDEO_TOPIC = 1;
    public static final int MESS_ID_GET_LIST_CATEGORY = 2;
    public static final int MESS_ID_GET_LIST_TOPIC = 3;
    public static final int MESS_ID_GET_ALL_LIST_PHRASE = 4;
    public static final int MESS_ID_GET_ALL_LIST_READ = 5;
    public static final int MESS_ID_GET_ALL_LIST_IDIOMS = 6;
    public static final int MESS_ID_GET_READ_TRANSCRIPT = 7;
    public static final int MESS_ID_GET_ALL_LIST_CONVERSATION = 8;
    public static final int MESS_ID_GET_ALL_LIST_CONVERSATION_TOPIC= 9;
    public static final int MESS_ID_GET_ALL_LIST_LISTENING= 10;
    public static final int MESS_ID_GET_ALL_LIST_LISTENING_TOPIC= 11;

    //for changing fragment
    public static final int  TYPE_CHANGE_FRAGMENT_PHRASE = 0;
    public static final int  TYPE_CHANGE_FRAGMENT_SEARCH = 1;
    public static final int  TYPE_CHANGE_FRAGMENT_FAV = 2;

    public static final int  TYPE_CHANGE_FRAGMENT_SETTING = 4;
    public static final int  TYPE_CHANGE_FRAGMENT_IDIOM = 5;
    public static final int  TYPE_CHANGE_FRAGMENT_READING = 6;
    public static final int  TYPE_CHANGE_FRAGMENT_GRAMMAR = 7;
    public static final int  TYPE_CHANGE_FRAGMENT_VOCABULARY = 8;
    public static final int  TYPE_CHANGE_OPEN_WRITING = 9;

    public static final int  TYPE_CHANGE_FRAGMENT_CONVERSATION = 10;
    public static final int  TYPE_CHANGE_FRAGMENT_LISTENING = 11;

    //for general test function
    public static final int TYPE_TEST_LISTENING_CHOOSE_KOREAN = 0;
    /**
     * Test kinds use 0 to 8, and TYPE_TEST_WORD_COMPLETE_2 and _3 continue the sequence after
     * TYPE_TEST_WORD_COMPLETE.
     */
    public static final int TYPE_TEST_LISTENING_CHOOSE_NATIVE = 1;
    public static final int TYPE_TEST_LISTENING_CHOOSE_PRONOUNCE = 2;
    public static final int TYPE_TEST_KOREAN_CHOOSE_NATIVE = 3;
    public static final int TYPE_TEST_KOREAN_CHOOSE_PRONOUNCE = 4;
    public static final int TYPE_TEST_NATIVE_CHOOSE_KOREAN = 5;
    public static final int TYPE_TEST_WORD_COMPLETE =6;

    public static final int TYPE_TEST_WORD_COMPLETE_2 =7;
    public static final int TYPE_TEST_WORD_COMPLETE_3 =8;

    //for buy version
    public static final int TYPE_BUY_FULL = 0;
    public static final int TYPE_BUY_VOICE = 1;

    //for type grammar,read, idiom
    public static final int TYPE_PHRASE = 0;
    /**
     * This content-type numbering is separate from TYPE_CHANGE_FRAGMENT_*. Only phrase (0) and
     * reading (6) match, while idiom is 3 here but 5 there and vocabulary is 5 here but 8 there,
     * so the two must not be interchanged.
     */
    public static final int TYPE_GRAMMAR = 4;
    public static final int TYPE_READING = 6;
    public static final int TYPE_IDIOM = 3;
    public static final int TYPE_VOCABULARY = 5;

    // result code
    public static final int RST_CODE_OK = 200;
    /**
     * Success is 200 and the two failures are 1 and 300, so a result has to be compared against
     * these constants; a "greater than" or "non-zero" test would misread them.
     */
    public static final int RST_CODE_FAIL = 1;
    public static final int RST_CODE_FAIL_SDCARD = 300;

    //for score word learning
    public static final int NUM_SCORE_CORRECT = 5;
    /**
     * The incorrect step is negative, so it can be added to a score directly; at 5 per step, 60
     * correct steps add up to the NUMBER_SCORE_MAX of 300.
     */
    public static final int NUM_SCORE_INCORRECT = -3;
    public static final int NUMBER_SCORE_MAX = 300;


    //for alarm day daily
    public static final int NUM_DAY_ALARM_LEARN_DAILY = 1;
}
