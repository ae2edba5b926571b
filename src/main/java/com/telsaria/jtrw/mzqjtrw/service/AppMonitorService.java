/*
 * Bound foreground service that times a task in another app and can show its progress in an
 * overlay window. onCreate moves it to the foreground with a notification. onBind reads the task
 * parameters from the intent, may restore a cached task time, starts an AppMonitorTracker and, if
 * allowed, shows a TaskFloatView. updateCountdown and updateReturnHint post text changes for that
 * window to the main thread. onDestroy dismisses the window and stops the tracker.
 */
package com.telsaria.jtrw.mzqjtrw.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.config.ConfigStore;

import app.download.AppMonitorTracker;
import app.download.AppUtils2;
import app.download.CacheUtil;
import app.download.DeviceInfoUtils;
import app.download.MonitorCallback;
import app.download.MonitorPresenter;
import app.download.OverlayPermission;
import app.download.PermissionManager;
import app.download.TaskFloatView;

import org.json.JSONObject;

public class AppMonitorService extends Service implements MonitorCallback {

    /**
     * getService returns this very instance, so a bound client can call the service's methods
     * directly.
     */
    public AppMonitorService.LocalBinder binder = new AppMonitorService.LocalBinder();

    public Context context;

    public class LocalBinder extends Binder {
        public AppMonitorService getService() {
            return AppMonitorService.this;
        }
    }

    public MonitorPresenter controller;

    public TaskFloatView floatWindow;

    public Handler handler;

    public String taskId;

    public String title;

    public String finishTitle;

    /**
     * Read from the "timeOut" extra, defaulting to 0, and passed to the tracker unchanged.
     */
    public long timeOut;

    /**
     * Decides whether the cached try record is consulted and is also passed to getMaxTime and
     * startListen.
     */
    public boolean tryRecord;

    public boolean showFloat;

