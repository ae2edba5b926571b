/*
 * The caller sets handler and error message, then calls execute with the url; doInBackground
 * writes the file on a worker thread, and the progress and result callbacks run on the main
 * thread. Each whole percent is published at most once in a row, a final 100 follows a finished
 * download, and installApk is given the file's path. A failed download yields null, which skips
 * the 100 and the install.
 */
package com.ixtator.pub.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.toast.ActivityUtils;

/**
 * Downloads a task's APK into the app's download folder and opens it for installation. Progress
 * goes to the handler as message 1 with the download url as obj and the percentage as arg1.
 */
public class ReportTask extends AsyncTask<String, Integer, File> {

    /**
     * Application context, so the task holds no activity while it runs.
     */
    private final Context context;
    private final String downloadUrl;
    private final String packageName;
    private String errorMessage;
    private Handler handler;

    public ReportTask(Context context, String downloadUrl, String packageName, String appName) {
        this.context = context.getApplicationContext();
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
    }

    /** Shown as a toast when the download fails; none when null. */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected File doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            // Per-app external folder, null when external storage is unavailable; internal files
            // are used then.
            File dir = context.getExternalFilesDir("download");
            if (dir == null) {
                dir = context.getFilesDir();
            }
            // File name is the package name, or the url's hash code when there is none; a new
            // download for the same name truncates the old file.
            String name = TextUtils.isEmpty(packageName) ? String.valueOf(urls[0].hashCode()) : packageName;
            File file = new File(dir, name + ".apk");
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // -1 when the server sends no length.
            int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long, so done * 100 cannot overflow; e.g. 4,096,000 of 8,192,000
                    // bytes gives 50, and an unknown total stays 0.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changed values are published, so a download sends at most 101 updates
                    // instead of one per buffer.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (handler != null) {
            // arg1 is the percentage, arg2 is 0 and obj is the url, so a receiver can tell
            // downloads apart.
            handler.obtainMessage(1, values[0], 0, downloadUrl).sendToTarget();
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            if (errorMessage != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (handler != null) {
            // A final 100 is sent even if 100 was already published, or if the total was unknown
            // and only 0 was.
            handler.obtainMessage(1, 100, 0, downloadUrl).sendToTarget();
        }
        ActivityUtils.installApk(context, file.getAbsolutePath());
    }
}
