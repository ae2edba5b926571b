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

    public void openConnection2(DownloadTask2 request) throws IOException {
        URL url = new URL(request.url);
        connection = url.openConnection();
        connection.setReadTimeout(request.readTimeout);
        connection.setConnectTimeout(request.connectTimeout);
        connection.addRequestProperty(
                "Range",
                (String.format(Locale.ENGLISH, "bytes=%d-", request.startTime))
        );
        if (request.tag == null) {
            if (CacheHolder.INSTANCE.label == null){
                synchronized (CacheHolder.class) {
                    if (CacheHolder.INSTANCE.label == null) {
                        CacheHolder.INSTANCE.label = "PRDownloader";
                    }
                }
            }
            request.tag = CacheHolder.INSTANCE.label;
        }
        connection.addRequestProperty("User-Agent", request.tag);
        connection.connect();
    }

    public int getResponseCode2() throws IOException {
        if (connection instanceof HttpURLConnection) {
            return ((HttpURLConnection) connection).getResponseCode();
        }
        return 0;
    }
}
