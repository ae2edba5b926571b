/*
 * Checks READ_PHONE_STATE and asks for it: isGrantedFor starts the request and answers false, so
 * callers must check isGranted again afterwards; requestPermission opens the permission settings
 * screen instead.
 */
package app.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

/**
 * READ_PHONE_STATE, asked with request code 126.
 */
public class PhoneStatePermission implements PermissionChecker {
    @Override
    public boolean isGrantedFor(Activity activity) {
        AppUtils2.requestPermissions(activity, 126, Manifest.permission.READ_PHONE_STATE);
        // Always false, even if the user grants it, because the answer only comes after the
        // request ends.
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        return AppUtils2.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void requestPermission(Context context) {
        AppUtils2.openPermissionSettings(context);
    }
}
