package analytics;

import java.util.HashMap;
import java.util.Map;

import app.AppEnvironmentHolder;
import app.util2.SignHelper;

/**
 * Tells the server that a share went out, so it can reward the share task or the read-share task.
 * Both reports are sent on the environment's executor and their answers are not read.
 */
public class ShareRewardApi {

    public static void reportTaskShared(String taskId) {
        report("/app/task/share", taskId);
    }

    public static void reportShareReward(String readShareTaskId) {
        report("/app/task/readShare", readShareTaskId);
    }

    private static void report(final String path, final String taskId) {
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                params.put("passcode", SignHelper.createSignature(taskId));
                ApiClient.request(ApiClient.getBaseUrl() + path, params);
            }
        });
    }
}
