/*
 * Downloads one URL into a local file on a background thread. startDownload follows at most one
 * 301/302 by hand, sizes the file from Content-Length, and starts a single DownloadThread that
 * asks for bytes from the offset saved in SharedPreferences under the URL. The worker reports
 * through handler, whose message code is either a percentage or one of two status codes, and
 * handler turns each one into a listener call. pause, resume and cancelDownload share the state
 * string and the DOWNLOAD_PAUSE monitor with the worker's read loop, and pause and cancelDownload
 * do nothing until threads is set. A cancelled download saves its byte count, so the next start
 * continues from there.
 */
package download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.toast.Logger;

/**
 * 下载文件管理
 */
public class DownloadFileManager {
    private Context context;
    private String url, filePath;
    /**
     * Non-null from the first start until the worker finishes or is cancelled; pause, resume and
     * cancelDownload use it as the "download in progress" flag.
     */
    private Thread[] threads;
    /**
     * Holds the Content-Length of the final response, which is -1 when the server sends none.
     */
    private int totalLength;

    /**
     * Incremented in the DownloadThread constructor and decremented when its stream is done;
     * success is reported only when it falls back to 0.
     */
    private volatile int activeCount;
    //激活的url
    public static List<String> activeUrls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Written by pause/resume on the caller's thread and read by the worker inside the
     * DOWNLOAD_PAUSE monitor.
     */
    private String state = DOWNLOADING;
    //正在下载状态
    private final static String DOWNLOADING = "1";
    //下载继续
    private final static String DOWNLOAD_RESUME = "2";
    //下载暂停
    private final static String DOWNLOAD_PAUSE = "3";

    /**
     * 0x101 (257) and 0x102 (258) lie above the 0–100 percent range, so handleMessage can tell
     * status codes from progress values.
     */
    private final int messageSuccess = 0x101;
    private final int messageFailure = 0x102;
    private DownloadListener2 listener;

    /**
     * The "download_file" preferences map each URL to the byte count saved when a download was
     * cancelled.
     */
    private SharedPreferences preferences;
    private String name;
    /**
     * Counts bytes received for the whole file, including any resumed offset; it drives both the
     * percentage and the saved resume point.
     */
    private volatile int downloadedLength;

    /**
     * Without a listener no progress is computed and no callbacks run until setListener is called.
     */
    public DownloadFileManager(Context context, String requestUrl, String filePath, String name) {
        this(context, requestUrl, filePath, null, name);
    }

    public DownloadFileManager(Context context, String requestUrl, String filePath, DownloadListener2 listener, String name) {
        this.context = context;
        this.url = requestUrl;
        this.filePath = filePath;
        this.activeCount = 0;
        this.listener = listener;
        this.name = name;
        preferences = context.getSharedPreferences("download_file", Context.MODE_PRIVATE);
    }


