package app.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the Meitian task SDK. That SDK is not part of the project, so this opens the third-party
 * task walls page instead.
 */
public class TaskSdkLauncher {

    public static void startTaskSdk(Activity activity) {
        activity.startActivity(new Intent()
                .setClassName(activity, "com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity")
                .putExtra("is_normal_launch", "true"));
    }
}
