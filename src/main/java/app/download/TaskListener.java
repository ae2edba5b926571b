package app.download;

/**
 * End of a DownloadTask2: completed, or failed with its FailureInfo.
 */
public interface TaskListener {
    void onComplete();

    void onFailure(FailureInfo failure);
}
