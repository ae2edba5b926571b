/*
 * Fixed-size pool backed by a PriorityBlockingQueue, so waiting DownloadRunnables are taken in
 * PriorityFutureTask order, lowest sequenceNumber first, rather than in submission order.
 */
package app.download;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    public PriorityThreadPool(int threads,ThreadFactory factory) {
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<>(), factory);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Only DownloadRunnable may be submitted; any other Runnable throws ClassCastException.
        DownloadRunnable runnable = (DownloadRunnable) task;
        PriorityFutureTask futureTask = new PriorityFutureTask(runnable);
        // execute is used instead of super.submit so the queued element is the comparable
        // PriorityFutureTask that the queue can order.
        execute(futureTask);
        return futureTask;
    }


}
