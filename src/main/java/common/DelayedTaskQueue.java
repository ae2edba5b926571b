/*
 * Keeps a static list of keyed tasks and posts each one to the app environment's handler after its
 * delay. addTask appends a task and schedules it. When the delay elapses, the posted runnable runs
 * the task unless it was cancelled and then removes it from the list. cancelByKey only flags
 * matching tasks, so removal always happens in the posted runnable.
 */
package common;

import java.util.LinkedList;

import app.AppEnvironmentHolder;

public class DelayedTaskQueue {
    public static LinkedList<DelayedTask> tasks;

    public static void addTask(DelayedTask task) {
        // The list is created lazily. The posted runnable synchronizes on it, which relies on
        // addTask having created it first.
        if (tasks == null) {
            tasks = new LinkedList<>();
        }
        tasks.add(task);
        scheduleTask(task);
    }

    public static void cancelByKey(String key) {
        if (!isEmpty()) {
            synchronized (tasks) {
                for (DelayedTask task : tasks) {
                    // Null keys never match. Every task sharing the key is flagged, and flagged
                    // tasks still stay in the list until their delay elapses.
                    if (task.key != null && task.key.equals(key)) {
                        task.cancelled = true;
                    }
                }
            }

        }
    }

    public static boolean isEmpty() {
        // A list that was never created counts as empty.
        return tasks == null || tasks.size() <= 0;
    }

    public static void scheduleTask(final DelayedTask task) {
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.cancelled) {
                    task.run();
                }
                synchronized (tasks) {
                    tasks.remove(task);
                }
            }
        }, (long) (1000 * task.delaySeconds));
    }

    public static class DelayedTask implements Runnable {
        public String key;
        public float delaySeconds;
        public Runnable action;
        public boolean cancelled;

        /**
         * This long overload widens the delay into the float field; the two constructors otherwise
         * behave the same.
         */
        public DelayedTask(String key, long delaySeconds, Runnable action) {
            this.key = key;
            this.delaySeconds = delaySeconds;
            this.action = action;
        }

        @Override
        public void run() {
            if (this.action != null) {
                action.run();
            }
        }

        public DelayedTask(String key, float delaySeconds, Runnable action) {
            this.key = key;
            this.delaySeconds = delaySeconds;
            this.action = action;
        }
    }
}
