/*
 * Once started with a target package name, the service polls which app is in the foreground, first
 * after 3 s and then every 5 s. It stops when the target comes up, when this app itself comes up,
 * when scanning is off, when a stop is requested or after 120 scans. When the target is seen it is
 * stored in the static lastHandledPackage, which hasLaunched checks. One main-thread Handler
 * drives the loop, and each run clears pending callbacks before deciding whether to reschedule, so
 * at most one scan stays queued.
 */
package com.obrevel.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ff.common.service.GetTopTaskService;

import java.util.List;

import app.util2.StringUtils;

public class TopApplicationScanService extends Service {
    public TopApplicationScanService() {
    }

    /**
     * Static so that other code can stop the loop at its next run; each start command resets it to
     * false.
     */
    public static boolean stopRequested = false;
    public int scanCount = 0;
    public final long initialDelay = 3000, retryDelay = 5000;
    public String targetPackage;
    public static String lastHandledPackage;

    /**
     * Whether the last scan saw this package come to the front.
     */
    public static boolean hasLaunched(String packageName) {
        // A null lastHandledPackage simply gives false; a null argument throws
        // NullPointerException.
        return packageName.equals(lastHandledPackage);
    }

    public Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reads only the top running task; it is used on KitKat Watch and below.
     */
    public final String getTopPackage() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
        if (rti.get(0).topActivity != null) {
            return rti.get(0).topActivity.getPackageName();
        } else return null;
    }

    public Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            // Clears every queued callback on this handler, including any duplicate of this
            // runnable, before deciding whether to continue.
            handler.removeCallbacksAndMessages(null);

            if (stopRequested) {
                stopSelf();
                return;
            }

            scanCount++;

            boolean isScanEnabled = StringUtils.isScanEnabled();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                if (!isScanEnabled) {
                    stopSelf();
                    return;
                }
                // The helper is given a 60000 ms window; a null result matches neither check below
                // and the loop goes on.
                String topPackage = GetTopTaskService.lastForegroundPackage(TopApplicationScanService.this, 60000L);
                if (targetPackage != null && targetPackage.equals(topPackage)) {
                    lastHandledPackage = topPackage;
                    stopSelf();
                    return;
                }
                // This app in front ends the scan without recording anything in
                // lastHandledPackage.
                if (topPackage != null && topPackage.equals(getPackageName())) {
                    stopSelf();
                    return;
                }
            } else {
                String topPackage = getTopPackage();
                if (!TextUtils.isEmpty(topPackage)) {
                    if (topPackage.equals(targetPackage)) {
                        lastHandledPackage = topPackage;
                        stopSelf();
                        return;
                    }
                    if (topPackage.equals(getPackageName())) {
                        stopSelf();
                        return;
                    }
                }
            }

            // With a 3 s first delay and 5 s after that, the 120th scan runs about 3 + 119 × 5 =
            // 598 s after the start command.
            if (scanCount >= 120) {
                stopSelf();
                return;
            }

            scheduleScan(retryDelay);
        }
    };

    public void scheduleScan(long delay) {
        handler.postDelayed(scanTask, delay);
    }

    public void cancelScan() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        cancelScan();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, Service.START_REDELIVER_INTENT, startId);

        // Each start command replaces the target and clears the previous result and counters. An
        // empty or missing extra schedules no scan and leaves the service running.
        targetPackage = intent.getStringExtra("targetPackageName");
        lastHandledPackage = null;
        stopRequested = false;
        scanCount = 0;

        if (!TextUtils.isEmpty(targetPackage)) {
            scheduleScan(initialDelay);
        }
        // START_REDELIVER_INTENT has the system restart a killed service with this same intent, so
        // the scan begins again for the same target.
        return START_REDELIVER_INTENT;
    }
}
