package com.obrevel.activity;

import com.ff.common.download.DownloadEvent;

/**
 * Applies one download event to DownloadTaskActivity on the main thread: once an app is
 * installed, the task is loaded again so the screen shows its new state.
 */
public class DownloadTaskEventRunnable implements Runnable {

    public final DownloadTaskActivity activity;
    public final DownloadEvent event;

    public DownloadTaskEventRunnable(DownloadTaskActivity activity, DownloadEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event.type == DownloadEvent.TYPE_INSTALLED && activity.presenter != null) {
            activity.presenter.loadTask(activity.getPresenterTaskId());
        }
    }
}
