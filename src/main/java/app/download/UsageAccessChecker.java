/*
 * PermissionChecker for the usage-stats app-op. isGranted asks AppOpsManager whether this
 * package's uid is allowed get_usage_stats. Both request methods open the system usage-access
 * settings screen and swallow any failure to start it.
 */
package app.download;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class UsageAccessChecker implements PermissionChecker {

    public UsageAccessChecker() {
    }

    @Override
    public boolean isGranted(Context context) {
        // Before Lollipop this check is skipped, and access is reported as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PackageManager packageManager = context.getPackageManager();

            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
                int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName);
                // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return
                // false.
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the app's own package fails to resolve, the result is no access.
                return false;
            }
        }

        return true;
    }

    @Override
    public void requestPermission(Context context) {
        try {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            // Errors such as no activity handling the action are swallowed, so the settings screen
            // may just not appear.
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        try {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        // Returns false after launching settings, whether or not access is held.
        return false;
    }
}
