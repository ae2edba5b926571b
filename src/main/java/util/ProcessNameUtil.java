/*
 * Finds the name of the process with a given pid among the app processes that ActivityManager
 * reports as running. It returns null when that list is null or when no entry has the pid.
 */
package util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessNameUtil {

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            try {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }
}
