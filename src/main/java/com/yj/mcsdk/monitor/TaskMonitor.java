package com.yj.mcsdk.monitor;

import android.os.SystemClock;

/**
 * Times how long the user keeps a task's app open: started when the app is launched, read when the
 * user comes back.
 */
public class TaskMonitor {

    private final String taskId;
    private final long startedAt = SystemClock.elapsedRealtime();

    TaskMonitor(String taskId) {
        this.taskId = taskId;
    }

    public long elapsedSeconds() {
        return (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }

    /** Ends the timing; the task has no monitor afterwards. */
    public void stop() {
        TaskMonitors.remove(taskId, this);
    }
}
