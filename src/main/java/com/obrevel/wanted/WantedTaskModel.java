/*
 * Holds the task shown on the detail screen and performs its blocking network calls. loadTaskInfo
 * goes through ApiClient.request and replaces task on success. The abandon, begin, error and
 * upload calls use fetchJson or uploadJson directly and summarize the JSON reply into a Bundle,
 * treating code "200" as success. reportError and uploadTaskFiles read task.id, so they need a
 * loaded task.
 */
package com.obrevel.wanted;

import android.os.Bundle;
import android.os.Parcelable;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.pager.ImageUploader;

import com.ff.common.model.Stage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WantedTaskModel {
    public Gson gson = new Gson();
    /**
     * Set only by loadTaskInfo here, or by the presenter in preview mode. reportError and
     * uploadTaskFiles require it to be non-null.
     */
    public WantedTaskBean task;

    public Bundle abandonTask(String taskID) {
        String msg = "fail";
        Bundle bundle = new Bundle();
        Map map = new HashMap();
        map.put("id", taskID);
        JSONObject jo = ApiClient.fetchJson(ApiClient.getBaseUrl() + "/app/bounty/abandon", map);

        if (jo != null) {
            if (!"200".equals(jo.optString("code"))) {
                msg = jo.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                msg = "fail";
            }
        }
        bundle.putString("msg", msg);

        return bundle;
    }

    public Bundle beginTask(String id) {
        Map map = new HashMap();
        map.put("task_id", id);
        // This Bundle stores the raw code and msg as strings under "ISSUCCESS" and "MSG". A null
        // reply leaves it empty, and a missing "code" key makes getString throw, so neither key is
        // added.
        JSONObject json = ApiClient.fetchJson(ApiClient.getBaseUrl() + "/app/bounty/begin", map);
        Bundle bundle = new Bundle();
        if (json != null) {
            try {
                bundle.putString("ISSUCCESS", json.getString("code"));
                bundle.putString("MSG", json.getString("msg"));
            } catch (Exception ex) {
            }
        }
        return bundle;
    }

    public ApiResponse loadTaskInfo(String taskID) {
        // Must run before task is reassigned below, because afterwards the old task is no longer
        // reachable to be stopped.
        stopCountdown();//先终止当前计时任务
        Map<String, String> map = new HashMap<String, String>();
        CommonParams params = new CommonParams();
        params.put("task_id", taskID);
        map.put("param", params.toString());

        ApiResponse response = ApiClient.request("/app/bounty/info", map, WantedTaskBean.class);
        if (response.isSuccess()) {
            task = (WantedTaskBean) response.getParsedData();
            // startCountdown is posted to the environment's handler instead of being called on
            // this executor thread.
            AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    task.startCountdown();
                }
            });
        }
        return response;
    }

    public Bundle reportError(String value) {
        String msg = "fail";
        Bundle bundle = new Bundle();
        Map map = new HashMap();
        // Uses the loaded task's id, so loadTaskInfo or preview setup must have run first.
        map.put("task_id", task.id);
        map.put("error", value);
        JSONObject jo = ApiClient.fetchJson(ApiClient.getBaseUrl() + "/app/bounty/error", map);

        if (jo != null) {
            if (!"200".equals(jo.optString("code"))) {
                msg = jo.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                msg = "fail";
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }

    public void stopCountdown() {
        if (task != null) {
            task.stopCountdown();
        }
    }

    public Bundle uploadTaskFiles(Map<String, String> picMap, String value) {
        String msg = "上传超时,请确认网速正常";
        Bundle bundle = new Bundle();
        Map<String, String> imageMap = ImageUploader.compressImages(picMap);
        Map fp = new HashMap();
        // task.id comes from the loaded task, and the images travel as files next to these two
        // form fields.
        fp.put("task_id", task.id);
        fp.put("extra_param", value);

        JSONObject jo = ApiClient.uploadJson(ApiClient.getBaseUrl() + "/app/bounty/upload", fp, imageMap);
        if (jo != null) {
            if (!"200".equals(jo.optString("code"))) {
                msg = jo.optString("msg");
            } else {
                bundle.putBoolean("ISSUCCESS", true);
                // Gson parses the "timeline" text into Stage objects, which are stored as a
                // Parcelable list that the presenter reads back with getParcelableArrayList.
                List<Stage> timeline = gson.fromJson(jo.optString("timeline"), new TypeToken<ArrayList<Stage>>() {
                }.getType());
                bundle.putParcelableArrayList("timeline", (ArrayList<? extends Parcelable>) timeline);
                ImageUploader.deleteFiles(imageMap);
                bundle.putBoolean("isVip", jo.optBoolean("isVip"));
                bundle.putString("reward", jo.optString("reward"));
            }
        }
        bundle.putString("msg", msg);
        return bundle;
    }
}
