/*
 * Wraps runtime permission checks and requests so they only run on API 23 and above; below that,
 * permissions count as granted and requests do nothing.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtils {

    /**
     * 返回指定权限的数组中，所有未允许的权限
     * @param context 当前的上下文
     * @param permissions 要校验的权限数组
     */
    public static String[] getDeniedPermissions(Context context, String[] permissions) {
        // Null is returned both below API 23 and when every permission is granted, so callers must
        // read null as nothing denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> deniedPermissionList = new ArrayList<>();
            // A null permissions array throws here.
            for (String per : permissions) {
                if (context.checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionList.add(per);
                }
            }
            if (deniedPermissionList.size() > 0) {
                return deniedPermissionList.toArray(new String[deniedPermissionList.size()]);
            }
        }
        return null;
    }

    /**
     * 校验指定的权限中，是否允许了某权限
     * @param context 上下文
     * @param permission 权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // Before API 23 permissions are granted at install, so true is returned without
            // checking.
            return true;
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The outcome arrives through the activity's onRequestPermissionsResult with the same
            // requestCode.
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
