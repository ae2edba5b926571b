/*
 * Downloads one address into a file in the set directory through a blocking OkHttp call, copying 8
 * KB chunks and telling the listener the whole percent only when it changes. While perform runs,
 * the task sits in DownloadManager so cancel by tag reaches its call; once the call runs, the
 * finally takes it out again on success, error or cancel.
 */
package com.yj.zbsdk.core.http.download;

import com.yj.zbsdk.core.http.Http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a directory, named after the last part of its address. perform blocks,
 * so it runs off the main thread; the listener hears the progress in percent.
 */
public class DownloadTask {

    public interface ProgressListener {
        void onProgress(int progress, long bytesWritten, long contentLength);
    }

    private final String url;
    private String directory;
    private Object tag;
    private ProgressListener listener;
    /**
     * Volatile because cancel runs on another thread than perform, which sets it.
     */
    private volatile Call call;

    public DownloadTask(String url) {
        this.url = url;
    }

    public DownloadTask directory(String directory) {
        this.directory = directory;
        return this;
    }

    public DownloadTask tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadTask onProgress(ProgressListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        if (call != null) call.cancel();
    }

    /** Downloads the file and returns its path; throws when the download fails or is cancelled. */
    public String perform() throws IOException {
        // The name is the text after the last '/', cut at any '?': ".../a/app.apk?v=2" gives
        // "app.apk"; an address ending in '/' gives an empty name, so "download" is used.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        File file = new File(directory, name.isEmpty() ? "download" : name);
        DownloadManager.getInstance().add(this);
        call = Http.client().newCall(new Request.Builder().url(url).tag(tag).build());
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            long length = body.contentLength();
            long written = 0;
            int last = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // Example: 4096 of 10000 bytes gives 40; an unknown length (-1) or zero keeps
                    // progress at 0.
                    int progress = length > 0 ? (int) (written * 100 / length) : 0;
                    if (listener != null && progress != last) {
                        last = progress;
                        listener.onProgress(progress, written, length);
                    }
                }
            }
            // A final 100 is reported unless the loop already reached it, as when the length was
            // unknown.
            if (listener != null && last != 100) listener.onProgress(100, written, length);
            return file.getPath();
        } finally {
            DownloadManager.getInstance().remove(this);
        }
    }
}
