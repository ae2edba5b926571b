/*
 * Loads the open/show task list from the network or from a SharedPreferences cache, drops the
 * tasks PushManager2 reports as done, and queues thumbnail downloads to disk. A non-silent
 * loadOpenShow fetches the list and caches the raw response under "open_show_data". A silent one
 * parses that cache, so it depends on an earlier non-silent load. refreshTasksInBackground runs a
 * non-silent load on the app executor with a throwaway instance, so only the cache, the
 * push-manager notification and the image preloads outlast it.
 */
package app.pager;

import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obrevel.application.MyApp;
import com.ff.common.model.TaskItem;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import app.util2.StringUtils;
import common.PushManager2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TaskListModel 任务列表 数据请求层
 */
public class TaskListRepository {

    public Gson gson = new Gson();
    public List<TaskItem> tasks;
    public double rslidePrice;

    public static int taskCount;

    public Bundle loadOpenShow(boolean isSilent, String topTaskId) {
        Bundle bundle = new Bundle();
        Map<String, String> params = new HashMap<>();
        // A null or empty id is sent as an empty string.
        if (StringUtils.isEmpty(topTaskId)) {
            params.put("top_task_id", "");
        } else {
            params.put("top_task_id", topTaskId);
        }
        JSONObject response = null;
        String message = "获取数据失败";
        try {
            if (!isSilent) {
                String url = ApiClient.getBaseUrl() + "/app/open/show/" + UserInfo.getUserId();
                response = ApiClient.requestJson(url, params);
                if (response != null)
                    cacheOpenShowData(response.toString());
            } else {
                // With nothing cached this is null, and the JSONObject constructor throws; the
                // catch then leaves the default failure message.
                String json = getCachedOpenShowData();
                response = new JSONObject(json);
            }
            if (response != null) {
                String code = response.getString("code");
                if ("200".equals(code)) {
                    if (!isSilent)
                        PushManager2.getInstance().onTaskListRefreshed();
                    JSONObject data = response.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("tasks");
                    tasks = gson.fromJson(jsonArray.toString(), new TypeToken<List<TaskItem>>() {
                    }.getType());
                    tasks = filterTasks(tasks);
                    preloadTaskImages(tasks);
                    bundle.putString("jsonObject", response.toString());
                    bundle.putBoolean("ISSUCCESS", true);
                    // This is read after ISSUCCESS is set, so a missing "rslide_price" throws but
                    // still leaves success set, with tasks updated and msg at its default.
                    rslidePrice = data.getDouble("rslide_price");
                } else {
                    message = response.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // msg is always present, and on success it still holds the default failure text.
        bundle.putString("msg", message);
        return bundle;
    }

    /**
     * Keeps the source order. Items with an empty package_name are always kept, and the others are
     * kept only while isTaskDone returns false for their mine flag, day, id, package and file
     * path.
     */
    public final List filterTasks(List<TaskItem> source) {
        List result = new ArrayList();
        for (int i = 0; i < source.size(); i++) {
            TaskItem item = source.get(i);
            if (StringUtils.isEmpty(item.package_name)) {
                result.add(item);
                continue;
            }
            if (!PushManager2.getInstance().isTaskDone(item.mine != 0, item.day, item.id, item.package_name, item.getFilepath())) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Runs on the app executor, and the list copy is taken when the job runs, not when it is
     * queued.
     */
    public void preloadTaskImages(List<TaskItem> tasks) {
        MyApp.getInstance().executor.execute(new Runnable() {

            @Override
            public void run() {
                List copyList = new ArrayList();
                if (tasks != null)
                    copyList.addAll(tasks);
                Iterator it = copyList.iterator();
                while (it.hasNext()) {
                    TaskItem item = (TaskItem) it.next();
                    String prefixed = ImageLoader.getPrefixedUrl(item.image_thumb);
                    ImageLoader.fetchImageToDisk(prefixed);
                }
            }
        });
    }

    public static void refreshTasksInBackground() {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                TaskListRepository model = new TaskListRepository();
                model.loadOpenShow(false, null);
            }
        });

    }

    /**
     * commit writes synchronously, so the caller blocks until the preference is stored.
     */
    public static void cacheOpenShowData(String json) {
        PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("open_show_data", json).commit();
    }

    public static String getCachedOpenShowData() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("open_show_data", null);
    }
}
