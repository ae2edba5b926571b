/*
 * Delegates the permission check entirely to the current app environment.
 */
package common;

import app.AppEnvironmentHolder;

public class PermissionProxy {
    public static boolean hasPermission() {
        return AppEnvironmentHolder.getEnvironment().checkPermission();
    }
}
