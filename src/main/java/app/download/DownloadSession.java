package app.download;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * State of one DownloadRunnable transfer: the connection, the stream read and the file written,
 * and the saved range that lets a partial download resume.
 */
public class DownloadSession {
    /** Written data is synced to disk at most every 2 s and only after 64 KB more. */
    public static final long SYNC_BYTES = 65536;
    public static final long SYNC_INTERVAL = 2000;

    public final DownloadTask2 task;
    public ProgressHandler progressHandler;
    public String filePath;
    public ConnectionProvider connection;
    public int responseCode;
    public String etag;
    public boolean partial;
    public long contentLength;
    public InputStream inputStream;
    public FileOutput output;
    public long lastSyncBytes;
    public long lastSyncTime;

    public DownloadSession(DownloadTask2 task) {
        this.task = task;
    }

    public RangeInfo getRangeInfo() {
        return CacheHolder.INSTANCE.getTaskDao().getTask(task.taskId);
    }

    public void resetRange() {
        CacheHolder.INSTANCE.getTaskDao().deleteTask(task.taskId);
    }

    /** Deletes the partly written file. */
    public void resetProgress() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A saved range is stale when the server answers 412 or the file's ETag changed. Then the
     * partial file and range are dropped and the download is requested again from byte 0.
     */
    public boolean isStale(RangeInfo rangeInfo) throws IOException, IllegalAccessException {
        if (responseCode == HttpURLConnection.HTTP_PRECON_FAILED
                || (rangeInfo != null && etag != null && !etag.equals(rangeInfo.etag))) {
            resetProgress();
            resetRange();
            task.downloadedBytes = 0;
            task.totalBytes = 0;
            connection = CacheHolder.INSTANCE.getPageDao();
            ((HttpConnection) connection).connect(task);
            connection = AppUtils2.prepareConnection(connection, task);
            responseCode = ((HttpConnection) connection).getResponseCode();
            return true;
        }
        return false;
    }

    /** Text of an error body, lines joined; empty for a null stream. */
    public String readBody(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        if (stream != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return sb.toString();
    }

    /** Saves a range record so that a pause or failure can resume where the file ends. */
    public void prepareRangeFile() {
        RangeInfo info = new RangeInfo();
        info.taskId = task.taskId;
        info.url = task.url;
        info.etag = etag;
        info.filePath = task.filePath;
        info.fileName = task.fileName;
        info.downloadedBytes = task.downloadedBytes;
        info.totalBytes = task.totalBytes;
        CacheHolder.INSTANCE.getTaskDao().insertTask(info);
    }

    /** Posts the progress to the main-thread handler unless the job was cancelled. */
    public void onChunkWritten() {
        if (task.state != TaskStatus.CANCELLED && progressHandler != null) {
            progressHandler.obtainMessage(1, new ProgressInfo(task.downloadedBytes, task.totalBytes)).sendToTarget();
        }
    }

    public void notifyProgress(FileOutput out) {
        long now = System.currentTimeMillis();
        if (task.downloadedBytes - lastSyncBytes > SYNC_BYTES && now - lastSyncTime > SYNC_INTERVAL) {
            flushOutput(out);
            lastSyncBytes = task.downloadedBytes;
            lastSyncTime = now;
        }
    }

    /** Flushes and syncs the file, then stores how far it got for a partial download. */
    public void flushOutput(FileOutput out) {
        boolean synced;
        try {
            out.out.flush();
            out.fd.sync();
            synced = true;
        } catch (IOException e) {
            synced = false;
        }
        if (synced && partial) {
            CacheHolder.INSTANCE.getTaskDao().updateProgress(task.taskId, task.downloadedBytes, task.totalBytes);
        }
    }

    public void closeOutput(FileOutput out) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        if (out != null) {
            try {
                flushOutput(out);
            } finally {
                try {
                    out.out.close();
                    out.file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
