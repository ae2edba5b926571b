/*
 * Contract that AppDownloader implements: start the install, open or download flow for one ad
 * task, clear the per-id download record, and receive download events.
 */
package app.ads;

import android.app.Activity;

import app.task.AdTaskInfo;

public interface DownloadHandler {

    void startInstallOrDownload(Activity context,AdTaskInfo adTaskInfo);

    void clearDownloadRecord(int id);

    void onDownloadEvent(int id,String title,int position);

}
