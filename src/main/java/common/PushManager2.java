package common;

import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import app.AppEnvironmentHolder;
import app.util2.StringUtils;

/**
 * Decides which lock-screen tasks are left to do, and clears the notifications of tasks whose app
 * was uninstalled.
 */
public class PushManager2 {
    private static final PushManager2 instance = new PushManager2();

    /**
     * Tasks whose app was uninstalled since the task list was last loaded from the server.
     */
    private final Set<String> removedTasks = new HashSet<>();

    public static PushManager2 getInstance() {
        return instance;
    }

    /**
     * A fresh list from the server is current again, so earlier local removals no longer apply.
     */
    public synchronized void onTaskListRefreshed() {
        removedTasks.clear();
    }

    /**
     * An offered task is done when its app is already installed. A task the user has taken (mine)
     * is done once its app was uninstalled, or, after its first day, when the app is neither
     * installed nor its apk still on the device.
     */
    public synchronized boolean isTaskDone(boolean mine, int day, String id, String packageName, String filePath) {
        boolean installed = StringUtils.isPackageInstalled(packageName);
        if (!mine) {
            return installed;
        }
        if (removedTasks.contains(id)) {
            return true;
        }
        return day > 1 && !installed && (filePath == null || !new File(filePath).exists());
    }

    public synchronized void removeTask(String id) {
        removedTasks.add(id);
    }

    public void cancelNotification(int notificationId) {
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