    @SuppressLint("NewApi")
    public final void startForegroundNotice() {
        // Returns without any notification when ConfigStore is not ready, so the service is then
        // not in the foreground.
        if (!ConfigStore.getInstance().isReady()) {
            return;
        }
        String appName = DeviceInfoUtils.getAppName(this);
        Intent foregroundIntent = new Intent();
        foregroundIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        foregroundIntent.setData(Uri.fromParts("package", getPackageName(), null));
        NotificationCompat.Builder builder =
            new NotificationCompat.Builder(this, "mzq_task_helper")
                .setContentTitle(appName)
                .setContentText(appName + "正在运行");
        // smallIcon stays 0 if the lookup of the app's own package fails; otherwise it is the
        // app's launcher icon.
        int smallIcon = 0;
        try {
            smallIcon =
                getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Uses notification id 1. onCreate catches any exception from here, so a failure does not
        // stop the service from being created.
        startForeground(1, builder.setSmallIcon(smallIcon).build());
    }

    /**
     * Does nothing when no float window exists, for example when showFloat was false or overlay
     * permission was missing. The handler is created lazily on the main looper and shared with
     * updateReturnHint, so this can be called from any thread.
     */
    public void updateCountdown(final int counts) {
        if (floatWindow == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Without a title, a default label is used. counts gets an "S" suffix, so 7 shows
                // as "7S".
                if (!AppUtils2.isNotEmpty(title)) {
                    floatWindow.setTaskInfo("离领赏金还剩", counts + "S");
                } else {
                    floatWindow.setTaskInfo(title, counts + "S");
                }
                floatWindow.hideArrow();
                // tapEnabled is set only once counts reaches zero or below, and nothing here
                // resets it.
                if (counts <= 0) {
                    // 真正到时间了
                    floatWindow.tapEnabled = true;
                }
            }
        });
    }

    public void updateReturnHint() {
        if (floatWindow == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                // An app name of three characters or fewer is added to the hint, so "ABC" gives
                // "点击返回ABC". A longer name keeps the generic hint.
                String appName = DeviceInfoUtils.getAppName(context);
                String returnHint = "点击返回app";
                if (appName.length() <= 3) {
                    returnHint = "点击返回" + appName;
                }
                if (!AppUtils2.isNotEmpty(returnHint)) {
                    floatWindow.setTaskInfo(returnHint, "去领赏金");
                } else {
                    // finishTitle takes priority and is paired with "返回APP". Without it, the hint
                    // is shown with a null second text.
                    if (AppUtils2.isNotEmpty(finishTitle)) {
                        floatWindow.setTaskInfo(finishTitle, "返回APP");
                    } else {
                        floatWindow.setTaskInfo(returnHint, null);
                    }
                }
                // The arrow is made visible here, while updateCountdown hides it.
                floatWindow.arrowView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // context and controller are set again on every bind, and each bind builds a new tracker.
        context = this;
        AppMonitorTracker tracker = new AppMonitorTracker(this);
        controller = tracker;
        tracker.context = context;
        // With a null intent, no tracker is started and no window is made; only the binder is
        // returned.
        if (intent != null) {
            String packageName = intent.getStringExtra("packagename");
            taskId = intent.getStringExtra("taskid");
            tryRecord = intent.getBooleanExtra("tryReocde", true);
            // The task time defaults to 10 when the extra is absent, and a matching cached record
            // may replace it below.
            int taskTime = intent.getIntExtra("time", 10);
            int totalTime = 0;
            if (tryRecord) {
                // The cached JSON holds taskId, addTime and taskTime. A record older than one hour
                // (60*60*1000 = 3,600,000 ms) is cleared. A newer one whose taskId matches
                // replaces taskTime; for example, a record added 30 minutes ago with taskTime 25
                // makes the countdown start at 25. Malformed JSON or a missing key is caught and
                // printed, and the current taskTime is kept.
                String recordJson = CacheUtil.getString(tracker.context, "mzq_task_try_recode", "");
                if (AppUtils2.isNotEmpty(recordJson) && AppUtils2.isNotEmpty(taskId)) {
                    try {
                        JSONObject record = new JSONObject(recordJson);
                        String tryTaskId = record.getString("taskId");
                        long addTime = record.optLong("addTime");
                        if ((System.currentTimeMillis() - addTime) > 60 * 60 * 1000) {
                            CacheUtil.putString(tracker.context, "mzq_task_try_recode", "");
                        } else {
                            if (taskId.equals(tryTaskId)) {
                                taskTime = record.getInt("taskTime");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // totalTime comes from the tracker whether or not the cache was used.
            totalTime = tracker.getMaxTime(taskId, tryRecord);
            title = intent.getStringExtra("title");
            finishTitle = intent.getStringExtra("finishTitle");
            timeOut = intent.getLongExtra("timeOut", 0);
            showFloat = intent.getBooleanExtra("showFloat", true);
            // Listening starts whether or not a window can be shown.
            tracker.startListen(taskTime, totalTime, taskId, packageName, timeOut, tryRecord);
            // A window is made only when showFloat is true and overlay permission is granted. An
            // existing window is reused and shown only if it is not already visible.
            if (showFloat && PermissionManager.getInstance()
                .checkRequest(context, new OverlayPermission())) {
                if (floatWindow == null) {
                    floatWindow = new TaskFloatView(this);
                }
                if (!floatWindow.floatView.isShown()) {
                    floatWindow.show();
                }
            }
            // The first label uses the same format as updateCountdown and shows the possibly
            // restored taskTime.
            if (floatWindow != null) {
                if (!AppUtils2.isNotEmpty(title)) {
                    floatWindow.setTaskInfo("离领赏金还剩", taskTime + "S");
                } else {
                    floatWindow.setTaskInfo(title, taskTime + "S");
                }
                floatWindow.hideArrow();
            }
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatWindow != null && floatWindow.floatView.isShown()) {
            floatWindow.dismiss();
        }
        // The cast holds because onBind assigns only an AppMonitorTracker. controller is null if
        // the service was never bound.
        if (controller != null) {
            ((AppMonitorTracker) controller).stop();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            startForegroundNotice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
