/*
 * Timer task that tracks whether the user keeps the current ad task's app in front long enough and
 * visits its listed activities, then reports the result. run() acts only while the shared
 * AdDataHolder holds a task with a non-empty title. Each tick reads the foreground package and
 * activity, adds the interval to the task's accumulated ratio while the task app was the last
 * package in front, and checks both conditions. Leaving the app after enough time triggers a
 * reminder toast, and a set force-update flag sends one open report. Meeting both conditions swaps
 * in an empty-titled record and submits completion through TaskDispatcher, whose callback reports
 * success or failure; toasts are always posted to the main looper.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;

import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.ActivityUtils;
import app.toast.CustomToast;
import app.toast.Logger;
import app.toast.ToastManager;

/**
 * Description: 用于监控的定时器
 */
public class AppMonitorTask extends TimerTask {

    public ActivityManager activityManager ;//用于获取当前运行的任务
    public Context context ;
    /**
     * Time of the last leave-the-task reminder; it starts at 0, so the first gap compared with
     * 10000 ms is the whole epoch time and passes.
     */
    public long lastCheckTime ;
    /**
     * Static, so the latest foreground package and activity are shared by every instance;
     * refreshTopInfo overwrites both on each tick.
     */
    public static String topPackage = "";
    public static String topActivity = "" ;
    //看时间是否足够
    public boolean isTimeEnough = false;
    //activity 是否足够
    public boolean isActEnough = false ;
    /**
     * Set once the ratio exceeds 3 while the task app is the last package; cleared when the
     * reminder is shown or when a completion request replies.
     */
    public boolean taskPending ;//任务应用在前台且时长已超过3,离开任务应用超过10s后提示用户
    /**
     * Last non-empty foreground package; an empty read keeps the previous value, so a failed
     * lookup does not count as leaving the task app.
     */
    public String lastPackage = "";

