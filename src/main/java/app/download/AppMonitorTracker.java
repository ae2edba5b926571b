/*
 * Measures how long one target app stays in the foreground and reports a countdown to a listener.
 * startListen sets the target and seconds, optionally starts an AppMonitorTimer that ends the
 * service on timeout, and schedules a once-a-second Timer task that asks AutoStopDialog for the
 * front package. While the target is in front the task counts seconds; when the target leaves, or
 * the count reaches zero, addRecord appends a visit. Unfinished tries are saved to the cache under
 * one key and read back by getMaxTime; stop cancels both timers and clears active.
 */
package app.download;

import android.content.Context;
import android.os.CountDownTimer;

import com.telsaria.jtrw.bean.AppMonitorRecodeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AppMonitorTracker implements MonitorPresenter {

    public long startTime;
    /**
     * Seconds counted with the target in front since startListen reset it; intervalSeconds minus
     * this is the time left.
     */
    public int retryCount;
    public int intervalSeconds;
    public String packageName;
    public MonitorCallback listener;
    public List<AppMonitorRecodeBean> records = new ArrayList<>();
    public boolean active = true;
    public Context context;

    public Timer timer;
    public CountDownTimer countDownTimer;
    public boolean finished = false;
    /**
     * Package seen in front when the target last entered or left; comparing it with the target
     * detects both changes.
     */
    public String currentApp;
    /**
     * Holds the total seconds of the task (totalTime, or taskTime when totalTime is 0 or less),
     * not a count of records.
     */
    public int maxRecords;
    public AutoStopDialog tracker;
    public boolean autoStart = true;

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        active = false;
    }

    /**
     * Original seconds of the task saved with an unfinished try of taskId, 0 when there is none.
     */
    public int getMaxTime(String taskId, boolean tryRecord) {
        if (!tryRecord || taskId == null) {
            return 0;
        }
        try {
            JSONObject record = new JSONObject(CacheUtil.getString(context, "mzq_task_try_recode", ""));
            // Example: a try saved 30 minutes ago for the same taskId yields its maxTime; one
            // saved 61 minutes ago, or for another task, yields 0. An empty cached string makes
            // the JSONObject constructor throw, which also yields 0.
            return taskId.equals(record.optString("taskId"))
                    && System.currentTimeMillis() - record.optLong("addTime") <= 60 * 60 * 1000L
                    ? record.optInt("maxTime") : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Counts the seconds packageName is in front, once a second, until taskTime seconds are
     * reached; then asks the user to return. An unfinished try is saved for an hour when
     * tryRecord is set. A timeOut above 0 ends the service after that many milliseconds.
     */
    public void startListen(int taskTime, int totalTime, final String taskId, String packageName,
                            long timeOut, final boolean tryRecord) {
        this.packageName = packageName;
        this.intervalSeconds = taskTime;
        this.retryCount = 0;
        this.active = true;
        // Example: taskTime 60 with totalTime 0 gives maxTime 60; totalTime 90 gives 90.
        final int maxTime = totalTime > 0 ? totalTime : taskTime;
        this.maxRecords = maxTime;
        if (timeOut > 0) {
            countDownTimer = new AppMonitorTimer(this, timeOut, 1000).start();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, so the listener calls below arrive
                // off the main thread.
                String front = tracker.foregroundPackage(context);
                String target = AppMonitorTracker.this.packageName;
                if (target != null && target.equals(front)) {
                    // A visit starts when the target appears after another package was in front;
                    // startTime marks it for addRecord.
                    if (!target.equals(currentApp)) {
                        currentApp = target;
                        startTime = System.currentTimeMillis();
                    }
                    retryCount++;
                    // Example: taskTime 60 after 60 ticks in front gives left 0, ending the count;
                    // after 59 ticks it gives 1, which is saved as the seconds still left when
                    // tryRecord is set.
                    int left = intervalSeconds - retryCount;
                    if (listener != null) {
                        listener.updateCountdown(left);
                    }
                    if (left <= 0) {
                        addRecord();
                        // This count ends, but the monitor stays active: the page's checkTaskStatus
                        // then reads the finished time instead of a stopped monitor.
                        cancel();
                        if (tryRecord) {
                            // Clearing the saved try after success makes getMaxTime return 0 for
                            // this task afterwards.
                            CacheUtil.putString(context, "mzq_task_try_recode", "");
                        }
                        if (listener != null) {
                            listener.updateReturnHint();
                        }
                    } else if (tryRecord) {
                        saveTry(taskId, left, maxTime);
                    }
                } else if (target != null && target.equals(currentApp)) {
                    addRecord();
                    currentApp = front;
                }
            }
        }, 1000, 1000);
    }

    /** Records the visit to the task app that began at startTime. */
    public void addRecord() {
        AppMonitorRecodeBean record = new AppMonitorRecodeBean();
        record.packageName = packageName;
        record.openAppTime = startTime;
        // Truncates to whole seconds, so a visit of 2.9 seconds records 2.
        record.runTime = (System.currentTimeMillis() - startTime) / 1000;
        records.add(record);
    }

    public void saveTry(String taskId, int taskTime, int maxTime) {
        try {
            JSONObject record = new JSONObject();
            record.put("taskId", taskId);
            // taskTime here is the seconds still left, not the original length; maxTime keeps the
            // original length for getMaxTime.
            record.put("taskTime", taskTime);
            record.put("maxTime", maxTime);
            record.put("addTime", System.currentTimeMillis());
            CacheUtil.putString(context, "mzq_task_try_recode", record.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppMonitorTracker(MonitorCallback listener) {

        this.listener = listener;
        tracker = new AutoStopDialog();
    }

    /**
     * Static setter used by AppMonitorTimer; returns the value it stored.
     */
    public static boolean setFinished(AppMonitorTracker monitor, boolean finished) {
        monitor.finished = finished;
        return finished;
    }
}
