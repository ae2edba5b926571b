package app.download;

/**
 * Supplies the executors the downloader runs on; AppHolder keeps the one instance.
 */
public interface ExecutorProvider {
}