    //接收子线程传递过来的数据
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs this manager,
        // so listener callbacks run on that thread, not on the download threads.
        public void handleMessage(android.os.Message msg) {
            if (listener != null) {
                if (msg.what == messageSuccess) {
                    listener.onSuccess(filePath);
                } else if (msg.what == messageFailure) {
                    listener.onFailure();
                } else {
                    listener.onProgress(msg.what, name);
                }
            }
        }
    };

    /**
     * Returns at once; the connection, redirect and file sizing all happen on a new thread, and
     * failures come back only as onFailure.
     */
    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //保存下载线程的引用
                    if (threads == null) {
                        // One worker means the whole remaining file is requested in one range.
                        int threadcount = 1;
                        threads = new Thread[threadcount];
                    }
                    URL httpUrl = new URL(url);
                    //打开连接
                    HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
                    conn.setRequestProperty("Charset", "utf-8");
                    conn.setRequestProperty("Content-type", "text/html");
                    conn.setRequestProperty("Accept-Charset", "utf-8");
                    conn.setRequestProperty("contentType", "utf-8");
                    conn.setConnectTimeout(5000);
                    //设置请求的方法为get
                    conn.setRequestMethod("GET");
                    //301 永久重定向, 302 临时重定向

                    int code = conn.getResponseCode();
                    // Only one redirect hop is handled here; the second request sets
                    // follow-redirects, and the static setFollowRedirects call changes the default
                    // for every HttpURLConnection in the process.
                    if (code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                        //    location值即是新的url
                        url = conn.getHeaderField("Location");
                        conn.disconnect();
                        httpUrl = new URL(url);
                        //打开连接
                        conn = (HttpURLConnection) httpUrl.openConnection();
                        conn.setRequestProperty("Charset", "utf-8");
                        conn.setRequestProperty("Content-type", "text/html");
                        conn.setRequestProperty("Accept-Charset", "utf-8");
                        conn.setRequestProperty("contentType", "utf-8");
                        conn.setInstanceFollowRedirects(true);
                        HttpURLConnection.setFollowRedirects(true);
                        conn.setConnectTimeout(5000);
                        //设置请求的方法为get
                        conn.setRequestMethod("GET");
                        code = conn.getResponseCode();
                    }
                    //请求成功
                    if (code == HttpURLConnection.HTTP_OK) {
                        //得到服务器返回来数据长度
                        totalLength = conn.getContentLength();
                        //采用了RandomAccessFile
                        RandomAccessFile raf = new RandomAccessFile(filePath, "rwd");
                        //设置总长度
                        if (totalLength >= 0) {
                            // Pre-sizing lets the worker seek to a resume offset past the current
                            // end of the file.
                            raf.setLength(totalLength);
                        }
                        raf.close();
                        // Read once for the progress counter and again as the range start, so both
                        // begin at the same saved offset.
                        downloadedLength = preferences.getInt(url, 0);
                        Logger.log("DownLoadFileManager", "currLength:" + downloadedLength);
                        //获取之前下载的进度
                        int currLength = preferences.getInt(url, 0);
                        //下载范围的结束位置
                        int block = totalLength / 2 + totalLength;
                        activeUrls.add(url);
                        //开启线程下载
                        threads[0] = new DownloadThread(1, currLength, block);
                        threads[0].start();
                    } else {
                        Logger.log("DownLoadFileManager", "Exception:");
                        handler.sendEmptyMessage(messageFailure);
                    }
                    conn.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("DownLoadFileManager", "Exception:" + e.getMessage());
                    handler.sendEmptyMessage(messageFailure);
                }
            }
        }).start();
    }

    /**
     * 设置回调
     */
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * A paused worker is waiting on DOWNLOAD_PAUSE, so it is resumed first; otherwise it would
     * stay blocked and never see running turn false.
     */
    public void cancelDownload() {
        if (null != threads) {
            if (state.equals(DOWNLOAD_PAUSE)) {
                resume();
            }
            // The worker may set threads to null at any moment, so the array is read once into a
            // local.
            Thread[] tmpThreads = threads;
            if (tmpThreads != null) {
                int length = tmpThreads.length;
                if (length > 0) {
                    for (Thread t : tmpThreads) {
                        if (t != null)
                            ((DownloadThread) t).cancel();
                    }
                }
            }
        }
    }

    /**
     * Takes effect only after the worker writes its current 1 KB chunk, where it checks state.
     */
    public void pause() {
        if (null != threads) {
            state = DOWNLOAD_PAUSE;
        }
    }

    public void resume() {
        if (null != threads) {
            // DOWNLOAD_PAUSE is a string literal, so this monitor is shared by every manager;
            // notifyAll wakes all paused workers, and each one re-checks its own state.
            synchronized (DOWNLOAD_PAUSE) {
                state = DOWNLOAD_RESUME;
                DOWNLOAD_PAUSE.notifyAll();
            }
        } else {
            // threads is null before the first start, after a completed download and after a
            // cancelled one, so this begins a new request.
            startDownload();
        }
    }


    //线程下载数据
    public class DownloadThread extends Thread {
        //start---end	线程下载文件位置
        private int startPos;
        private int endPos;
        private int downloaded;
        //第几个线程？
        private int threadIndex;
        private boolean running = true;

        public DownloadThread(int threadindex, int startPos, int endPos) {
            this.threadIndex = threadindex;
            this.startPos = startPos;
            // downloaded tracks an absolute file position so it can be compared with endPos on
            // cancel.
            this.downloaded = startPos;
            this.endPos = endPos;

            activeCount++;
        }

        public void cancel() {
            this.running = false;
        }

        public void run() {
            try {
                URL httpurl = new URL(url);
                Logger.log("DownLoadFileManager", "loadUrl:" + url);
                Logger.log("DownLoadFileManager", "filePath:" + filePath);
                HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
                conn.setRequestMethod("GET");
                //当前线程所要下载文件的位置
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
                conn.setConnectTimeout(5000);
                conn.setRequestProperty("Charset", "utf-8");
                conn.setRequestProperty("Content-type", "text/html");
                conn.setRequestProperty("Accept-Charset", "utf-8");
                conn.setRequestProperty("contentType", "utf-8");
                Logger.log("DownLoadFileManager", "conn.getResponseCode():" + conn.getResponseCode());
                //返回局部文件时候状态码为206
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                    // A 200 answer to a ranged request carries the whole file, so writing restarts
                    // at byte 0 and both counters are reset rather than appending after the old
                    // offset.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && startPos > 0) {
                        startPos = 0;
                        downloaded = 0;
                        downloadedLength = 0;
                    }
                    //读取返回的文件片段
                    try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(filePath, "rwd")) {
                        // Seeks to the offset the response starts at, so resumed bytes land
                        // in their original place.
                        raf.seek(startPos);

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        int currentPercent = -1;
                        int percent;
                        // running is checked after read returns, so a chunk read just after cancel
                        // is dropped without being written or counted.
                        while ((len = in.read(buffer)) != -1 && running) {
                            //每下载一条数据就要显示进度 用handler通知主线程更新
                            downloadedLength += len;
                            if (listener != null) {
                                // Example: 250 of 1000 bytes gives 25; a message is sent only when
                                // the whole percent changes, so at most about a hundred reach the
                                // handler.
                                percent = (int) (((float) downloadedLength / (float) (totalLength)) * 100f);
                                if (currentPercent != percent) {
                                    currentPercent = percent;
                                    handler.sendEmptyMessage(currentPercent);
                                }
                            }

                            raf.write(buffer, 0, len);
                            downloaded += len;
                            synchronized (DOWNLOAD_PAUSE) {
                                // The while loop re-checks after each wake-up, and wait releases
                                // the monitor so resume can take it.
                                while (state.equals(DOWNLOAD_PAUSE)) {
                                    Logger.log("DownLoadFileManager", "DOWNLOAD_PAUSE sp.edit():" + downloadedLength);
                                    DOWNLOAD_PAUSE.wait();
                                }
                            }

                        }
                    }

                    // Reached both on end of stream and on cancel, after the try-with-resources
                    // has closed the file.
                    activeCount--;
                    if (!running) {
                        //如果中断
                        if (downloaded < endPos) {
                            Logger.log("DownLoadFileManager", " sp.edit():" + downloadedLength);
                            preferences.edit().putInt(url, downloadedLength).apply();
                        }
                        // Clearing threads makes a later resume call startDownload instead of
                        // notifying.
                        threads = null;
                        return;
                    }
                    if (activeCount == 0) {
                        // Drops only this url's saved offset.
                        preferences.edit().remove(url).apply();
                        // Handler messages run in order, so the listener gets onSuccess before the
                        // final onProgress(100).
                        handler.sendEmptyMessage(messageSuccess);
                        activeUrls.remove(url);
                        handler.sendEmptyMessage(100);
                        threads = null;
                    }
                } else {
                    // Any status other than 200 or 206 drops the saved offset, so a retry starts
                    // from byte 0.
                    preferences.edit().remove(url).apply();
                    handler.sendEmptyMessage(messageFailure);
                    activeUrls.remove(url);
                }

            } catch (Exception e) {
                // An exception also drops the saved offset, so partial progress is not reused.
                preferences.edit().remove(url).apply();
                e.printStackTrace();
                Logger.log("DownLoadFileManager", "Exception222:" + e.getMessage());
                handler.sendEmptyMessage(messageFailure);
                activeUrls.remove(url);
            }
        }

    }

    /**
     * 下载动作的回调
     */
    public interface DownloadListener2 {

        /**
         * 下载进度
         *
         * @param progress 下载进度,百分比
         * @param name     下载名字
         */
        void onProgress(int progress, String name);

        /**
         * 下载出错
         */
        void onFailure();

        /**
         * 下载成功
         */
        void onSuccess(String filePath);
    }
}
