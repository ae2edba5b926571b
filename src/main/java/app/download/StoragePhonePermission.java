/*
 * Checks and requests external storage write and phone state together, with request code 124.
 * isGrantedFor only starts the request and returns false; requestPermission opens the settings
 * page.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

public class StoragePhonePermission implements PermissionChecker {
    /**
     * DeviceInfoUtils also checks this array before reading the external device id file.
     */
    public final static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public boolean isGrantedFor(Activity activity) {
        AppUtils2.requestPermissions(activity, 124, PERMISSIONS);
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        return AppUtils2.hasPermissions(context, PERMISSIONS);

    }

    @Override
    public void requestPermission(Context context) {
        AppUtils2.openPermissionSettings(context);
    }
}
