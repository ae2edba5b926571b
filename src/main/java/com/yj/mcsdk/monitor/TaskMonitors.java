package com.yj.mcsdk.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * The running task monitors by task id.
 */
public class TaskMonitors {

    private static final Map<String, TaskMonitor> monitors = new HashMap<>();

    /** Starts timing the task, replacing an earlier monitor of it. */
    public static synchronized TaskMonitor start(String taskId) {
        TaskMonitor monitor = new TaskMonitor(taskId);
        monitors.put(taskId, monitor);
        return monitor;
    }

    /** The task's monitor, or null when none runs. */
    public static synchronized TaskMonitor get(String taskId) {
        return monitors.get(taskId);
    }

    static synchronized void remove(String taskId, TaskMonitor monitor) {
        if (monitors.get(taskId) == monitor) monitors.remove(taskId);
    }
}
