package app.download;

/**
 * Hears an AppMonitorTracker: the seconds left while the task app is in front, and the moment
 * the user may return to claim the reward.
 */
public interface MonitorCallback {
    void updateCountdown(int counts);

    void updateReturnHint();
}
