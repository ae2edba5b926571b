/*
 * Holds task page state shared through one static instance. refreshTasks fetches running tasks,
 * all tasks, the sign-in calendar and several flags in one request, then hands running tasks to
 * TaskManageCache, which starts their countdowns. A loading flag makes concurrent callers wait for
 * that single request instead of sending their own. The read methods build views over the stored
 * state, such as the merged visible task list or today's and tomorrow's sign-in items.
 */
package app.pager;

import com.obrevel.model.HomeEntryBean;
import com.obrevel.question_task.SignTaskCalendarItemBean;
import com.ff.common.model.TaskManageTaskItem;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util.BannerPreloader;
import app.util.GuidePrefs;

/**
 * 共享数据存储，单例模式
 */
public class TaskDataStore {
    public List<TaskManageTaskItem> runningTasks;
    public List<TaskManageTaskItem> allTasks;
    public List<SignTaskCalendarItemBean> signCalendar;
    public int needSignTaskNumber;
    public String wxGroupUrl;
    public HomeEntryBean floatEntry;
    public boolean isVip;
    public boolean highShowCoupon;
    public TaskManageCache taskCache = TaskManageCache.getInstance();

    /**
     * Result of the last finished refresh, returned to callers that waited on another caller's
     * refresh. It keeps its old value when the response is null.
     */
    public String result;
    public Gson gson = new Gson();

    /**
     * Set and tested under the instance lock, and volatile so that waiting threads see it cleared.
     */
    public volatile boolean loading = false;


    public static TaskDataStore instance = new TaskDataStore();

    public static TaskDataStore getInstance() {
        return instance;
    }


    public String refreshTasks(String requestTaskId) {
        String result = null;
        boolean alreadyLoading;
        // Check-and-set under the lock, so only one caller becomes the loader; every other caller
        // sees alreadyLoading as true.
        synchronized (this) {
            alreadyLoading = loading;
            if (!alreadyLoading) {
                loading = true;
            }
        }
        if (alreadyLoading) {
            // 如果正在加载中，则等待加载完成
            while (loading) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return result;
                }
            }
            return this.result;
        }
        
        try {
            loading = true;
            Map<String,String> params = new HashMap<>();
            params.put("requestTaskId", requestTaskId);
            String api = ApiClient.getBaseUrl() + "/app/user/download/" + UserInfo.getUserId();
            JSONObject jsonObject = ApiClient.post(api, params);
            // Returning here still runs the finally block, so loading is cleared even for a null
            // response.
            if (jsonObject == null) {
                return result;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                JSONObject runningTask = data.getJSONObject("running_task");
                this.runningTasks = gson.fromJson(runningTask.getString("tasks"), new TypeToken<List<TaskManageTaskItem>>(){}.getType());
                BannerPreloader.preloadImages(this.runningTasks);
                // Running tasks go to the shared cache after preloadImages has been called on
                // them; the cache then starts their countdowns.
                taskCache.addAndStartTasks(this.runningTasks);
                JSONObject allTask = data.getJSONObject("all_task");
                this.allTasks = gson.fromJson(allTask.getString("tasks"), new TypeToken<List<TaskManageTaskItem>>(){}.getType());
                BannerPreloader.preloadImages(this.allTasks);
                // A missing sign_calendar key gives an empty string, which Gson parses to null, so
                // hasSignCalendar then reports false.
                this.signCalendar = gson.fromJson(data.optString("sign_calendar"), new TypeToken<List<SignTaskCalendarItemBean>>(){}.getType());
                JSONObject startedTask = data.getJSONObject("started_task");
                this.needSignTaskNumber = startedTask.getInt("need_sign_task_number");
                this.wxGroupUrl = data.optString("wx_group_url");
                this.floatEntry = gson.fromJson(data.optString("floatEntry"), HomeEntryBean.class);
                this.isVip = data.optBoolean("isVip");
                this.highShowCoupon = data.optBoolean("highShowCoupon");
                result = "200";
                this.result = result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure clears the shared result, so callers waiting on this refresh also
            // get null.
            this.result = null;
        } finally {
            loading = false;
        }
        return result;
    }

    /**
     * Right answers are shown to VIP users.
     */
    public boolean canShowRightAnswer(TaskManageTaskItem task) {
        return isVip;
    }

    public boolean isTaskVisible(TaskManageTaskItem task) {
        return true;
    }

    public List<TaskManageTaskItem> getVisibleTasks() {
        List<TaskManageTaskItem> data = new ArrayList<>();
        if (this.runningTasks != null) {
            data.addAll(this.runningTasks);
        }
        if (this.allTasks != null) {
            data.addAll(this.allTasks);
        }

        // 检查指导页是否已显示过
        if (!GuidePrefs.isGuideShown()) {
            for (int i = 0; i < data.size(); i++) {
                TaskManageTaskItem item = data.get(i);
                if (item.isScreenshotType() || item.isScreenshotDetailType() || item.isGameScreenshotType() || item.isGameScreenshotDetailType()) {
                    // Until the guide has been shown, the four screenshot kinds are removed. The
                    // i-- keeps the next item from being skipped after the removal shifts the
                    // list.
                    data.remove(item);
                    i--;
                }
            }
        }

        return data;
    }

    public SignTaskCalendarItemBean getTodaySignItem() {
        try {
            // A null signCalendar throws inside the try and yields null, as does a calendar with
            // no item for today; the first matching item wins.
            for (SignTaskCalendarItemBean item : this.signCalendar) {
                if (item.isToday()) {
                    return item;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public SignTaskCalendarItemBean getTomorrowSignItem() {
        try {
            for (SignTaskCalendarItemBean item : this.signCalendar) {
                if (item.isTomorrow()) {
                    return item;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public boolean hasSignCalendar() {
        return this.signCalendar != null && !this.signCalendar.isEmpty();
    }
}
