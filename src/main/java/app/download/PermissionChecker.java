/*
 * Contract shared by permission checkers: isGranted queries a Context, requestPermission asks for
 * the permission, and isGrantedFor takes an Activity.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public interface PermissionChecker {
    boolean isGranted(@NonNull Context context);

    void requestPermission(@NonNull Context context);

    boolean isGrantedFor(@NonNull Activity activity);
}
