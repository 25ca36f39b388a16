/*
 * Intent extra key names shared between screens, each value equal to its constant's name.
 * EXTRA_CATEFORY_ENTRY, EXTRA_POSITION_PHRASE_ENTRY and EXTRA_PHRASE_ENTRY match the same keys in
 * Def.
 */
package com.jalnotia.learningchinese.common;

public class DefMessage {
    public static final String EXTRA_GENERAL_ENTRY = "EXTRA_GENERAL_ENTRY";

    public static final String EXTRA_CATEFORY_ENTRY = "EXTRA_CATEFORY_ENTRY";
    public static final String EXTRA_POSITION_PHRASE_ENTRY = "EXTRA_POSITION_PHRASE_ENTRY";
    public static final String EXTRA_PHRASE_ENTRY = "EXTRA_PHRASE_ENTRY";


    public static final String EXTRA_CONVERSATION_CATEGORY_LEVEL = "EXTRA_CONVERSATION_CATEGORY_LEVEL";
    public static final String EXTRA_CONVERSATION_CATEGORY_POSITION = "EXTRA_CONVERSATION_CATEGORY_POSITION";

    public static final String EXTRA_LISTENING_CATEGORY_TOPIC = "EXTRA_LISTENING_CATEGORY_TOPIC";
    public static final String EXTRA_LISTENING_CATEGORY_ENTRY = "EXTRA_LISTENING_CATEGORY_ENTRY";

    public static final String EXTRA_MP3_FOLDER = "EXTRA_MP3_FOLDER";

    public static final String EXTRA_PHRASE_ENTRY_POS = "EXTRA_PHRASE_ENTRY_POS";
    public static final String EXTRA_PHRASE_LIST_DATA = "EXTRA_PHRASE_LIST_DATA";
    public static final String EXTRA_PHRASE_IS_SEARCH = "EXTRA_PHRASE_IS_SEARCH";

    /**
     * The RAN2 to RAN4 keys are three separate extras, so up to three phrase entries can be
     * carried in one intent alongside EXTRA_PHRASE_ENTRY.
     */
    public static final String EXTRA_PHRASE_RAN2_ENTRY = "EXTRA_PHRASE_RAN2_ENTRY";
    public static final String EXTRA_PHRASE_RAN3_ENTRY = "EXTRA_PHRASE_RAN3_ENTRY";
    public static final String EXTRA_PHRASE_RAN4_ENTRY = "EXTRA_PHRASE_RAN4_ENTRY";
}
