/*
 * Checks and requests the permission to draw over other apps. isGranted calls
 * AppOpsManager.checkOp through reflection and counts only MODE_ALLOWED as granted, with any
 * failure counted as not granted. A request opens the system overlay settings for this package, or
 * the app details screen if that intent fails. Nothing is opened unless the context is an
 * Activity.
 */
package app.download;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

public class OverlayPermission implements PermissionChecker {
    @Override
    public boolean isGranted(@NonNull Context context) {
        try {
            Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null) {
                return false;
            }
            Class appOpsClass = appOpsManager.getClass();
            Class[] parameterTypes = new Class[3];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Integer.TYPE;
            parameterTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", parameterTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = Integer.valueOf(24); // 24: OP_SYSTEM_ALERT_WINDOW, checked through reflection
            // Outside a binder call this returns this process's own uid, so the check is for this
            // app.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            int mode = (Integer) method.invoke(appOpsManager, args);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
        }
        return false;
    }

    @Override
    public boolean isGrantedFor(@NonNull Activity activity) {
        // No check happens here: the settings screen is opened and false is always returned.
        startOverlaySettings(activity);
        return false;
    }

    @Override
    public void requestPermission(@NonNull Context context) {
        startOverlaySettings(context);
    }

    public final void startOverlaySettings(Context context){
        if (context instanceof Activity){
            try {
                // Request code 1001 lets the activity match the result in onActivityResult.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                ((Activity) context).startActivityForResult(intent, 1001);
            } catch (Exception e){
                // If the overlay settings screen can't be launched, the app details page for the
                // package is opened instead.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                ((Activity)context).startActivityForResult(intent, 1001);
            }
        }
    }
}
