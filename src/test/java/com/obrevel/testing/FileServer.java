package com.obrevel.testing;

import org.junit.rules.ExternalResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A file server for a test's downloads: serves the bytes at one path, whole or the "bytes=a-b" /
 * "bytes=a-" range asked for, and answers 404 elsewhere.
 */
public class FileServer extends ExternalResource {

    private final MockWebServer server = new MockWebServer();

    /** Starts serving the bytes at this path; returns the file's address. */
    public String serve(final String path, final byte[] bytes) throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals(path)) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                if (range == null) {
                    return new MockResponse().setBody(new Buffer().write(bytes));
                }
                Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
                m.matches();
                int from = Integer.parseInt(m.group(1));
                int to = m.group(2).isEmpty() ? bytes.length - 1 : Integer.parseInt(m.group(2));
                return new MockResponse().setResponseCode(206).setBody(new Buffer().write(bytes, from, to - from + 1));
            }
        });
        server.start();
        return server.url(path).toString();
    }

    /** The address of another path on this server. */
    public String url(String path) {
        return server.url(path).toString();
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (Exception ignored) {
        }
    }
}
