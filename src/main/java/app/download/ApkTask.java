package app.download;

/**
 * An APK download that can be started, paused and asked for its state.
 */
public interface ApkTask {
    void start();

    void pause();

    /** COMPLETED, RUNNING, PAUSED, ... or UNKNOWN. */
    String getStatus();
}
