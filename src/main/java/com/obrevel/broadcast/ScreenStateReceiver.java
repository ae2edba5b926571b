/*
 * Opens the lock screen after the screen turns off, for a logged-in user with the service enabled.
 * On screen-off, one launch is posted at 1900 ms, the service prepares its data, and a second
 * check is posted at 7 seconds. That check launches the lock screen again only if the screen is
 * still off. On screen-on, the service's sign task is notified instead. Both delays go through the
 * one handler field.
 */
package com.obrevel.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.obrevel.activity.LockScreenActivity;
import com.obrevel.service.ObrevelService;

import app.util2.StringUtils;

/**
 * 屏幕状态变化监听
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This receiver must be registered from a ObrevelService; any other context makes this cast
        // throw.
        ObrevelService service = (ObrevelService) context;
        // The check runnable is built lazily on the first broadcast and then reused, so
        // removeCallbacks can find it.
        if (screenOffRunnable == null) {
            createScreenOffTask(context);
        }
        String action = intent.getAction();
        if (service.isLogined()) {
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (service.isServiceEnabled()) {
                    // The second argument is not read by scheduleTask.
                    scheduleTask(context, true, 1900);
                    service.prepareData();
                    handler.postDelayed(screenOffRunnable, 7 * 1000);
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                service.notifySignTask();
            }
        }
    }

    /** Opens the lock screen after the delay. */
    public void scheduleTask(final Context context, boolean isScreenStateChange,
                                     long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LockScreenActivity.launch(context, false);
            }
        }, delay);
    }

    public final void createScreenOffTask(final Context context) {
        this.screenOffRunnable = new Runnable() {
            @Override
            public void run() {
                //停止上次任务
                handler.removeCallbacks(this);
                if (StringUtils.isScreenOff(context)) {
                    scheduleTask(context, true, 0);
                }
            }
        };
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the receiver.
     */
    public Handler handler = new Handler();
    public Runnable screenOffRunnable = null;
}
