package com.ff.common.download;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ff.common.model.DownloadTaskBean;
import com.obrevel.application.MyApp;

import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.download2.TaskButtonListener;

/**
 * Binds a task's download to a button and its progress bar. Clicks go through TaskButtonListener
 * (download, pause, continue, install, open); each change of the download is passed on by
 * DownloadStatusManager as a DownloadEvent, and on the main thread refreshes the button and, when
 * the state changes, reaches the DownloadCallback. "from" is the page the download is started for.
 */
public class DownloadButtonBinder implements DownloadManager2.DownloadListener2 {

    public final String from;
    public final DownloadCallback callback;
    public DownloadFile file;
    public TaskButtonListener buttonListener;
    /**
     * The event type last passed on, so callbacks fire once per state change.
     */
    public int lastType;

    public DownloadButtonBinder(String from) {
        this(from, null);
    }

    public DownloadButtonBinder(String from, DownloadCallback callback) {
        this.from = from;
        this.callback = callback;
    }

    /**
     * textColor -1 keeps the button's text colour; backgroundRes becomes its background.
     */
    public static void bind(DownloadTaskBean bean, TextView button, ProgressBar progressBar, DownloadButtonBinder binder,
                            int textColor, int backgroundRes) {
        if (textColor != -1) {
            button.setTextColor(textColor);
        }
        button.setBackgroundResource(backgroundRes);
        binder.file = DownloadManager2.createDownloadFile(bean, binder.from);
        binder.buttonListener = new TaskButtonListener(binder.file, button, progressBar, binder.from);
        button.setOnClickListener(binder.buttonListener);
        DownloadManager2.getInstance().addListener(DownloadButtonBinder.class.getName() + binder.file.key, binder);
    }

    /**
     * Asks whether to download the app again; confirming starts the download for the page.
     */
    public static void showRedownloadDialog(Context context, DownloadFile file, String message, String from) {
        TaskButtonListener.showMessageDialog(context, file, message, from);
    }

    @Override
    public void notifyDownloadView(final DownloadFile changed) {
        if (file == null || changed != file) {
            return;
        }
        final int type = changed.isInstalled() ? DownloadEvent.TYPE_INSTALLED
                : changed.isDownloaded() ? DownloadEvent.TYPE_COMPLETED
                : changed.isFailed() ? DownloadEvent.TYPE_FAILED
                : changed.isPaused() ? DownloadEvent.TYPE_PAUSED : DownloadEvent.TYPE_PROGRESS;
        DownloadStatusManager.getInstance().notifyEvent(new DownloadEvent(type, changed.packageName, changed.getProgress()));
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                buttonListener.refreshView();
                if (type == lastType) {
                    return;
                }
                lastType = type;
                if (type == DownloadEvent.TYPE_INSTALLED) {
                    DownloadStatusManager.getInstance().notifyPackageEvent(changed.packageName, from);
                }
                if (callback == null) {
                    return;
                }
                if (type == DownloadEvent.TYPE_INSTALLED) {
                    callback.onInstalled();
                } else if (type == DownloadEvent.TYPE_FAILED) {
                    callback.onDownloadFailed();
                } else if (type == DownloadEvent.TYPE_PAUSED) {
                    callback.onDownloadCanceled();
                }
            }
        });
    }

    public interface DownloadCallback {
        void onDownloadFailed();

        void onDownloadCanceled();

        void onInstalled();
    }
}
