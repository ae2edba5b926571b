/*
 * Runs a looper thread that hands pending tasks to the dispatcher's executor, one per message.
 * Each message waits on limitSemaphore for a free slot, then takes the next task under the
 * dispatcher's lock and executes it. Releasing the dispatcher's semaphore after mainHandler is
 * assigned signals that the handler is ready for messages.
 */
package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public class TaskDispatcher2 extends Thread {
    public final DownloadDispatcher pool;

    @Override
    public void run() {
        // Must come before new Handler(), which with no argument binds to the current thread's
        // looper.
        Looper.prepare();
        final DownloadDispatcher dispatcher = this.pool;
        dispatcher.mainHandler =
                 new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Wait for a free slot before handing the next task to the executor
                        try {
                            TaskDispatcher2.this.pool.limitSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }

                        ExecutorService exec = dispatcher.executorService;
                        Runnable r;
                        // The lock keeps removal consistent with other threads adding tasks; each
                        // message takes exactly one task.
                        synchronized (dispatcher.lock) {
                            if (dispatcher.order == DownloadDispatcher.TaskOrder.LIFO) {
                                r = dispatcher.pendingTasks.pop();
                            } else {
                                r = dispatcher.pendingTasks.poll();
                            }
                        }
                        exec.execute(r);
                    }
                };
        dispatcher.semaphore.release();
        // Blocks for the thread's lifetime, handling messages until the looper quits.
        Looper.loop();
    }

    public TaskDispatcher2(DownloadDispatcher pool) {
        this.pool = pool;
    }
}
