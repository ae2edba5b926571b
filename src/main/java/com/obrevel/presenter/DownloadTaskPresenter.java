/*
 * Fetches a download task's detail on the shared executor and fills the view from its data object
 * on the main handler, switching between the loading, error and content layouts. The id is stored
 * in taskId before the request, so getTaskId returns the latest requested id even while a load is
 * running or after it fails.
 */
package com.obrevel.presenter;

import com.ff.common.model.DownloadTaskBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.application.MyApp;
import com.obrevel.view.DownloadTaskView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Loads one download task's details into its screen.
 */
public class DownloadTaskPresenter {

    public DownloadTaskView view;
    /**
     * The id of the task last asked for.
     */
    public String taskId;

    public DownloadTaskPresenter(DownloadTaskView view) {
        this.view = view;
    }

    public String getTaskId() {
        return taskId;
    }

    public void loadTask(final String id) {
        taskId = id;
        view.showLoading();
        final Map<String, String> params = new HashMap<>();
        params.put("task_id", id);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // This uses request rather than post. Only a "200" code with a data object counts,
                // so a response with no data field also ends in showError.
                JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/download_detail", params);
                final JSONObject data = result != null && "200".equals(result.optString("code")) ? result.optJSONObject("data") : null;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            view.showError();
                            return;
                        }
                        // showTask runs before showContent, so the layout appears already filled.
                        showTask(id, data);
                        view.showContent();
                    }
                });
            }
        });
    }

    /**
     * A finished task ("state" 2) or one without quota left (3) gets no download button action.
     */
    public void showTask(String id, JSONObject data) {
        String appName = data.optString("app_name");
        view.setName(appName);
        view.setTitle(data.optString("app_title"));
        view.setAppContent(data.optString("app_content"));
        view.setSize(data.optString("app_size"));
        view.setDownloadCount(data.optString("down_count"));
        view.setTaskContent(data.optString("task_content"));
        view.setPrice(data.optString("price"));
        view.loadAppIcon(data.optString("app_icon"));
        // The screenshots field is a JSON string inside data and is parsed with Gson into a list
        // of string maps. If the field is missing, optString gives "" and Gson returns null for
        // empty input, so loadScreenshots can receive null.
        List<HashMap<String, String>> screenshots = new Gson().fromJson(data.optString("screenshots"),
                new TypeToken<List<HashMap<String, String>>>() {}.getType());
        view.loadScreenshots(screenshots);
        String state = data.optString("state");
        // optString turns a numeric 2 into "2", so either form matches here. Any other state,
        // including a missing one, binds the download button with the package name and URL.
        if ("2".equals(state) || "3".equals(state)) {
            view.clearDownloadClick();
        } else {
            view.bindDownloadButton(new DownloadTaskBean(id, appName, data.optString("package_name"), data.optString("app_url")));
        }
    }
}
