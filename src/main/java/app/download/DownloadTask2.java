/*
 * Holds one download's settings and state. The URL, path and name are copied from a TaskKey, and
 * the timeouts come from process-wide defaults kept in CacheHolder. Failure reporting hops onto
 * the shared executor from AppHolder and calls the task listener there. Then release detaches the
 * listeners and drops the task from TaskRegistry by its id. A task already marked CANCELLED
 * ignores onFailure.
 */
package app.download;

public class DownloadTask2 {
    public long downloadedBytes;
    public String url;
    public String filePath;
    public int connectTimeout;
    public int readTimeout;
    public String userAgent;
    public int taskId;
    public String fileName;
    public TaskStatus state;
    public ChangeListener processor;
    public TaskListener callback;
    public ProgressCallback2 listener;
    public int sequenceNumber;
    public long totalBytes;

    public DownloadTask2(TaskKey info) {
        super();

        this.url = info.url;
        this.filePath = info.filePath;
        this.fileName = info.fileName;

        connectTimeout = defaultConnectTimeout();

        this.readTimeout = defaultReadTimeout();

        this.userAgent = null;
    }

    public void cancel() {
        if (state == TaskStatus.CANCELLED) {
            return;
        }

        ((DefaultExecutorProvider) AppHolder
                .getInstance()
                .executorHolder)
                .executor
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
    }

    /**
     * Clears all three listener references so the task holds no callbacks afterwards, then removes
     * the registry entry keyed by the boxed taskId.
     */
    public static void release(DownloadTask2 task) {
        task.listener = null;
        task.callback = null;
        task.processor = null;

        TaskRegistry
                .getInstance()
                .tasks
                .remove(Integer.valueOf(task.taskId));
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void onFailure(final FailureInfo failure) {
        if (state == TaskStatus.CANCELLED) {
            return;
        }

        // State is set before the work is posted, so anything that reads it sees FAILED even
        // before the callback has run.
        state = TaskStatus.FAILED;

        ((DefaultExecutorProvider) AppHolder
                .getInstance()
                .executorHolder)
                .executor
                .execute(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(failure);
                                }

                                // Release runs after the callback on the executor thread, so the
                                // listener is still attached while onFailure runs.
                                release(DownloadTask2.this);
                            }
                        });
    }

    /**
     * Zero means unset. The first caller stores 20000 ms under the CacheHolder class lock and
     * rechecks inside the lock, so concurrent callers write it only once. A nonzero value already
     * set is returned unchanged.
     */
    public final int defaultReadTimeout() {
        CacheHolder holder = CacheHolder.INSTANCE;
        // 未配置时使用默认超时
        if (holder.readTimeout == 0) {
            synchronized (CacheHolder.class) {
                if (holder.readTimeout == 0) {
                    holder.readTimeout = 20000;
                }
            }
        }
        return holder.readTimeout;
    }

    public final int defaultConnectTimeout() {
        CacheHolder holder = CacheHolder.INSTANCE;
        // 未配置时使用默认超时
        if (holder.connectTimeout == 0) {
            synchronized (CacheHolder.class) {
                if (holder.connectTimeout == 0) {
                    holder.connectTimeout = 20000;
                }
            }
        }
        return holder.connectTimeout;
    }
}
