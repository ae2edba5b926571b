/*
 * Work runs on one background HandlerThread made in onCreate: a one-off purge of expired tasks,
 * then the repeating tick, then each report asked for through onStartCommand. Other components
 * reach the service only by starting it with a command extra, which the two static helpers build.
 * The page flag and the set of task ids being reported are the state those commands share with the
 * tick. A receiver for install and removal broadcasts lives as long as the service, and onDestroy
 * undoes the receiver, the queued work and the thread in turn.
 */
package com.ixtator.pub.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixtator.pub.Digest;
import com.ixtator.pub.HttpClientHelper;
import com.ixtator.pub.ad.TaskInfo2;
import com.ixtator.pub.ad.TaskManager;
import com.ixtator.pub.config.Labels;
import com.ixtator.pub.config.Strings;
import com.ixtator.pub.config.TaskHelper;
import com.ixtator.pub.utils.PrefsStore;

import org.w3c.dom.Document;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.toast.ActivityUtils;

/**
 * Background side of the offer wall. It follows installs of task apps, adds the time a task app
 * spends in front to its task every TICK_SECONDS, and reports a completed task to the server;
 * a confirmed reward is broadcast for ReceiveBroadcastReceiver. It stops itself once no task is
 * cached and the wall page is not showing.
 */
public class AdsService extends Service {

    /**
     * Extra keys and command values shared by the static helpers and onStartCommand; both sides
     * must use the same strings.
     */
    private static final String EXTRA_CMD = "cmd";
    private static final String CMD_PAGE = "page";
    private static final String CMD_FEEDBACK = "feedback";
    private static final String EXTRA_VISIBLE = "visible";
    private static final String EXTRA_TASK_ID = "task_id";
    /**
     * Both the delay between ticks and the seconds credited to the front task on each tick, so
     * with 10 a task app kept in front for a minute is credited six times, 60 seconds.
     */
    private static final int TICK_SECONDS = 10;

