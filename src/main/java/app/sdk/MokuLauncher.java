package app.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the Moku search tasks. The Moku SDK is not part of the project, so this opens the
 * third-party task walls page, where its tasks are listed.
 */
public class MokuLauncher {

    public static void startMoku(Activity activity) {
        activity.startActivity(new Intent()
                .setClassName(activity, "com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity")
                .putExtra("is_normal_launch", "true"));
    }
}
