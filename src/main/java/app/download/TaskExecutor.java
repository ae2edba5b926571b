/*
 * Shared static thread pool for background work, sized from the CPU count. It keeps one core
 * thread per processor and allows twice that at most, and extra idle threads end after 20 seconds.
 * Work waits in an unbounded LinkedBlockingQueue, and every thread carries the same name.
 */
package app.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    public final static int corePoolSize;
    public final static int maxPoolSize;
    public final static ThreadPoolExecutor threadPool;
    public final static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * This is declared after the fields that read it, but it is still set before they are: static
     * initializers run in text order, and the static block that reads it comes last.
     */
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();

    static {
        // Example: on 8 processors this gives 8 core threads and a maximum of 16.
        corePoolSize = cpuCount;
        maxPoolSize = (cpuCount * 2);
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "mzqSdkBaseThreadPool");
                // Non-daemon, so a running pool thread keeps the process's JVM alive.
                thread.setDaemon(false);
                return thread;
            }
        };
        threadPool = new ThreadPoolExecutor(corePoolSize,
                maxPoolSize, 20,
                TimeUnit.SECONDS, taskQueue, threadFactory);
    }

    public final static void execute(Runnable runnable) {
        if (threadPool != null) {
            threadPool.execute(runnable);
        }
    }
}
