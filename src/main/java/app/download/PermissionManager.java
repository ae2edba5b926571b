/*
 * Passes permission checks and their outcomes to one PermissionListener held on a lazily created
 * singleton. request stores the listener and asks the checker whether access is already held. If
 * it is, a grant is reported at once; if not, the activity is handed to the checker. Later, the
 * static onRequestPermissionsResult splits the system's results into granted and denied lists,
 * sends them to every ProgressCallback passed in, and then clears the singleton's listener.
 * createRequest maps a permission name to a checker.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager implements ProgressCallback {

    public static PermissionManager instance;

    public PermissionListener listener;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }

        return instance;
    }

    public static void onRequestPermissionsResult(
            @NonNull String[] permissions, @NonNull int[] grantResults,
            @NonNull Object... objects) {
        try {
            List<String> grantPermissions = new ArrayList<>();
            List<String> unGrantedPermissions = new ArrayList<>();
            // grantResults is read at the same index as permissions, so it must be at least as
            // long. A shorter array throws, and the catch below prints the error.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantPermissions.add(permission);
                } else {
                    unGrantedPermissions.add(permission);
                }
            }

            // An object gets onProgress when anything was granted and onComplete when anything was
            // denied, so a mixed result reaches both; objects that are not a ProgressCallback are
            // skipped. Example: 3 requested and 2 granted gives onProgress(3, two names) and
            // onComplete(3, one name).
            for (Object obj : objects) {
                if (!grantPermissions.isEmpty()) {
                    if (obj instanceof ProgressCallback) {
                        ((ProgressCallback) obj).onProgress(permissions.length,
                                grantPermissions);
                    }
                }

                if (!unGrantedPermissions.isEmpty()) {
                    if (obj instanceof ProgressCallback) {
                        ((ProgressCallback) obj).onComplete(permissions.length,
                                unGrantedPermissions);
                    }
                }
            }

            PermissionManager permission = PermissionManager.getInstance();
            // Clearing the listener after dispatch means one request gets one answer; later
            // results find null and do nothing.
            permission.listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int total, List<String> permissions) {
        if (this.listener == null) {
            return;
        }

        // A grant is reported only when every requested permission was granted. With 3 requested
        // and 2 granted the sizes differ, so only onComplete reports the denied one.
        if (permissions.size() == total) {
            this.listener.onGranted(permissions);
        }
    }

    @Override
    public void onComplete(int total, List<String> permissions) {
        if (this.listener == null) {
            return;
        }

        this.listener.onDenied(permissions);
    }

    /**
     * 请求权限 返回会执行 listener Activity 需要处理 onRequestPermissionsResult 函数
     */
    public boolean request(Activity activity, PermissionChecker checker,
                           PermissionListener listener) {
        // The listener is stored before the null check, so it is kept even when activity is null.
        this.listener = listener;

        if (activity == null) {
            return false;
        }

        boolean granted = checkRequest(activity, checker);
        if (granted) {
            if (listener != null) {
                // On an immediate grant, onGranted receives null rather than a list, so listeners
                // must accept a null argument.
                listener.onGranted(null);
            }
        } else {
            if (checker != null) {
                // The checker's result is discarded here and request still returns false.
                checker.isGrantedFor(activity);
            }
        }

        return granted;
    }

    public boolean checkRequest(Context context, PermissionChecker checker) {

        if (checker != null) {
            return checker.isGranted(context);
        }

        // With no checker there is nothing to ask, so access counts as granted.
        return true;
    }

    @SuppressWarnings("all")
    public PermissionChecker createRequest(@NonNull String permission) {
        PermissionChecker checker = null;
        // Cases match exact strings, including one comma-joined pair and one non-platform key.
        // Anything else is split on commas into a CustomPermission. The split result is never null
        // and its length is never negative, so every branch builds a checker and this method never
        // returns null.
        switch (permission) {
            case "android.permission.SYSTEM_ALERT_WINDOW":
                checker = new OverlayPermission();
                break;

            case "android.permission.PACKAGE_USAGE_STATS":
                checker = new UsageAccessChecker();
                break;

            case "android.permission.READ_PHONE_STATE":
                checker = new PhoneStatePermission();
                break;

            case "android.permission.WRITE_EXTERNAL_STORAGE,android.permission.READ_PHONE_STATE":
                checker = new StoragePhonePermission();
                break;

            case "permission_system_notice": {
                checker = new NotificationPermissionChecker();
            }
            break;

            case "android.permission.WRITE_EXTERNAL_STORAGE":
                checker = new StoragePermission();
                break;

            case "android.permission.REQUEST_INSTALL_PACKAGES":
                checker = new InstallPackagesPermission();
                break;

            default:
                String[] perms = permission.split(",");
                if (perms != null && perms.length >= 0) {
                    checker = new CustomPermission(perms);
                }
                break;
        }
        return checker;
    }
}
