package com.jalnotia.learningchinese.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;

@RunWith(RobolectricTestRunner.class)
public class ServerDataControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private ArrayList<GeneralEntry> list(int messId, Object data) {
        return (ArrayList<GeneralEntry>) TestSupport.request(context, messId, data).getData();
    }

    @Test
    public void firstStartCopiesContentThenListsAnswer() {
        assertEquals(null, UtilStorage.getCacheFile(context, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));
        WebserviceMess copied = TestSupport.request(context, Def.MESS_ID_CHECK_DB_ON_START_UP, null);
        assertEquals(200, copied.getErrorCode());
        assertNotNull(UtilStorage.getCacheFile(context, "jalnotia.learningchinese/data", Def.SDCARD_DB_NEW));

        ArrayList<GeneralEntry> categories = list(Def.MESS_ID_GET_LIST_CATEGORY, null);
        assertTrue(categories.size() >= 2);
        assertEquals("Greetings", categories.get(0).getTranslate());

        ArrayList<GeneralEntry> phrases = list(Def.MESS_ID_GET_LIST_TOPIC, categories.get(0).getId());
        assertTrue(phrases.size() >= 5);
        assertEquals("你好", phrases.get(0).getKorean());
        assertEquals("nǐ hǎo", phrases.get(0).getPinyin());
    }
}
