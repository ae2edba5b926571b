/*
 * Downloads one numbered block of a remote file over HTTP into a shared local file, running as its
 * own thread. Each instance asks the server for a byte range that starts at its block offset plus
 * the bytes it already holds, and writes the response at that same position. Bytes, completion,
 * final failure and saved progress are all reported back to the owning DownloadFile, which must
 * know the thread count and total size.
 */
package app.download2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    public DownloadFile downloadFile;
    public String url;
    public File file;
    public int blockSize, threadIndex;
    public long downloadedBytes;
    /**
     * Volatile because cancel() is called from another thread while the read loop polls this flag.
     */
    public volatile boolean cancelled = false;
    public int retryCount = 0;
    /**
     * Two retries after the first failure, so at most three attempts per download() call chain.
     */
    public int maxRetries = 2;

    public DownloadThread(DownloadFile downloadFile, String url, File file, int blockSize, long downloadedBytes, int threadIndex) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.threadIndex = threadIndex;
        this.downloadedBytes = downloadedBytes;
        this.downloadFile = downloadFile;
    }

    public void cancel() {
        cancelled = true;
    }

    public void download() {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            // Block numbers are 1-based and the start resumes past saved bytes; for example
            // blockSize 1000, threadIndex 2 and downloadedBytes 200 give start 1200, and a
            // non-last block ends at 1999, so the header becomes bytes=1200-1999.
            long startPos = blockSize * (threadIndex - 1) + downloadedBytes;
            String prop = "bytes=" + startPos + "-";
            // The last block leaves the range open-ended, so it also picks up any remainder beyond
            // blockSize times threadCount.
            if (this.threadIndex == downloadFile.getThreadCount()) {
                // 最后一块读到文件末尾
                downloadFile.getFileSize();
            } else {
                // 其他块
                prop += (blockSize * this.threadIndex - 1);
            }
            conn.setRequestProperty("Range", prop);
            inputStream = conn.getInputStream();

            byte[] buffer = new byte[10 * 1024];
            int length;
            randomAccessFile = new RandomAccessFile(this.file, "rw");
            randomAccessFile.seek(startPos);
            while ((length = inputStream.read(buffer)) > 0) {
                randomAccessFile.write(buffer, 0, length);
                downloadedBytes += length;
                downloadFile.addDownloadedBytes(length);
                // Checked only after each buffer is written, so cancelling returns without
                // onThreadFinished, while the finally block still saves progress.
                if (cancelled) {
                    return;
                }
            }
            // 通知该线程下载结束
            downloadFile.onThreadFinished(this);
        } catch (Exception e) {
            // A retry recomputes the start from the updated downloadedBytes, so it resumes rather
            // than restarting the block.
            if (retryCount < maxRetries) {
                retryCount++;
                download();
            } else {
                DownloadManager2.getInstance().notifyError(downloadFile, "下载失败，请重试", true);
                downloadFile.pause();
            }
        } finally {
            // 更新线程下载记录
            downloadFile.saveThreadProgress(threadIndex, downloadedBytes);
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void run() {
        download();
    }
}
