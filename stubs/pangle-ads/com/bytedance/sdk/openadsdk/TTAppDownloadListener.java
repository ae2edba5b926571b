// Stand-in for the Pangle (Chuanshanjia) ad SDK's TTAppDownloadListener
// (com.bytedance.sdk.openadsdk), which is not on the class path.
package com.bytedance.sdk.openadsdk;

/**
 * Progress of the app download an ad starts.
 */
public interface TTAppDownloadListener {

    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
