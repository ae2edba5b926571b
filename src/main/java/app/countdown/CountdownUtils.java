/*
 * Times a countdown for filling tasks, keeping its start time in default shared preferences under
 * "FillingTaskCountdown" plus the task id so that later calls resume it. getRemainingSeconds
 * derives what is left from that start, startCountdown feeds it to a CountDownTextView, and
 * saveCountdownStart records the start.
 */
package app.countdown;

import android.preference.PreferenceManager;

import com.obrevel.customerview.CountDownTextView;
import com.ff.common.model.TaskManageTaskItem;

import app.AppEnvironmentHolder;
import common.CountDownCallback;

public class CountdownUtils {

    /**
     * 获取剩余时间
     */
    public static long getRemainingSeconds(String taskid,int submitDelayTime) {
        long startTime = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .getLong("FillingTaskCountdown" + taskid, 0);
        // No stored start (0) means the countdown never began, so the full delay is returned.
        if (startTime == 0) {
            return submitDelayTime;
        }
        // Elapsed seconds are truncated; e.g. delay 60 with a start 75,400 ms ago gives 75 elapsed
        // and returns -15.
        long deltaInSeconds = (System.currentTimeMillis() - startTime) / 1000;
        return submitDelayTime - deltaInSeconds;
    }

    public static void startCountdown(CountDownTextView remainingTimeView, final TaskManageTaskItem item) {
        if (remainingTimeView != null && item.isFillingTask && item.isDoing() && item.haveLaunchedApp()) {
            long seconds = getRemainingSeconds(item.id, item.submitDelayTime);
            if (seconds > 0) {
                remainingTimeView.start2(seconds, 1000, new CountDownCallback() {
                    @Override
                    public void onTick(int secondsRemaining) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                // Remaining equals the full delay only when no start was stored yet, so the start
                // is saved once and later calls continue it.
                if (seconds == item.submitDelayTime) {
                    saveCountdownStart(item.id);
                }
            }
        }
    }

    /**
     * 记住开始倒计时的时间
     */
    public static void saveCountdownStart(String taskid) {
        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext())
                .edit().putLong("FillingTaskCountdown" + taskid, System.currentTimeMillis()).apply();
    }
}
