/*
 * Fetches the third-party task walls on the app executor and hands them to a TaskView on the main
 * handler. The view moves from loading to either the list with content or the error state.
 */
package com.obrevel.h;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrevel.application.MyApp;
import com.obrevel.i.TaskView;
import com.obrevel.model.ThirdPartyTaskBean;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.ApiClient;

/**
 * Loads the list of third-party task walls from "/app/task/more".
 */
public class ThirdPartyTaskPresenter {

    public TaskView view;

    public ThirdPartyTaskPresenter(TaskView view) {
        this.view = view;
    }

    public void loadTasks() {
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ApiClient.request(ApiClient.getBaseUrl() + "/app/task/more", new HashMap<String, String>());
                // tasks stays null when there is no result or the code is not "200". Otherwise
                // Gson parses the "data" string as a list. A missing "data" gives an empty string,
                // which Gson turns into null, so that case also ends in the error state.
                final List<ThirdPartyTaskBean> tasks = result != null && "200".equals(result.optString("code"))
                        ? new Gson().<List<ThirdPartyTaskBean>>fromJson(result.optString("data"), new TypeToken<List<ThirdPartyTaskBean>>() {}.getType())
                        : null;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty list is not an error: it is shown, and the content state
                        // follows.
                        if (tasks == null) {
                            view.showError();
                        } else {
                            view.showTasks(tasks);
                            view.showContent();
                        }
                    }
                });
            }
        });
    }
}
