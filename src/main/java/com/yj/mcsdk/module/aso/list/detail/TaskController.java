package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.module.aso.list.detail.step.ScreenshotSource;
import com.yj.mcsdk.module.aso.list.detail.step.TaskStep;
import com.yj.mcsdk.monitor.TaskMonitor;
import com.yj.mcsdk.monitor.TaskMonitors;
import com.yj.mcsdk.util.ToastHelper;
import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.http.callback.JsonCallback;
import com.yj.zbsdk.core.http.callback.JsonResponse;
import com.yj.zbsdk.core.manager.ConfigManager;
import com.yj.zbsdk.core.utils.AppUtils;
import com.yj.zbsdk.core.utils.NetVerifyUtils;

import java.util.List;

/**
 * Leads the user through an ASO task, one step per start: take the task, search the keyword in the
 * store (it is copied), install the app, keep it open for the run time, and for a screenshot task
 * hand in the screenshots. Each step reached is reported to the server.
 */
public class TaskController {

    private Activity activity;
    private AsoTaskInfo taskInfo;
    private ScreenshotSource source;
    private final ScreenshotManager uploader = new ScreenshotManager();
    private boolean running;

    public void attach(Activity activity, AsoTaskInfo taskInfo, ScreenshotSource source) {
        this.activity = activity;
        this.taskInfo = taskInfo;
        this.source = source;
    }

    /** Whether a step is under way: a request, or the app being kept open. */
    public boolean isRunning() {
        return running || TaskMonitors.get(taskId()) != null;
    }

    /** Whether the screenshots are what the task waits for. */
    public boolean isUploadStep() {
        return taskInfo.getCurrentStep() == TaskStep.screenshot.index;
    }

    private String taskId() {
        return String.valueOf(taskInfo.getId());
    }

    /** Does the step the task is at. */
    public void start() {
        if (running) return;
        int step = taskInfo.getCurrentStep();
        if (step == TaskStep.apply.index) {
            request(AppContext.asoApplyUrl(), TaskStep.search);
        } else if (step == TaskStep.search.index) {
            openStore();
            reach(TaskStep.download);
        } else if (step < TaskStep.runApp.index) {
            if (AppUtils.hasAppInstalled(taskInfo.getPackageName())) {
                reach(TaskStep.runApp);
                start();
            } else {
                ToastHelper.getInstance().show("请先下载安装应用");
                openStore();
            }
        } else if (step == TaskStep.runApp.index) {
            runApp();
        } else if (step < TaskStep.finish.index && taskInfo.isScreenshot()) {
            uploadScreenshots();
        }
    }

    private void openStore() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("keyword", taskInfo.getKeyword()));
        ToastHelper.getInstance().show("关键词已复制，请在应用商店搜索");
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(taskInfo.getKeyword()))));
        } catch (ActivityNotFoundException e) {
            ToastHelper.getInstance().show("未找到应用商店");
        }
    }

    /** Opens the app and times it; back here, enough time done moves on. */
    private void runApp() {
        TaskMonitor monitor = TaskMonitors.get(taskId());
        if (monitor != null) {
            long left = taskInfo.getRunTime() - monitor.elapsedSeconds();
            if (left <= 0) {
                monitor.stop();
                reach(taskInfo.isScreenshot() ? TaskStep.screenshot : TaskStep.finish);
                if (!taskInfo.isScreenshot()) ToastHelper.getInstance().show("任务已完成");
                return;
            }
            ToastHelper.getInstance().show("还需试玩" + left + "秒");
        } else {
            TaskMonitors.start(taskId());
        }
        AppUtils.openApp(taskInfo.getPackageName());
    }

    private void uploadScreenshots() {
        List<String> paths = source.getScreenshotPaths();
        uploader.init(taskInfo);
        for (int i = 0; i < paths.size(); i++) uploader.setScreenshot(i, paths.get(i));
        if (!uploader.hasEnoughScreenshots()) {
            ToastHelper.getInstance().show("请先上传全部截图");
            return;
        }
        running = true;
        reach(TaskStep.upload);
        uploader.upload(new ScreenshotManager.UploadCallback() {
            @Override
            public void onFinish(boolean success) {
                running = false;
                if (success) {
                    reach(TaskStep.finish);
                    ToastHelper.getInstance().show("截图已提交，请等待审核");
                    activity.finish();
                } else {
                    taskInfo.setCurrentStep(TaskStep.screenshot.index);
                    ToastHelper.getInstance().show("上传失败，请重试");
                }
            }
        });
    }

    /** Sends the request of a step; on success the task moves to next. */
    private void request(String url, final TaskStep next) {
        running = true;
        Http.post(url)
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", taskInfo.getId())
                .execute(new JsonCallback<String>(activity, "请稍候") {
                    @Override
                    public void onResponse(JsonResponse<String, String> response) {
                        if (!NetVerifyUtils.isSuccess(response)) return;
                        taskInfo.setUnderway(true);
                        reach(next);
                        running = false;
                        start();
                    }

                    @Override
                    public void onEnd() {
                        running = false;
                    }
                });
    }

    /** Moves the task to step and tells the server. */
    private void reach(TaskStep step) {
        taskInfo.setCurrentStep(step.index);
        Http.post(AppContext.asoStepUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", taskInfo.getId())
                .param("step", step.index)
                .execute(null);
    }

    /** Gives the task up on the server. */
    public void giveUp() {
        Http.post(AppContext.asoGiveUpUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", taskInfo.getId())
                .execute(null);
    }

    /** Stops timing the app and lets the screen go. */
    public void release() {
        TaskMonitor monitor = TaskMonitors.get(taskId());
        if (monitor != null) monitor.stop();
        activity = null;
    }
}
