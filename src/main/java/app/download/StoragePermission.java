/*
 * Checks and requests write access to external storage. isGrantedFor starts the system request
 * with code 123 and returns false, so the answer arrives later through the activity's permission
 * callback; requestPermission opens the settings page instead.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

public class StoragePermission implements PermissionChecker {
    @Override
    public boolean isGrantedFor(Activity activity) {
        AppUtils2.requestPermissions(activity, 123, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        return AppUtils2.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void requestPermission(Context context) {
        AppUtils2.openPermissionSettings(context);
    }
}
