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
        // The lower sequenceNumber runs first in the priority queue; for example, 3 runs before 7.
        return task.sequenceNumber - another.task.sequenceNumber;
    }
}
