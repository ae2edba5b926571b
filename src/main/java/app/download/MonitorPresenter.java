package app.download;

/**
 * Watches a task app while the user tries it; AppMonitorTracker is the one kind.
 */
public interface MonitorPresenter {
}
