package app.download2;

import android.app.Dialog;
import android.text.TextUtils;

import com.ff.common.model.DownloadTaskBean;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

/**
 * One app download, known to DownloadManager2 by its package name (key). The apk is fetched by
 * DownloadThreads that each write their own block of the same file; how far every block got is
 * kept in DownloadTaskStore, so a paused or interrupted download resumes where it stopped. An "h5"
 * app is a redirect download: its url is opened in the browser instead. The texts are what the
 * download buttons show for each state.
 */
public class DownloadFile {

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    /**
     * Threads per download when the server reports the size; with an unknown size one thread reads
     * the whole file.
     */
    public static final int THREAD_COUNT = 3;

    public String id;
    public String taskId;
    public String packageName;
    public String title;
    public String appName;
    public String url;
    public String downloadUrl;
    public String iconUrl;
    public String key;
    public String downloadKey;
    public String appType;
    /**
     * The page action the download was started for ("qget", "screenshot_task", ...).
     */
    public String action;
    public String extra;
    public int notificationId;
    public boolean showInstallHint;

    public int state = STATE_NOT_STARTED;
    public long fileSize;
    public long downloadedBytes;
    /**
     * 0 until the first start has read the size and set up the file.
     */
    public int threadCount;
    public long[] threadProgress;
    public String buttonText;
    public boolean customTextEnabled;
    public boolean installAfterDownload = true;
    public boolean installed;
    public boolean recorded;

    public transient Dialog installDialog;
    public transient List<DownloadThread> threads;
    public transient int finishedThreads;

    public DownloadFile(DownloadTaskBean bean, String action) {
        update(bean);
        this.action = action;
        this.key = packageName;
        this.downloadKey = packageName;
        this.notificationId = packageName != null ? packageName.hashCode() : 0;
    }

