package app.toast;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Checks on the app's services.
 */
public class ServiceUtils {

    /**
     * Whether a service of the given class name is running, looking at up to maxNum running
     * services. From Android 8 only the app's own services are listed.
     */
    public static boolean isServiceRunning(Context context, String className, int maxNum) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(maxNum)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
