/*
 * Checks ImageLoader's disk cache against a MockWebServer. fetchImageToDisk downloads a url once
 * and returns the same cached file on the next call. That file is named by getFileNameFromUrl, and
 * getLocalImageFilePath reports its path. A 404 makes fetchImageToDisk return null, leaves no
 * cached path and no ".tmp" file behind, and the next call downloads again.
 */
package com.ff.imgloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The image loader's disk cache: what a url is stored under, and that a broken download is never taken for cached. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderCacheTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void anImageIsDownloadedOnceThenReadFromTheDiskCache() throws Exception {
        // Only one response is queued, and getRequestCount shows whether the second fetch reached
        // the server.
        server.enqueue(new MockResponse().setBody("png-bytes"));
        server.start();
        String url = server.url("/img/a.png").toString();

        File first = ImageLoader.fetchImageToDisk(url);
        File second = ImageLoader.fetchImageToDisk(url);

        assertEquals(1, server.getRequestCount());
        assertEquals(first, second);
        assertEquals(ImageLoader.getFileNameFromUrl(url), first.getName());
        // The cached file name is 32 characters long, whatever the url's length.
        assertEquals(32, first.getName().length());
        assertArrayEquals("png-bytes".getBytes(), Files.readAllBytes(first.toPath()));
        assertEquals(first.getPath(), ImageLoader.getLocalImageFilePath(url));
    }

    @Test
    public void aFailedDownloadLeavesNothingCachedAndIsAskedForAgain() throws Exception {
        // A 404 comes first, then a good body, so the second fetch can succeed.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setBody("later"));
        server.start();
        String url = server.url("/img/b.png").toString();

        assertNull(ImageLoader.fetchImageToDisk(url));
        assertNull(ImageLoader.getLocalImageFilePath(url));
        // The temporary file sits next to the final name with ".tmp" appended and must be gone
        // after the failure.
        assertFalse(new File(ImageLoader.getCacheDir(), ImageLoader.getFileNameFromUrl(url) + ".tmp").exists());

        // The second call downloads again and caches "later", making two requests in all.
        assertArrayEquals("later".getBytes(), Files.readAllBytes(ImageLoader.fetchImageToDisk(url).toPath()));
        assertEquals(2, server.getRequestCount());
    }
}
