/*
 * PermissionChecker for app notifications: it reads whether notifications are enabled and sends
 * the user to the notification settings screen through AppUtils2.
 */
package app.download;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionChecker implements PermissionChecker {
    public NotificationPermissionChecker() {
    }

    @Override
    public boolean isGranted(@NonNull Context context) {
        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        } catch (Exception e) {
            // If the check itself fails, notifications count as enabled, so callers won't prompt.
            return true;
        }
    }

    @Override
    public void requestPermission(@NonNull Context context) {
        AppUtils2.openNotificationSettings(context);
    }

    @Override
    public boolean isGrantedFor(@NonNull Activity context) {
        // Opens settings and returns false whatever the current state is.
        AppUtils2.openNotificationSettings(context);
        return false;
    }
}
