/*
 * Started service that shows a titled FloatingWindow over other apps and runs a TimeTickTask every
 * second while the window is shown. onBind returns null, so it cannot be bound. onDestroy
 * dismisses the window and cancels the timer.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.download.FloatingWindow;
import app.download.OverlayPermission;
import app.download.PermissionManager;
import app.download.TimeTickTask;

import java.util.Timer;

/**
 * 截图助手
 *
 */
public class ScreenShotHelperService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public FloatingWindow floatView;

    public Context context;

    /**
     * Created only when the window is first shown. onDestroy cancels it and sets it to null, and
     * the null check below stops repeated starts from adding a second task.
     */
    public Timer timer;

    public String title;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatView != null && floatView.rootView.isShown()) {
            floatView.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // With a null intent, nothing is shown and no timer starts.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        title = intent.getStringExtra("title");
        // Without overlay permission, the command ends with no window and no timer.
        if (PermissionManager
            .getInstance().checkRequest(context, new OverlayPermission())) {
            if (floatView == null) {
                // The title is used only when the window is built, so a later start with a new
                // title leaves an existing window as it is.
                floatView = new FloatingWindow(this, title);
            }
            if (!floatView.rootView.isShown()) {
                floatView.show();
                if (timer == null) {
                    timer = new Timer();
                    // The first tick runs at once (delay 0), then every 1000 ms on the Timer's own
                    // thread.
                    timer.schedule(new TimeTickTask(this), 0, 1000);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
