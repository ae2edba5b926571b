package app.download;

/**
 * FileDownloadCallback that also hears the progress of the download.
 */
public abstract class ApkDownloadCallback extends FileDownloadCallback {
    public abstract void onProgress(long current, long total);
}
