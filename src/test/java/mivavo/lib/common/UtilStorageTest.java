/*
 * Checks how UtilStorage picks a directory by free space and where it looks for a cached file. The
 * free-space tests use the first external files directory, and Long.MAX_VALUE stands for a need no
 * directory can meet, so those calls return null. The lookup test places the same relative file in
 * the internal and then the external files directory to see which location wins.
 */
package mivavo.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstDirWithEnoughFreeSpaceIsChosen() {
        // The first external files directory is where the chosen subdirectory is expected, since
        // it has enough room for 1024 bytes.
        File first = context.getExternalFilesDirs(null)[0];
        File dir = UtilStorage.getStorageDirByMinFreeSpace(context, "a/b", 1024, true);
        assertEquals(new File(first, "a/b"), dir);
        assertTrue(dir.isDirectory());
        assertNull(UtilStorage.getStorageDirByMinFreeSpace(context, "a/b", Long.MAX_VALUE, true));

        // With the last flag false, the file's path is returned but the file is not created; with
        // true it is created as a file.
        File planned = UtilStorage.createCacheFile(context, 1024, "root", "sub", "audio.zip", false);
        assertEquals(new File(first, "root/sub/audio.zip"), planned);
        assertFalse(planned.exists());
        assertTrue(UtilStorage.createCacheFile(context, 1024, "root", "sub", "audio.zip", true).isFile());
        assertNull(UtilStorage.createCacheFile(context, Long.MAX_VALUE, "root", "sub", "audio.zip", true));
    }

    @Test
    public void fileIsFoundInTheFirstDirHoldingIt() throws Exception {
        // Null is returned while no directory holds the file.
        assertNull(UtilStorage.getCacheFile(context, "rec", "a.3gp"));
        File internal = new File(context.getFilesDir(), "rec/a.3gp");
        internal.getParentFile().mkdirs();
        internal.createNewFile();
        assertEquals(internal, UtilStorage.getCacheFile(context, "rec", "a.3gp"));

        File external = new File(context.getExternalFilesDirs(null)[0], "rec/a.3gp");
        external.getParentFile().mkdirs();
        external.createNewFile();
        // Once the file exists in both places, the external copy is returned, so the external
        // directory is checked before the internal one.
        assertEquals(external, UtilStorage.getCacheFile(context, "rec", "a.3gp"));
    }
}