    public AppMonitorTask(Context context) {
        this.context = context ;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Fills both statics from ActivityUtils.getTopInfo, package at index 0 and activity at 1. Only
     * when no activity was found, the task has a tag list and the package is known, and
     * ActivityUtils does not say to skip, it falls back: from Lollipop on to
     * AdDataHolder.currentTitle, below it to the class name of the first running task's top
     * activity.
     */
    public void refreshTopInfo() {
        String[] topInfo = ActivityUtils.getTopInfo(context);
        topPackage = topInfo[0];
        topActivity = topInfo[1];
        if (TextUtils.isEmpty(topActivity) && AdDataHolder.getCurrentInfo().getTagList() != null && !TextUtils.isEmpty(topPackage)) {
            if (!ActivityUtils.shouldSkipTopActivity(context)) {
                topActivity = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? AdDataHolder.currentTitle
                        : activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            }

        }
    }

    /**
     * One check with a 3.0 interval, so each counted tick adds 3 to the task's ratio.
     */
    public final void monitorTick() {
        refreshTopInfo();
        checkTask(topPackage, topActivity, 3.0);
    }

    /**
     * 检查各项条件用于上传服务器或者加积分
     *
     * @param topPackageName
     */
    public final void checkTask(String topPackageName, final String topActivity, double interval) {

        String currentPkgName = ActivityUtils.getTopPackage(context);//当前第一个包名
        final AdInfo info = AdDataHolder.getCurrentInfo();
        Logger.print("mdsdk", "task package: " + info.getTitle() + "  top package is:" + currentPkgName + "duration:" + info.getCreateTime() + " acyivity:" + info.getTagList());

        if (!TextUtils.isEmpty(currentPkgName)) {
            lastPackage = currentPkgName;
        }

        long now = System.currentTimeMillis();
        // Milliseconds since lastCheckTime, which only the reminder below updates.
        long densed = now - lastCheckTime;
        //前台为任务应用，且已累计时长超过3
        if (info.getTitle().equals(lastPackage) && AdDataHolder.getCurrentInfo().getRatio() > 3) {
            // Tested before this tick adds its interval: starting at ratio 0 with interval 3,
            // pending first becomes true on the third counted tick, when ratio is 6.
            taskPending = true;
        }

        // The reminder needs pending, more than 10 s since lastCheckTime and a last package other
        // than the task; clearing pending and resetting the clock limit it to once per pending
        // period.
        if (taskPending && densed > 10000 && !TextUtils.isEmpty(info.getTitle())) {
            //任务准备完成，并且已经超过10s, 并且正在运行任务与最近一次包名不同，提示用户
            if (!info.getTitle().equals(lastPackage)) {
                taskPending = false;
                lastCheckTime = now;
                // checkTask runs on the timer thread, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new CustomToast(context).showSpanned(5000,"任务未完成："+info.getAppName(),"");
                    }
                });
                Logger.print("mdsdk", AdServerConfig.leaveTaskTip());
            }
        }

        // Progress counts only while the last non-empty foreground package equals the task's
        // title.
        if (!TextUtils.isEmpty(info.getTitle()) && info.getTitle().equals(lastPackage)) {
            Map<String, Map<String, String>> pkgMap = AdManager.getInstance(context).getPkgMap();
            Map<String, String> pkgDatas = pkgMap.get(info.getTitle());
            // The "id" entry of AdManager's per-package data for the task title is the applinkid
            // sent in every report below.
            final String applinkId = pkgDatas.get("id");
            //判断activity 信息
            if (info.getTagList() != null && info.getTagList().size() > 0) {
                // Reset each tick; it becomes true only when the list empties, and stays false if
                // no top activity is known.
                isActEnough = false;
                Logger.print("mdsdk", "任务activity：" + info.getTagList() + "  顶部activity：" + topActivity);

                if (!TextUtils.isEmpty(topActivity)) {
                    // Removes at most one entry per tick, the first equal to the top activity or
                    // empty; the break right after remove stops iteration over the changed list.
                    // E.g. tags [A, B] with B on top leave [A].
                    for (String className : info.getTagList()) {
                        Logger.print("mdsdk", "className：" + className + "  顶部activity：" + topActivity);
                        if (topActivity.equals(className) || className.equals("")) {
                            info.getTagList().remove(className);
                            Logger.print("mdsdk", "activity匹配成功，移除");
                            break;
                        }
                    }
                    if (0 == info.getTagList().size()) {
                        Logger.print("mdsdk", "0 == info.getActivities().size() mIsActEnough = true");
                        isActEnough = true;
                    }
                }
            } else {
                //没有需要验证的activity
                Logger.print("mdsdk", "info.getActivities() == null mIsActEnough = true");
                // A null or empty list counts as done, so after the list is emptied later ticks
                // take this branch.
                isActEnough = true;
            }
            // Added before the checks below, so the completion test already sees this tick's time.
            AdDataHolder.getCurrentInfo().setRatio(AdDataHolder.getCurrentInfo().getRatio() + interval);
            Logger.print("mdsdk", "任务包名:" + info.getTitle() + "当前时长" + AdDataHolder.getCurrentInfo().getRatio() + "任务所需时长：" + AdDataHolder.getCurrentInfo().getCreateTime());
            //上报打开状态并清除标记
            if (AdDataHolder.getCurrentInfo().isForceUpdate() && (null != applinkId)) {
                // Cleared before reporting, so the typeSeven open report and highlighted toast
                // happen once per task.
                AdDataHolder.getCurrentInfo().setForceUpdate(false);
                Logger.debug("mdsdk", "submit code 打开" + SdkConstants.typeSeven);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new CustomToast(context).showHighlighted(10000,info.getDescription());
                    }
                });

                // getStatus() fills the int qiandaoFlag, the download URL goes in as source and
                // the title as package.
                TaskDispatcher.execute(new MonitorRequest(context, applinkId, SdkConstants.typeSeven, info.getDownloadUrl(), info.getTitle(), info.getStatus()));
            }
            //判断剩余任务时长
            if (AdDataHolder.getCurrentInfo().getCreateTime() <= AdDataHolder.getCurrentInfo().getRatio()) {
                isTimeEnough = true;
            }

            Logger.print("mdsdk", "mIsTimeEnough:" + isTimeEnough + "    mIsActEnough:" + isActEnough);

            if (isTimeEnough) {
                if (isActEnough) {
                    isTimeEnough = false;
                    isActEnough = false;
                    if (context != null) {
                        // The replacement has an empty title, so run() stops checking until a new
                        // task is set; the old info stays captured for the callbacks below.
                        final AdInfo record = new AdInfo();
                        record.setFileName(info.getFileName());
                        record.setAdFrom(info.getAdFrom());
                        record.setTitle("");
                        record.setDescription(info.getDescription());
                        AdDataHolder.setCurrentInfo(record);

                        if (!TextUtils.isEmpty(applinkId)) {

                            // Posts completion to the addrecord endpoint with status "1",
                            // getStatus() as qiandaoFlag; the callback runs on the executor
                            // thread.
                            TaskDispatcher.execute(new MonitorRequest(context, applinkId, "1", new ResultCallback() {

                                @Override
                                public void onSuccess(String result) {
                                    // Cleared on any reply so no leave reminder follows a finished
                                    // task.
                                    taskPending = false;
                                    if (result != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            Logger.print("mdsdk", jsonObject + "");
                                            int code = jsonObject.optInt("code");
                                            String msg = jsonObject.optString("msg", "");
                                            // Code 1 means accepted: a typeFive report follows and
                                            // the record is enabled; any other code sends typeSix
                                            // with the server's msg and disables it.
                                            if (code == 1) {
                                                Logger.print("mdsdk", "submit code 发成功" + SdkConstants.typeFive);
                                                TaskDispatcher.execute(new MonitorRequest(context, applinkId, SdkConstants.typeFive, info.getDownloadUrl(), info.getTitle()));
                                                record.setEnabled(true);
                                            } else {
                                                Logger.print("mdsdk", "submit code 发失败" + SdkConstants.typeSix);
                                                TaskDispatcher.execute(new MonitorRequest(context, applinkId, SdkConstants.typeSix, msg, info.getDownloadUrl(), info.getTitle()));
                                                record.setEnabled(false);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // An unparseable reply is reported as typeSix with the
                                            // exception text as msg.
                                            TaskDispatcher.execute(new MonitorRequest(context, applinkId, SdkConstants.typeSix, e.toString() + "", info.getDownloadUrl(), info.getTitle()));
                                        }
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    taskPending = false;
                                    // Reached on a non-200 status or an IOException: typeSix is
                                    // reported, a network-error toast is posted and the record
                                    // disabled.
                                    TaskDispatcher.execute(new MonitorRequest(context, applinkId, SdkConstants.typeSix, "onFailure", info.getTitle()));
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastManager.show(context, "网络异常，请稍后查看");
                                        }
                                    });
                                    record.setEnabled(false);
                                }

                                @Override
                                public void onFailure(String result) {

                                }
                            }, info.getStatus(), info.getDownloadUrl(), info.getTitle()));
                        }
                    }
                }
            } else {
                Logger.print("mdsdk", AdServerConfig.timeNotEnoughTip() + " time: " + AdDataHolder.getCurrentInfo().getRatio());
            }
        }
    }

    @Override
    public void run() {
        AdInfo info = AdDataHolder.getCurrentInfo();
        // Skips the tick when there is no current task or its title is empty, including after
        // completion swaps in the empty-titled record.
        if(info!=null&&!TextUtils.isEmpty(info.getTitle())){
            Logger.debug("mdsdk", "monitorApp");
            monitorTick();
        }
    }


}
