/*
 * Supplies the permissions, request code and outcome callbacks that PermissionRequester uses.
 */
package app.permission;

public interface PermissionCallback {
    int getPermissionsRequestCode();// 权限的请求代码
    String[] getPermissions();//全部的权限
    void requestPermissionsSuccess();//当权限被允许的时候
    void requestPermissionsFail();//权限被拒绝的时候
}
