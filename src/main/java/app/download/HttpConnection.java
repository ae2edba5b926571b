/*
 * Opens a URL connection for a DownloadTask2 that resumes after the bytes already downloaded, with
 * the task's timeouts and a user agent. A task without a user agent gets a shared default stored
 * once in CacheHolder. clone returns a fresh unconnected instance.
 */
package app.download;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public class HttpConnection implements ConnectionProvider {
    public URLConnection connection;

    public HttpConnection() {
    }

    @Override
    public Object clone() {
        return new HttpConnection();
    }

    public void connect(DownloadTask2 request) throws IOException {
        URL url = new URL(request.url);
        connection = url.openConnection();
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        // Example: 1024 bytes already downloaded sends "Range: bytes=1024-", asking for the rest
        // of the file; 0 asks for all of it.
        connection.addRequestProperty(
                "Range",
                (String.format(Locale.ENGLISH, "bytes=%d-", request.downloadedBytes))
        );
        if (request.userAgent == null) {
            // Double-checked under the class lock so concurrent first calls set the shared default
            // only once.
            if (CacheHolder.INSTANCE.userAgent == null){
                synchronized (CacheHolder.class) {
                    if (CacheHolder.INSTANCE.userAgent == null) {
                        CacheHolder.INSTANCE.userAgent = "PRDownloader";
                    }
                }
            }
            request.userAgent = CacheHolder.INSTANCE.userAgent;
        }
        connection.addRequestProperty("User-Agent", request.userAgent);
        connection.connect();
    }

    public int getResponseCode() throws IOException {
        // Non-HTTP connections, such as file URLs, report 0.
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) connection).getResponseCode();
        }
        return 0;
    }
}
