package app.sdk;

import android.app.Activity;

import com.ff.common.model.UserInfo;

import app.task.TaskEntrance;

/**
 * Opens the embedded task SDK's task page for the logged-in user, through its entrance.
 */
public class TaskSdkLauncher {

    public static String appId = "YOUR_TASK_SDK_APP_ID";
    public static String appSecret = "YOUR_TASK_SDK_APP_SECRET";

    public static void startTaskSdk(Activity activity) {
        new TaskEntrance(activity).setAppId(appId).setAppSecret(appSecret).setUserId(UserInfo.getUserId()).openTask();
    }
}
