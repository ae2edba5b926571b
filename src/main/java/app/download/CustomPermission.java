/*
 * Permission checker for any set of permissions the caller passes, using request code 125.
 * isGrantedFor only starts the system request and returns false, so the answer arrives later
 * through the activity's permission callback; isGranted checks the set and requestPermission opens
 * the settings page.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public class CustomPermission implements PermissionChecker {
    public String[] permissions;

    public CustomPermission(@NonNull String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public boolean isGrantedFor(Activity activity) {
        AppUtils2.requestPermissions(activity, 125, permissions);
        return false;
    }

    @Override
    public boolean isGranted(Context context) {
        return AppUtils2.hasPermissions(context, permissions);
    }

    @Override
    public void requestPermission(Context context) {
        AppUtils2.openPermissionSettings(context);
    }
}
