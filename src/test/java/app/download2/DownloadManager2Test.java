/*
 * Runs DownloadManager2 against a local file server. One test serves a 10000-byte package, starts
 * a download through the singleton and waits for a status callback. It then checks the written
 * file, the thread count, the status text, the progress and the stored task. The other test points
 * the task at a path the server does not serve, then checks the failure toast and the retry
 * status. tearDown clears both static singletons so each test starts with no listeners or stored
 * tasks from an earlier one.
 */
package app.download2;

import com.ff.common.model.DownloadTaskBean;
import com.obrevel.testing.FileServer;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The downloader: an app's package fetched in blocks, and a failed download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    @Rule
    public FileServer files = new FileServer();

    @After
    public void tearDown() {
        DownloadManager2.instance = null;
        DownloadTaskStore.instance = null;
    }

    /**
     * Every task built here has the id "t1" and package "com.example.game", so status strings and
     * store lookups use those values.
     */
    private static DownloadTaskBean task(String url) {
        return new DownloadTaskBean("t1", "Game", "com.example.game", url);
    }

    @Test
    public void aDownloadInBlocksWritesTheWholePackageAndTellsTheTaskItCompleted() throws Exception {
        // The bytes repeat in a varied pattern, so a block written at the wrong offset or left out
        // changes the file and fails assertArrayEquals; (i * 31 + 7) wraps when cast to byte, e.g.
        // i = 9 gives 286, stored as 30.
        byte[] apk = new byte[10000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        String url = files.serve("/app.apk", apk);
        // The list is thread-safe, so the listener can add from any thread while idleUntil reads
        // it from the test thread.
        final List<String> statuses = new CopyOnWriteArrayList<>();
        DownloadManager2.getInstance().addStatusListener("test", (id, status) -> statuses.add(id + ":" + status));

        final DownloadFile file = DownloadManager2.createDownloadFile(task(url), "qget");
        // With install turned off, the download should end at a written file rather than going on
        // to install it.
        file.setInstallAfterDownload(false);
        DownloadManager2.getInstance().startDownload(file, null);

        // The wait ends at the first status; the later assert on the whole list proves no second
        // status came.
        assertTrue(LocalApi.idleUntil(() -> !statuses.isEmpty()));
        assertEquals(DownloadFile.THREAD_COUNT, file.getThreadCount());
        assertArrayEquals(apk, Files.readAllBytes(file.getInstallFile().toPath()));
        assertEquals("安装", file.getStatusText());
        assertEquals(100, file.getProgress());
        // Exactly one status, 1, for task id t1; any other callback would lengthen or change this
        // string.
        assertEquals("[t1:1]", statuses.toString());
        assertEquals(file.packageName, DownloadTaskStore.getInstance().load("com.example.game").packageName);
    }

    @Test
    public void aDownloadTheServerRefusesFailsWithItsMessage() throws Exception {
        // Only /app.apk is served, with no bytes, while the task asks for /gone.apk, a path the
        // server has no answer for.
        files.serve("/app.apk", new byte[0]);
        final DownloadFile file = DownloadManager2.createDownloadFile(task(files.url("/gone.apk")), "qget");
        file.setInstallAfterDownload(false);

        DownloadManager2.getInstance().startDownload(file, null);

        assertTrue(LocalApi.idleUntil(() -> !file.isDownloading()));
        // The toast can appear after downloading stops, so the test waits for it; if none arrives,
        // the next assert fails on its text.
        LocalApi.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("重试", file.getStatusText());
    }
}
