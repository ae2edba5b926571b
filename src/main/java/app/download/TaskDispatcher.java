/*
 * Process-wide singleton that queues bitmap load requests on a LIFO DownloadDispatcher and wakes
 * that dispatcher's handler. dispatch wraps the URL and callback in a BitmapLoader and BitmapTask
 * and queues the task under the dispatcher's lock. It then blocks until the dispatcher's
 * mainHandler exists before sending message 0.
 */
package app.download;

import android.content.Context;

public class TaskDispatcher {
    public DownloadDispatcher queue;
    public static volatile TaskDispatcher instance;

    public static TaskDispatcher getInstance() {
        if (instance == null) {
            // Locks on DownloadDispatcher.class rather than this class. The volatile field lets
            // the outer check see a fully built instance.
            synchronized (DownloadDispatcher.class) {
                if (instance == null) {
                    instance = new TaskDispatcher();
                }
            }
        }
        return instance;
    }

    public TaskDispatcher() {
        initQueues();
    }

    public final void initQueues() {
        new DownloadDispatcher(DownloadDispatcher.TaskOrder.FIFO);
        // Only the LIFO dispatcher is kept, so dispatch always queues onto it.
        queue = new DownloadDispatcher(DownloadDispatcher.TaskOrder.LIFO);
    }

    public void dispatch(
            Context context,
            String imageUrl,
            BitmapLoader.BitmapCallback callback) {
        BitmapLoader request = new BitmapLoader(imageUrl, callback);
        BitmapTask task = new BitmapTask(queue, request, context);
        DownloadDispatcher dispatcher = queue;
        synchronized (dispatcher.lock) {
            // LIFO order pushes each new task onto the front, and FIFO order appends it at the
            // end.
            if (dispatcher.order == DownloadDispatcher.TaskOrder.LIFO) {
                dispatcher.pendingTasks.push(task);
            } else {
                dispatcher.pendingTasks.add(task);
            }
        }

        // Waits on the dispatcher's semaphore until its handler has been created. Interrupts are
        // ignored and the loop checks again, so the caller can block here indefinitely.
        while (dispatcher.mainHandler == null)
            try {
                dispatcher.semaphore.acquire();
            } catch (InterruptedException ignored) {
            }
        // The empty message signals the handler only after the task is already queued.
        dispatcher.mainHandler.sendEmptyMessage(0);
    }


}
