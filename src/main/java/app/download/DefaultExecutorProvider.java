package app.download;

import android.os.Process;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Executors of the downloader: a priority pool for transfers, the main thread for completion and
 * pause reports, and one background thread for the rest.
 */
public class DefaultExecutorProvider implements ExecutorProvider {
    public static final int DOWNLOAD_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;

    public final PriorityThreadPool downloadExecutor =
            new PriorityThreadPool(DOWNLOAD_THREADS, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));

    public final Executor callbackExecutor = new MainThreadExecutor();

    public final Executor executor = Executors.newSingleThreadExecutor();
}
