package app.download;

import android.content.Context;

import java.util.List;

/**
 * Tells which app is in front, from the usage stats of the last minute (needs usage access).
 */
public class AutoStopDialog {
    public static final long WINDOW = 60 * 1000;

    /** Package used most recently, or null when usage access is missing or nothing was used. */
    public String foregroundPackage(Context context) {
        List<TaskTiming> timings = DeviceInfoUtils.getUsageStats(context, WINDOW);
        TaskTiming latest = null;
        for (TaskTiming timing : timings) {
            if (latest == null || timing.startTime > latest.startTime) {
                latest = timing;
            }
        }
        return latest != null ? latest.name : null;
    }
}
