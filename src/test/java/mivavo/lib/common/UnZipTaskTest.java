package mivavo.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnZipTaskTest {

    @Test
    public void zipIsUnpackedWithItsFoldersOverOldFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "audio.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("3/"));
        out.putNextEntry(new ZipEntry("3/1.mp3"));
        out.write("one".getBytes());
        out.putNextEntry(new ZipEntry("3/sub/2.mp3"));
        out.write("two".getBytes());
        out.putNextEntry(new ZipEntry("empty/"));
        out.close();
        File dest = new File(context.getFilesDir(), "mp3");
        new File(dest, "3").mkdirs();
        Files.write(new File(dest, "3/1.mp3").toPath(), "old file".getBytes());

        new UnZipTask(context, zip.getAbsolutePath(), dest.getAbsolutePath()).doUnzip();

        assertEquals("one", new String(Files.readAllBytes(new File(dest, "3/1.mp3").toPath())));
        assertEquals("two", new String(Files.readAllBytes(new File(dest, "3/sub/2.mp3").toPath())));
        assertTrue(new File(dest, "empty").isDirectory());
    }
}
