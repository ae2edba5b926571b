package app.download;

/**
 * Reports a finished download to its listener, then drops the job from the registry.
 */
public class CompletionRunnable implements Runnable {
    public final DownloadTask2 job;

    public CompletionRunnable(DownloadTask2 job) {
        this.job = job;
    }

    @Override
    public void run() {
        if (job.callback != null) {
            job.callback.onComplete();
        }
        DownloadTask2.release(job);
    }
}