    private HandlerThread thread;
    private Handler handler;
    /**
     * Last value sent by callServiceAdPageStatus; false until a page command arrives, so a service
     * started only for feedback stops at the first tick that finds no cached task.
     */
    private boolean pageVisible;
    /**
     * Ids whose report is queued or running; synchronized because onStartCommand adds on the main
     * thread while the handler thread reads and removes.
     */
    private final Set<String> reporting = Collections.synchronizedSet(new HashSet<String>());

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry the package as a package: URI; without data there is
            // nothing to update.
            if (intent.getData() == null) {
                return;
            }
            // The scheme-specific part of a package: URI is the bare package name.
            String pkg = intent.getData().getSchemeSpecificPart();
            // The filter admits only added and removed, so false here means the package was
            // removed.
            TaskManager.getInstance(context).updateInstallStatus(pkg, Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            TaskManager manager = TaskManager.getInstance(AdsService.this);
            // Both strings from getTopInfo are passed on in order as the first two arguments of
            // updateTaskPeriod.
            String[] top = ActivityUtils.getTopInfo(AdsService.this);
            TaskInfo2 task = manager.updateTaskPeriod(top[0], top[1], TICK_SECONDS);
            // The completion check is skipped while the task's id is in reporting, that is while a
            // report for it is queued or running.
            if (task != null && !reporting.contains(task.getTaskId())) {
                manager.notifyIfCompleted(task, false);
            }
            // The service stops only when the page is hidden and no task is cached; otherwise the
            // tick posts itself again, so one tick chain runs per service instance.
            if (!pageVisible && manager.getTaskCount() == 0) {
                stopSelf();
            } else {
                // 10 seconds times 1000 gives a 10000 ms delay; the L keeps the product a long.
                handler.postDelayed(this, TICK_SECONDS * 1000L);
            }
        }
    };

    /** Tells the service whether the wall page is showing. */
    public static void callServiceAdPageStatus(Context context, boolean visible) {
        // Starting the service delivers the command to onStartCommand and creates the service
        // first if it is not running.
        context.startService(new Intent(context, AdsService.class)
                .putExtra(EXTRA_CMD, CMD_PAGE).putExtra(EXTRA_VISIBLE, visible));
    }

    /** Asks the service to report the completed task. */
    public static void callAdsServiceFeedBack(Context context, String taskId) {
        context.startService(new Intent(context, AdsService.class)
                .putExtra(EXTRA_CMD, CMD_FEEDBACK).putExtra(EXTRA_TASK_ID, taskId));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The tick, the purge and the reports all run on this thread's looper, one at a time and
        // off the main thread.
        thread = new HandlerThread("AdsService");
        thread.start();
        handler = new Handler(thread.getLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts match a filter only when it names the package data scheme.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Time is passed in whole seconds, e.g. 123456 ms becomes 123.
                TaskManager.getInstance(AdsService.this).purgeExpiredTasks(System.currentTimeMillis() / 1000L);
            }
        });
        // The purge was posted first on the same queue, so it runs before the first tick, one
        // period after creation.
        handler.postDelayed(tick, TICK_SECONDS * 1000L);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent; nothing is done then and
        // the tick from onCreate goes on.
        if (intent != null) {
            String cmd = intent.getStringExtra(EXTRA_CMD);
            if (CMD_PAGE.equals(cmd)) {
                // A missing extra counts as hidden.
                pageVisible = intent.getBooleanExtra(EXTRA_VISIBLE, false);
            } else if (CMD_FEEDBACK.equals(cmd)) {
                final String taskId = intent.getStringExtra(EXTRA_TASK_ID);
                // Empty ids are ignored; add both marks the id and tells whether it was new, so
                // repeat requests before the report ends post nothing.
                if (!TextUtils.isEmpty(taskId) && reporting.add(taskId)) {
                    // The report makes network calls, so it is queued on the handler thread behind
                    // any tick.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            reportCompleted(taskId);
                        }
                    });
                }
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Sends the completion of one task. On a successful answer the task is dropped, the wall page
     * is marked for reload and the reward is broadcast; on failure the next completion check
     * sends it again.
     */
    private void reportCompleted(String taskId) {
        TaskManager manager = TaskManager.getInstance(this);
        TaskInfo2 task = manager.findTaskById(taskId);
        // The signed base query followed by the task id pair, each pair ending in &.
        String params = TaskHelper.buildSignedUrl(this) + Labels.label04 + "=" + taskId + "&";
        HttpClientHelper client = new HttpClientHelper();
        // The second host is tried only when the first gives null.
        String response = client.requestText(Strings.getText1() + Strings.PATH_FEEDBACK, params);
        if (response == null) {
            response = client.requestText(Strings.getText2() + Strings.PATH_FEEDBACK, params);
        }
        // The id leaves reporting before the answer is checked, so the tick stops skipping the
        // task whatever the outcome.
        reporting.remove(taskId);
        Document doc = response == null ? null : Digest.parseXml(response);
        // Success needs the Success element's text to be true in any letter case; a null response,
        // an unparsable body or other text leaves the task stored.
        if (doc == null || !"true".equalsIgnoreCase(Digest.getNodeText(doc.getElementsByTagName("Success")))) {
            return;
        }
        manager.deleteTask(taskId);
        PrefsStore prefs = PrefsStore.getInstance(this);
        // The flag reaches storage only with commit, as puts collect in the shared editor.
        prefs.putBoolean(PrefsStore.keyVersion, true);
        prefs.commit();

        Intent reward = new Intent(Strings.getReceiveAction());
        // setPackage limits the broadcast to receivers in this app.
        reward.setPackage(getPackageName());
        reward.putExtra(Strings.text49, Digest.getNodeText(doc.getElementsByTagName("CurrencyName")));
        reward.putExtra(Strings.text50, Digest.getNodeText(doc.getElementsByTagName("Rate")));
        reward.putExtra(Strings.text51, Digest.getNodeText(doc.getElementsByTagName("Amount")));
        reward.putExtra(Strings.text52, Digest.getNodeText(doc.getElementsByTagName("Type")));
        reward.putExtra(Strings.text46, prefs.getString(PrefsStore.keyAppId, ""));
        // The task was looked up before the request; if the store no longer held it, the ad app id
        // is sent empty.
        reward.putExtra(Strings.text53, task != null ? task.getAdAppId() : "");
        sendBroadcast(reward);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receiver off, then queued tick, purge and reports dropped, then the looper quits; a
        // runnable already running still finishes.
        unregisterReceiver(packageReceiver);
        handler.removeCallbacksAndMessages(null);
        thread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; every request comes as a start command.
        return null;
    }
}
