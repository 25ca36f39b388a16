/*
 * Tests DownloadAudioActivity against an HttpServer on loopback that serves a small zip built in
 * memory. Each test gets a fresh server on a free port, stopped afterwards. download puts the
 * server URL for a path, or an empty URL, into a GeneralEntry and sets the activity up with it.
 * The tests cover a full download and unpack, a 404 and an empty URL, and pressing tv_not_now
 * while /slow.zip is held back by the rest latch.
 */
package com.jalnotia.learningchinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.jalnotia.learningchinese.entry.GeneralEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mivavo.lib.common.UtilStorage;

@RunWith(RobolectricTestRunner.class)
public class DownloadAudioActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** On loopback: /audio.zip holds lesson1/hello_f.ogg; /slow.zip too, its last 22 bytes after rest; else 404. */
    private HttpServer server;
    /**
     * Only the not-now test releases it; until then the /slow.zip handler stays blocked.
     */
    private final CountDownLatch rest = new CountDownLatch(1);
    /**
     * Bytes sent before the pause; the not-now test waits until the partial file has exactly this
     * length.
     */
    private int head;

    @Before
    public void serveZip() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Closing the stream finishes the archive, so bytes and zip.size() hold the complete zip.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("lesson1/hello_f.ogg"));
            out.write("ogg".getBytes());
        }
        byte[] bytes = zip.toByteArray();
        head = bytes.length - 22;
        // Port 0 lets the system pick a free port, read back through server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each request its own thread, so a handler blocked on rest does not
        // hold up other requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            boolean slow = exchange.getRequestURI().getPath().equals("/slow.zip");
            boolean found = slow || exchange.getRequestURI().getPath().equals("/audio.zip");
            // A length of -1 sends no body for the 404; found paths announce the full size, even
            // when the body is paused partway.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.size() : -1);
            if (slow) {
                exchange.getResponseBody().write(bytes, 0, head);
                // The flush pushes the first part to the client now instead of leaving it buffered
                // while the handler waits.
                exchange.getResponseBody().flush();
                try {
                    rest.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                exchange.getResponseBody().write(bytes, head, 22);
            } else if (found) zip.writeTo(exchange.getResponseBody());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Activity download(String path) {
        GeneralEntry entry = new GeneralEntry();
        // A null path gives an empty URL, the case the failure test checks last.
        entry.setUrlAudio(path == null ? "" : "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getAddress().getPort() + path);
        Intent intent = new Intent(context, DownloadAudioActivity.class)
                .putExtra("EXTRA_GENERAL_ENTRY", entry).putExtra("EXTRA_MP3_FOLDER", "mp3");
        return Robolectric.buildActivity(DownloadAudioActivity.class, intent).setup().get();
    }

    @Test
    public void zipIsDownloadedUnpackedAndDeleted() throws Exception {
        Activity activity = download("/audio.zip");
        // The activity finishes itself once unpacking is done, so the test polls for that.
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        File sound = UtilStorage.getCacheFile(context, "jalnotia.learningchinese/mp3", "lesson1/hello_f.ogg");
        assertEquals("ogg", new String(Files.readAllBytes(sound.toPath())));
        // The zip itself must be gone after unpacking, while the extracted ogg stays.
        assertNull(UtilStorage.getCacheFile(context, "jalnotia.learningchinese/mp3", "audio.zip"));
    }

    @Test
    public void failedDownloadOrNoUrlEndsWithFirstUser() {
        Activity activity = download("/missing.zip");
        // The 404 makes the activity show an error dialog; the dialog is created asynchronously,
        // so the test polls for it.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.error_downloading), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted, so the activity has finished before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());

        Activity noUrl = download(null);
        // With no URL the activity finishes during setup, with no dialog to dismiss.
        assertTrue(noUrl.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(noUrl).getResultCode());
    }

    @Test
    public void notNowDuringDownloadUnpacksNothing() {
        DownloadAudioActivity activity = (DownloadAudioActivity) download("/slow.zip");
        // des is the download's target file; waiting for exactly head bytes makes the click land
        // mid-download.
        TestSupport.waitFor(() -> new File(activity.des).length() == head);
        activity.findViewById(R.id.tv_not_now).performClick();
        // Releasing the rest only after the click checks that the late bytes are discarded rather
        // than unpacked.
        rest.countDown();
        // Waits until the partial download file has been removed.
        TestSupport.waitFor(() -> !new File(activity.des).exists());
        assertNull(UtilStorage.getCacheFile(context, "jalnotia.learningchinese/mp3", "lesson1/hello_f.ogg"));
    }
}