    /**
     * Takes the task's current ids, names and url.
     */
    public void update(DownloadTaskBean bean) {
        id = bean.id;
        taskId = bean.id;
        packageName = bean.package_name;
        title = bean.app_name;
        appName = bean.app_name;
        url = bean.app_url;
        downloadUrl = bean.app_url;
        iconUrl = bean.app_logo;
        showInstallHint = bean.showInstallHintDialog;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkName() {
        return packageName;
    }

    public File getInstallFile() {
        return new File(StringUtils.getApkDir(), packageName + ".apk");
    }

    public String getFilePath() {
        return getInstallFile().getPath();
    }

    public int getThreadCount() {
        return threadCount;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * Percent downloaded; 100 once completed even when the size was unknown.
     */
    public int getProgress() {
        if (state == STATE_COMPLETED) {
            return 100;
        }
        return fileSize > 0 ? (int) (downloadedBytes * 100 / fileSize) : 0;
    }

    public boolean isNotStarted() {
        return state == STATE_NOT_STARTED;
    }

    public boolean isIdle() {
        return isNotStarted();
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isRunning() {
        return isDownloading();
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    public boolean isDownloaded() {
        return state == STATE_COMPLETED;
    }

    public boolean isCompleted() {
        return isDownloaded();
    }

    public boolean isFinished() {
        return isDownloaded();
    }

    public boolean isDownloadComplete() {
        return isDownloaded();
    }

    /**
     * Downloaded and waiting to be installed.
     */
    public boolean isInstalling() {
        return isDownloaded();
    }

    /**
     * Whether the package is on the device now, wherever it was installed from.
     */
    public boolean isInstalled() {
        return StringUtils.isInstalled(packageName);
    }

    public boolean isRedirectDownload() {
        return "h5".equals(appType);
    }

    /**
     * Called when the package has been installed. isRecorded then tells whether an install of it
     * had been marked before.
     */
    public void markInstalled() {
        recorded = installed;
        installed = true;
        DownloadTaskStore.getInstance().save(this);
        DownloadManager2.getInstance().notifyStatusChanged(id, "2");
    }

    public boolean isRecorded() {
        return recorded;
    }

    /**
     * The button text for the current state. Before the start it is the text set with
     * setButtonText, or "下载" when none is set; with custom text enabled the set text is used even
     * when empty.
     */
    public String getStatusText() {
        switch (state) {
            case STATE_DOWNLOADING:
                return getProgress() + "%";
            case STATE_PAUSED:
                return getContinueText();
            case STATE_COMPLETED:
                return getCompletedText();
            case STATE_FAILED:
                return getErrorText();
            default:
                return customTextEnabled || !TextUtils.isEmpty(buttonText) ? buttonText : "下载";
        }
    }

    public String getDefaultLabel() {
        return getStatusText();
    }

    public String getButtonText() {
        return getStatusText();
    }

    public String getDownloadingText() {
        return getStatusText();
    }

    public String getOpenText() {
        return "打开";
    }

    public String getLaunchText() {
        return getOpenText();
    }

    public String getInstalledText() {
        return getOpenText();
    }

    public String getInstalledLabel() {
        return getOpenText();
    }

    public String getContinueText() {
        return "继续";
    }

    public String getCompletedText() {
        return "安装";
    }

    public String getInstallingText() {
        return getCompletedText();
    }

    public String getErrorText() {
        return "重试";
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public void setDefaultText(String text) {
        setButtonText(text);
    }

    public void setStartLabel(String text) {
        setButtonText(text);
    }

    public void setTaskButtonText(String text) {
        setButtonText(text);
    }

    public void setDownloadButtonText(String text) {
        setButtonText(text);
    }

    public void setTitle(String text) {
        setButtonText(text);
    }

    public void setCustomTextEnabled(boolean enabled) {
        this.customTextEnabled = enabled;
    }

    public void setInstallAfterDownload(boolean installAfterDownload) {
        this.installAfterDownload = installAfterDownload;
    }

    public void setInstallGuideDialog(Dialog dialog) {
        this.installDialog = dialog;
    }

    /**
     * Forgets any earlier progress, so the next start downloads the whole file again.
     */
    public void reset() {
        threadCount = 0;
        downloadedBytes = 0;
    }

    /**
     * Runs on a worker thread. The first start reads the size from the server and sizes the file;
     * then one thread is started for each block that is not complete yet. The last block runs to
     * the end of the file.
     */
    public void start() {
        try {
            File file = getInstallFile();
            if (threadCount == 0) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(20 * 1000);
                fileSize = conn.getContentLength();
                conn.disconnect();
                threadCount = fileSize > 0 ? THREAD_COUNT : 1;
                threadProgress = new long[threadCount];
                file.getParentFile().mkdirs();
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                randomAccessFile.setLength(Math.max(fileSize, 0));
                randomAccessFile.close();
            }
            int blockSize = (int) (fileSize / threadCount);
            synchronized (this) {
                threads = new ArrayList<>();
                finishedThreads = 0;
                for (int i = 1; i <= threadCount; i++) {
                    long blockLength = i == threadCount ? fileSize - (long) blockSize * (threadCount - 1) : blockSize;
                    if (fileSize > 0 && threadProgress[i - 1] >= blockLength) {
                        finishedThreads++;
                        continue;
                    }
                    threads.add(new DownloadThread(this, url, file, blockSize, threadProgress[i - 1], i));
                }
                for (DownloadThread thread : threads) {
                    thread.start();
                }
            }
            if (threads.isEmpty()) {
                DownloadManager2.getInstance().onCompleted(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DownloadManager2.getInstance().notifyError(this, "下载失败，请重试", true);
        }
    }

    /**
     * Counts the bytes a thread wrote; listeners hear of each whole percent.
     */
    public synchronized void addDownloadedBytes(int length) {
        int before = getProgress();
        downloadedBytes += length;
        if (getProgress() != before) {
            DownloadManager2.getInstance().notifyChanged(this);
        }
    }

    public synchronized void saveThreadProgress(int threadIndex, long downloadedBytes) {
        threadProgress[threadIndex - 1] = downloadedBytes;
        DownloadTaskStore.getInstance().save(this);
    }

    public synchronized void onThreadFinished(DownloadThread thread) {
        finishedThreads++;
        if (finishedThreads == threadCount && state == STATE_DOWNLOADING) {
            DownloadManager2.getInstance().onCompleted(this);
        }
    }

    /**
     * Stops the threads; a running download becomes paused, a failed one stays failed.
     */
    public synchronized void pause() {
        cancelThreads();
        if (state == STATE_DOWNLOADING) {
            state = STATE_PAUSED;
        }
        DownloadTaskStore.getInstance().save(this);
        DownloadManager2.getInstance().notifyChanged(this);
    }

    /**
     * Stops the threads and returns to the not-started state.
     */
    public synchronized void stop() {
        cancelThreads();
        state = STATE_NOT_STARTED;
        DownloadManager2.getInstance().notifyChanged(this);
    }

    private void cancelThreads() {
        if (threads != null) {
            for (DownloadThread thread : threads) {
                thread.cancel();
            }
        }
    }
}
