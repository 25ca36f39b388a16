/*
 * Checks the lists ServerDataController returns for the sample content after the start-up copy,
 * and that Util.copyFile reports a failed write as IOException; list sends one request and casts
 * its data to GeneralEntry entries.
 */
package com.jalnotia.learningchinese.controller;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalnotia.learningchinese.TestSupport;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ServerDataControllerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private ArrayList<GeneralEntry> list(int messId, Object data) {
        return (ArrayList<GeneralEntry>) TestSupport.request(context, messId, data).getData();
    }

    @Test(expected = IOException.class)
    public void copyFileOntoFullStorageFails() throws Exception {
        File source = new File(context.getFilesDir(), "copy.txt");
        Files.write(source.toPath(), "ni hao".getBytes());
        // Writes to /dev/full fail for lack of space, so the copy must end in the expected
        // IOException.
        Util.copyFile(source, new File("/dev/full"));
    }

    @Test
    public void sampleListsAnswerDecoded() {
        // The queries below read the copied content, so the copy comes first.
        TestSupport.copyContent(context);

        ArrayList<GeneralEntry> all = list(Def.MESS_ID_GET_ALL_LIST_PHRASE, null);
        assertEquals(18, all.size());
        assertEquals("请给我菜单。", all.get(15).getKorean());
        assertEquals("qǐng gěi wǒ càidān.", all.get(15).getPinyin());
        assertEquals("f04", all.get(15).getMp3());

        String[][] levels = {{"打招呼", "在饭馆"}, {"问路", "买东西"}, {"看医生", "找工作"}};
        for (int level = 1; level <= 3; level++) {
            // The level number is the request's data; each level from 1 to 3 returns two topics in
            // the order given above.
            ArrayList<GeneralEntry> topics = list(Def.MESS_ID_GET_ALL_LIST_CONVERSATION, level);
            assertEquals(2, topics.size());
            for (int i = 0; i < 2; i++) {
                assertEquals(levels[level - 1][i], topics.get(i).getTitle());
                // Audio URLs point at the stub server address, with the topic id as the zip file
                // name.
                assertEquals("http://127.0.0.1:8765/conversation/audio/" + topics.get(i).getId() + ".zip",
                        topics.get(i).getUrlAudio());
            }
        }

        ArrayList<GeneralEntry> listening = list(Def.MESS_ID_GET_ALL_LIST_LISTENING, null);
        // Listening entries use the same address under a listening path.
        assertEquals("http://127.0.0.1:8765/listening/audio/2.zip", listening.get(1).getUrlAudio());
    }
}
