package app.download;

/**
 * Listener of a DownloadTask2's progress; ProgressHandler delivers it.
 */
public interface ProgressCallback2 {
}
