/*
 * Counts down a tracker's timeout: each tick clears the tracker's finished flag, and at the end,
 * when the tracker has a listener, it broadcasts an unbind request locally and marks the tracker
 * finished.
 */
package app.download;

import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telsaria.jtrw.mzqjtrw.service.AppMonitorService;

public class AppMonitorTimer extends CountDownTimer {

    public final AppMonitorTracker monitor;

    public AppMonitorTimer(AppMonitorTracker monitor, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.monitor = monitor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppMonitorTracker.setFinished(monitor, false);
    }

    @Override
    public void onFinish() {

        MonitorCallback listener = monitor.listener;

        if (listener != null) {
            // The listener must be an AppMonitorService; any other MonitorCallback makes this cast
            // throw ClassCastException.
            AppMonitorService service = (AppMonitorService) listener;
            Intent intent = new Intent("com.telsaria.jtrw.mzqjtrw.activity.MzqMsgReceiver");
            intent.putExtra("unBindService",true);
            LocalBroadcastManager.getInstance(service.getApplicationContext()).sendBroadcast(intent);
            AppMonitorTracker.setFinished(monitor, true);
        }
    }
}
