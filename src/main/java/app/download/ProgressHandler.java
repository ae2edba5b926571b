/*
 * Delivers download progress on the main thread, dropping updates that arrive sooner than the
 * task's notify interval. A message with what 1 carries a ProgressInfo. The handler reaches the
 * owning DownloadTask through its Callbacks object and passes current and total to that task's
 * listener, which must be an ApkDownloadCallback.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;


public class ProgressHandler extends Handler {
    public final ProgressCallback2 callback;

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (this.callback != null) {
                ProgressInfo progressInfo = (ProgressInfo) msg.obj;
                // The cast requires the callback to be DownloadTask.Callbacks, which is what
                // DownloadTask installs as the job listener.
                DownloadTask.Callbacks cb = (DownloadTask.Callbacks) this.callback;
                long now = System.currentTimeMillis();
                DownloadTask outer = cb.owner;
                // Throttle progress updates to the task's notify interval
                if (now - outer.lastNotifyTime >= outer.notifyInterval) {
                    // lastNotifyTime starts at 0, so the first update always passes; e.g. with a
                    // 500 ms interval, an update 300 ms after the last sent one is dropped.
                    outer.lastNotifyTime = now;
                    if (outer.listener != null && progressInfo != null) {
                        long currentProgress = progressInfo.current;
                        long totalProgress = progressInfo.total;
                        ((ApkDownloadCallback) outer.listener).onProgress(currentProgress, totalProgress);
                    }
                }
            }
        } else {
            super.handleMessage(msg);
        }
    }

    public ProgressHandler(ProgressCallback2 callback) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
        super(Looper.getMainLooper());
        this.callback = callback;
    }
}
