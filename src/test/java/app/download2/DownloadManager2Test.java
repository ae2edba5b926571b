package app.download2;

import com.ff.common.model.DownloadTaskBean;
import com.obrevel.testing.LocalApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The downloader: an app's package fetched in blocks, and a failed download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        DownloadManager2.instance = null;
        DownloadTaskStore.instance = null;
    }

    /** Serves the bytes at /app.apk, honouring a "bytes=a-b" or "bytes=a-" range as a server does. */
    private void serve(final byte[] apk) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/app.apk")) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                if (range == null) {
                    return new MockResponse().setBody(new Buffer().write(apk));
                }
                Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
                m.matches();
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? apk.length - 1 : Integer.parseInt(m.group(2));
                return new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(apk, from, to - from + 1));
            }
        });
        server.start();
    }

    private static DownloadTaskBean task(String url) {
        return new DownloadTaskBean("t1", "Game", "com.example.game", url);
    }

    @Test
    public void aDownloadInBlocksWritesTheWholePackageAndTellsTheTaskItCompleted() throws Exception {
        byte[] apk = new byte[10000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        serve(apk);
        final List<String> statuses = new CopyOnWriteArrayList<>();
        DownloadManager2.getInstance().addStatusListener("test", (id, status) -> statuses.add(id + ":" + status));

        final DownloadFile file = DownloadManager2.createDownloadFile(task(server.url("/app.apk").toString()), "qget");
        file.setInstallAfterDownload(false);
        DownloadManager2.getInstance().startDownload(file, null);

        assertTrue(LocalApi.idleUntil(() -> !statuses.isEmpty()));
        assertEquals(DownloadFile.THREAD_COUNT, file.getThreadCount());
        assertArrayEquals(apk, Files.readAllBytes(file.getInstallFile().toPath()));
        assertEquals("安装", file.getStatusText());
        assertEquals(100, file.getProgress());
        assertEquals("[t1:1]", statuses.toString());
        assertEquals(file.packageName, DownloadTaskStore.getInstance().load("com.example.game").packageName);
    }

    @Test
    public void aDownloadTheServerRefusesFailsWithItsMessage() throws Exception {
        serve(new byte[0]);
        final DownloadFile file = DownloadManager2.createDownloadFile(task(server.url("/gone.apk").toString()), "qget");
        file.setInstallAfterDownload(false);

        DownloadManager2.getInstance().startDownload(file, null);

        assertTrue(LocalApi.idleUntil(() -> !file.isDownloading()));
        LocalApi.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("重试", file.getStatusText());
    }
}
