/*
 * Fetches the surprise task list on the environment's executor and parses the JSON with Gson into
 * a TaskResponse. It then posts the outcome through the environment's handler, so the activity is
 * only touched from there. On success the activity gets the response, the list and the countdown
 * before its success layout. Any other outcome shows the error layout and passes the server's msg,
 * or null, to onLoadFailed.
 */
package surprise;

import com.google.gson.Gson;
import com.obrevel.surprise_task.SurpriseTaskActivity;

import java.util.HashMap;

import org.json.JSONObject;

import analytics.ApiClient;
import app.AppEnvironmentHolder;

/**
 * Loads the surprise task list off the main thread and shows it, with its countdown, on
 * {@link SurpriseTaskActivity}.
 */
public class SurpriseTaskLoader {
    public final SurpriseTaskActivity activity;

    public SurpriseTaskLoader(SurpriseTaskActivity activity) {
        this.activity = activity;
    }

    public void load() {
        activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/surprise", new HashMap<String, String>());
                // A null result skips parsing, so response stays null and the posted runnable
                // takes the error branch with a null message.
                final TaskResponse response = result == null ? null : new Gson().fromJson(result.toString(), TaskResponse.class);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccess also requires data, so a code of "200" with no data counts as
                        // a failure, and response.data is never null in the branch below.
                        if (response != null && response.isSuccess()) {
                            activity.showTaskResponse(response);
                            activity.showTaskList(response.data.task_list);
                            activity.startCountdown(response.data.countdown);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                            activity.onLoadFailed(response == null ? null : response.msg);
                        }
                    }
                });
            }
        });
    }
}
