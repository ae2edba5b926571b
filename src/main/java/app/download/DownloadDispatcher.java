/*
 * Builds what a dispatcher thread needs, a TaskQueue, a pending list, semaphores and a fixed pool
 * of CPU count plus one threads, then starts TaskDispatcher2 with this object. The constructor
 * calls init, so every field is set before that thread starts.
 */
package app.download;

import android.os.Handler;

import com.mzqsdk.hx.TaskQueue;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class DownloadDispatcher {
    public TaskQueue taskQueue;
    public byte[] lock;
    public Semaphore semaphore;
    public Handler callbackHandler;
    public Thread dispatcherThread;
    public ExecutorService executorService;
    public LinkedList<Runnable> pendingTasks;
    public Semaphore limitSemaphore;
    public TaskOrder order;
    public Handler mainHandler;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int POOL_SIZE = CPU_COUNT + 1;

    public final void init() {
        // new Handler() binds to the calling thread's Looper, so the dispatcher must be built on a
        // thread that has one.
        callbackHandler = new Handler();
        taskQueue = new TaskQueue();
        pendingTasks = new LinkedList<Runnable>();
        lock = new byte[0];
        semaphore = new Semaphore(0);
        limitSemaphore = new Semaphore(POOL_SIZE);
        executorService = Executors.newFixedThreadPool(POOL_SIZE);
        dispatcherThread = new TaskDispatcher2(this);
        dispatcherThread.start();
    }


    public DownloadDispatcher(TaskOrder order) {
        this.order = order;
        init();
    }


    public enum TaskOrder {
        FIFO,
        LIFO
    }
}
