package app.download;

import java.util.concurrent.FutureTask;

public class PriorityFutureTask extends FutureTask<DownloadRunnable> implements Comparable {
    public final DownloadRunnable task;

    public PriorityFutureTask(DownloadRunnable runnable) {
        super(runnable, null);
        this.task = runnable;
    }

    @Override
    public int compareTo(Object o) {
        PriorityFutureTask another = (PriorityFutureTask) o;
        task.getClass();
        another.task.getClass();
        // The lower taskId runs first in the priority queue; for example, id 3 runs before id 7.
        return task.taskId - another.task.taskId;
    }
}
