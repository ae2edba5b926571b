package reward;

import com.ff.common.model.TaskItem;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import app.AppEnvironmentHolder;
import app.util2.SignHelper;

/**
 * Rewards of the lock screen: the slide-to-unlock reward, claimed for the task the screen shows
 * at that moment, and the reward for opening a read task. Both are sent in the background.
 */
public class RewardClaimer {

    /** The task the lock screen pager shows now; null until one is shown. */
    public static TaskItem shownTask;

    public static void recordTaskShown(TaskItem task) {
        shownTask = task;
    }

    public static void recordReadTask(String taskId) {
        report("/app/open/read/", taskId);
    }

    /**
     * reward is the amount the screen offered for unlocking, or null when it offered none, in
     * which case there is nothing to claim.
     */
    public static void claim(Object reward) {
        if (reward == null) {
            return;
        }
        report("/app/open/unlock/", shownTask == null ? "" : shownTask.id);
    }

    public static void report(String path, String taskId) {
        final Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("passcode", SignHelper.createSignature(taskId));
        final String url = ApiClient.getBaseUrl() + path + UserInfo.getUserId();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.post(url, params);
            }
        });
    }
}
