/*
 * Tests the update flow that AriesGame.autoUpdate starts, running under Robolectric against a
 * local HTTP server that serves one 100000-byte body four ways. Each test starts the flow and
 * drives the notice and progress dialogs by clicking buttons and idling the main looper. It then
 * checks one outcome: an install intent for the saved file, a failure toast with the file deleted,
 * or nothing at all after a cancel. Results arrive asynchronously, so waitFor polls for them.
 * tearDown releases the held semaphore before stopping the server so a blocked /held handler can
 * finish.
 */
package com.Aries.autoUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The body every context serves; assertInstalls compares the saved file with it byte for byte.
     */
    private final byte[] apk = new byte[100000];
    private HttpServer server;
    private Activity activity;
    private File file;
    /** /held answers only once the test releases it. */
    private final Semaphore held = new Semaphore(0);

    @Before
    public void setUp() throws Exception {
        // One nonzero byte means a file of the right length but wrong content fails the byte
        // comparison in assertInstalls.
        apk[5] = 42;
        // Port 0 lets the system choose a free port; url() reads the real port back from
        // getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /game.apk with its length, /chunked without, /broken stops after 1000 of the bytes it announced
        for (final String path : new String[] {"/game.apk", "/chunked", "/broken", "/held"}) {
            server.createContext(path, ex -> {
                if (path.equals("/held")) {
                    // Blocks the server's handler thread until a permit is released, so the
                    // download stays pending while cancelledDownloadNeverInstalls presses cancel.
                    held.acquireUninterruptibly();
                }
                // A length of 0 makes HttpServer send a chunked body with no content length; every
                // other path announces all 100000 bytes.
                ex.sendResponseHeaders(200, path.equals("/chunked") ? 0 : apk.length);
                OutputStream out = ex.getResponseBody();
                // /broken closes after 1000 bytes, 99000 short of the announced length, which the
                // test expects to end as a failed download.
                out.write(apk, 0, path.equals("/broken") ? 1000 : apk.length);
                out.flush();
                ex.close();
            });
        }
        server.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = new File(tmp.getRoot(), "game.apk");
        // The field is static, so it is set before every test; an earlier test's value cannot
        // suppress the notice.
        UpdateManager.canShowNotice = true;
    }

    @After
    public void tearDown() {
        // Frees a /held handler that is still waiting so the server can stop. An extra permit does
        // no harm because JUnit builds a new instance, and so a new semaphore, for each test.
        held.release();
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
     * posted callbacks run; the final assertTrue fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Shows the notice, answers "update now" and returns the progress dialog. */
    private AlertDialog updateNow(String path, boolean forced) {
        AriesGame.autoUpdate(activity, url(path), 10.0, forced, file.getPath());
        // The first idle shows the notice; the click starts the download, and the second idle lets
        // the progress dialog appear for latest() to return.
        shadowOf(Looper.getMainLooper()).idle();
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return latest();
    }

    private void assertInstalls() throws Exception {
        // Waits for the install intent rather than a fixed time, then checks its action, file URI
        // and APK MIME type, and that the whole body was saved.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.INSTALL_PACKAGE", install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void noticeOffersLaterOnlyWhenNotForced() {
        AriesGame.autoUpdate(activity, url("/game.apk"), 10.0, false, file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = latest();
        assertEquals("发现新版本", shadowOf(notice).getTitle());
        assertEquals(View.VISIBLE, notice.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());

        AriesGame.autoUpdate(activity, url("/game.apk"), 10.0, true, file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // A forced notice is a new dialog whose negative button exists but is not visible, so the
        // user cannot postpone.
        assertNotEquals(notice, latest());
        assertNotEquals(View.VISIBLE, latest().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void updateNowDownloadsWithProgressAndInstalls() throws Exception {
        AlertDialog progress = updateNow("/game.apk", true);
        // The bar and text ids are looked up by name through the resources at runtime.
        int id = activity.getResources().getIdentifier("update_progress", "id", activity.getPackageName());
        ProgressBar bar = progress.findViewById(id);
        TextView info = progress.findViewById(activity.getResources()
                .getIdentifier("tv_root_updateinfo", "id", activity.getPackageName()));
        assertInstalls();
        // With a known length, a complete download ends at 100 on the bar and in the text, and the
        // dialog is dismissed.
        assertEquals(100, bar.getProgress());
        assertEquals("下载进度：100%", info.getText().toString());
        assertFalse(progress.isShowing());
    }

    @Test
    public void unknownLengthStillInstalls() throws Exception {
        // Without a length no percentage can be derived; only the install is checked.
        updateNow("/chunked", false);
        assertInstalls();
    }

    @Test
    public void failedDownloadToastsAndDeletesPartialFile() throws Exception {
        AlertDialog progress = updateNow("/broken", false);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // A failed transfer removes the partial file, closes the dialog and starts no activity.
        assertFalse(file.exists());
        assertFalse(progress.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelledDownloadNeverInstalls() throws Exception {
        AlertDialog progress = updateNow("/held", false);
        // Cancels while the server still holds the response, so no bytes have arrived yet.
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // Releasing after the cancel lets the transfer go on; about a second of looper idling then
        // gives any remaining work time to run before checking that nothing was installed or kept.
        held.release();
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(file.exists());
    }
}
