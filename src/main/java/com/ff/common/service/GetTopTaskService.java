package com.ff.common.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.ff.common.http.SendDownloadReport;

import app.util2.ToastUtils;

/**
 * Follows a task's app after it has been launched. Every five seconds it reads the app in front;
 * once the task's app has been in front for the run time (at the first sighting when there is
 * none), the launch is reported with status "3" for the task and the service stops. Without a
 * task it only tells the user the time is up. It gives up ten minutes after the run time could
 * have been reached. Reading the app in front needs usage access.
 */
public class GetTopTaskService extends Service {

    public static final long INTERVAL = 5000;
    public static final long TIMEOUT = 10 * 60 * 1000;

    public Handler handler = new Handler(Looper.getMainLooper());
    public String packageName;
    public String appName;
    public String taskId;
    public String action;
    public String operationRequest;
    public String topPackage;
    public long needRunMillis;
    public long runMillis;
    public long waitedMillis;

    public static Intent createIntent(Context context, String packageName, String taskId, String id, String action,
                                      String extra) {
        return getStartIntent(context, packageName, null, taskId, action, 0, null);
    }

    /**
     * needRunTime is in minutes; operationRequest, when set, is shown once the app is in front.
     */
    public static Intent getStartIntent(Context context, String packageName, String appName, String taskId,
                                        String action, int needRunTime, String operationRequest) {
        Intent intent = new Intent(context, GetTopTaskService.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("app_name", appName);
        intent.putExtra("task_id", taskId);
        intent.putExtra("action", action);
        intent.putExtra("need_run_time", needRunTime);
        intent.putExtra("operation_request", operationRequest);
        return intent;
    }

    /**
     * The package that came to the front last within the past interval ms; null when none did or
     * usage access is missing.
     */
    public static String lastForegroundPackage(Context context, long interval) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - interval, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String top = null;
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    public Runnable tick = new Runnable() {
        @Override
        public void run() {
            String top = lastForegroundPackage(GetTopTaskService.this, INTERVAL * 2);
            // No move to the front in the window means the app in front is still the same one.
            if (top != null) {
                if (runMillis == 0 && top.equals(packageName) && !TextUtils.isEmpty(operationRequest)) {
                    ToastUtils.showLong(operationRequest);
                }
                topPackage = top;
            }
            waitedMillis += INTERVAL;
            if (packageName != null && packageName.equals(topPackage)) {
                runMillis += INTERVAL;
                if (runMillis >= needRunMillis) {
                    onRunTimeReached();
                    stopSelf();
                    return;
                }
            }
            if (waitedMillis >= needRunMillis + TIMEOUT) {
                stopSelf();
                return;
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public void onRunTimeReached() {
        if (taskId != null) {
            SendDownloadReport.sendReport(taskId, appName, action, "3", null);
        } else {
            ToastUtils.showLong("试玩时间已到，请返回完成任务");
        }
        // The task screens waiting for this run time (their reward receivers) hear of it here.
        sendBroadcast(new Intent("com.obrevel.screenshot.reward").setPackage(getPackageName()).putExtra("task_id", taskId));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(tick);
        if (intent != null) {
            packageName = intent.getStringExtra("package_name");
            appName = intent.getStringExtra("app_name");
            taskId = intent.getStringExtra("task_id");
            action = intent.getStringExtra("action");
            operationRequest = intent.getStringExtra("operation_request");
            needRunMillis = intent.getIntExtra("need_run_time", 0) * 60 * 1000L;
            topPackage = null;
            runMillis = 0;
            waitedMillis = 0;
            handler.postDelayed(tick, INTERVAL);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
