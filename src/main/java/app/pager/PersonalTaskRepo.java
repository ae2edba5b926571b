/*
 * Loads the current user's personal task lists and optional home entries in one request and caches
 * them in public fields. mergeEntries and hasReuploadTask only read that cache, so they reflect
 * whatever the last loadPersonalTasks stored.
 */
package app.pager;

import android.os.Bundle;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ScreenshotRedPackageTaskBean;
import com.obrevel.model.ScreenshotTaskBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util.BannerPreloader;

public class PersonalTaskRepo {

    public Gson gson = new Gson();

    // 状态
    public List<ScreenshotTaskBean> taskList;
    public List<ScreenshotTaskBean> myTaskList;
    public ScreenshotTaskBean fixedEntry;
    public ScreenshotTaskBean wantedTaskEntry;
    public ScreenshotRedPackageTaskBean redPackageTask;
    public HomeEntryBean floatEntry;

    /**
     * Builds a new list with the wanted entry first and the fixed entry second: source [A, B] with
     * both set gives [W, F, A, B], only the fixed entry gives [A, F, B], and an empty source with
     * only the fixed entry gives [F]. source must not be null.
     */
    public List<ScreenshotTaskBean> mergeEntries(List<ScreenshotTaskBean> source) {
        List<ScreenshotTaskBean> merged = new ArrayList<>();
        merged.addAll(source);
        if (wantedTaskEntry != null) {
            merged.add(0, wantedTaskEntry);
        }
        if (fixedEntry != null) {
            int index = merged.isEmpty() ? 0 : 1;
            merged.add(index, fixedEntry);
        }
        return merged;
    }

    /**
     * True as soon as any task in myTaskList is in reupload status; false for a null or empty
     * list.
     */
    public boolean hasReuploadTask() {
        if (myTaskList != null) {
            for (ScreenshotTaskBean task : myTaskList) {
                if (task.isReuploadStatus()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 加载个人任务（返回 Bundle）
     */
    public Bundle loadPersonalTasks() {
        Bundle bundle = new Bundle();
        String url = ApiClient.getBaseUrl() + "/app/task/ptask/" + UserInfo.getUserId();
        JSONObject result = ApiClient.request(url, new HashMap<String, String>());
        String msg = "操作失败,请重试";
        try {
            if (result != null && "200".equals(result.getString("code"))) {
                Type listType = new TypeToken<List<ScreenshotTaskBean>>() {}.getType();
                // Optional keys use optString, so an absent key yields an empty string and Gson
                // returns null; the two task lists use getString and throw if missing.
                fixedEntry = gson.fromJson(result.optString("fixedEntry"), ScreenshotTaskBean.class);
                wantedTaskEntry = gson.fromJson(result.optString("wantedTaskEntry"), ScreenshotTaskBean.class);
                taskList = gson.fromJson(result.getString("screenshot_task_list"), listType);
                BannerPreloader.preload(taskList);
                myTaskList = gson.fromJson(result.getString("screenshot_my_task_list"), listType);
                redPackageTask = gson.fromJson(result.optString("screenshotRedPackageTaskBean"), ScreenshotRedPackageTaskBean.class);
                floatEntry = gson.fromJson(result.optString("floatEntry"), HomeEntryBean.class);
                // Set only after every field parsed; a throw midway leaves earlier fields updated,
                // ISSUCCESS absent and msg at its default, which is also sent on success.
                bundle.putBoolean("ISSUCCESS", true);
            } else if (result != null) {
                msg = result.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bundle.putString("msg", msg);
        return bundle;
    }
}
