package app.download;

/**
 * Listener a DownloadTask2 reports a pause to; ProgressReporter delivers it.
 */
public interface ChangeListener {
}
