/*
 * Callback that DownloadTask posts to the main thread, passing the task's position when enqueueing
 * succeeds or fails.
 */
package app.ads;

/**
 * title: 下载文件是将下载过程中的状态进行回调
 */
public interface DownloadListener2 {

    void onTaskStarted(final int position);

    void onTaskFailed(final int postion);
}
