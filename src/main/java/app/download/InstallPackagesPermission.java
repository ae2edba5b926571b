package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Permission to install APKs, granted on the "install unknown apps" settings screen from
 * Android 8 on and always held before.
 */
public class InstallPackagesPermission implements PermissionChecker {
    @Override
    public boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @Override
    public void requestPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppUtils2.openPermissionSettings(context);
        }
    }

    /** Opens the settings screen and answers false; the caller checks again on return. */
    @Override
    public boolean isGrantedFor(Activity activity) {
        requestPermission(activity);
        return false;
    }
}
