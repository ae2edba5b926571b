package com.obrevel.activity;

import com.ff.common.download.DownloadEvent;

/**
 * Applies one download event to InvestmentDetailActivity on the main thread: an event of the
 * task's package moves the download progress bar.
 */
public class InvestmentEventRunnable implements Runnable {

    public final InvestmentDetailActivity activity;
    public final DownloadEvent event;

    public InvestmentEventRunnable(InvestmentDetailActivity activity, DownloadEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.packageName == null || !event.packageName.equals(activity.task.package_name)) {
            return;
        }
        if (event.type == DownloadEvent.TYPE_PROGRESS) {
            activity.downloadProgress.setProgress(event.progress);
        } else if (event.type == DownloadEvent.TYPE_COMPLETED || event.type == DownloadEvent.TYPE_INSTALLED) {
            activity.downloadProgress.setProgress(100);
        }
    }
}
