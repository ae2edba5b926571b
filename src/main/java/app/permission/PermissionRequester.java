package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

/**
 * The host Activity must forward its onRequestPermissionsResult here, or the callback never fires
 * after a request.
 */
public class PermissionRequester {
    public Activity activity;
    public PermissionCallback callback;

    public PermissionRequester(@NonNull Activity activity, @NonNull PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void requestPermissions() {
        try {
            // A null result means nothing is denied (or the device is below M), so success is
            // reported without asking.
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(activity, callback.getPermissions());
            if (deniedPermissions != null && deniedPermissions.length > 0) {
                PermissionUtils.requestPermissions(activity, deniedPermissions, callback.getPermissionsRequestCode());
            } else {
                callback.requestPermissionsSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode  The request code passed in
     *                     requestPermissions(android.app.Activity, String[], int)
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either PERMISSION_GRANTED or PERMISSION_DENIED. Never null.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        // Returns false for other request codes so that the Activity can handle them itself.
        if (requestCode == callback.getPermissionsRequestCode()) {
            boolean bAllPermissionsOn = grantResults != null && grantResults.length > 0;
            // A null or empty array leaves bAllPermissionsOn false, so it is reported as failure.
            if (grantResults != null) {
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        bAllPermissionsOn = false;
                        break;
                    }
                }
            } else {
                Log.w("TAG", "requestPermissionsResult: grantResults.is.null");
            }

            if (bAllPermissionsOn) {
                callback.requestPermissionsSuccess();
            } else {
                callback.requestPermissionsFail();
            }
            return true;
        }
        return false;
    }
}
