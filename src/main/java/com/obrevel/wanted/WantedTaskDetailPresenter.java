/*
 * Connects the task detail activity to WantedTaskModel, which holds the current task. Loading,
 * beginning, abandoning, error reporting and uploading each run a blocking model call on the app
 * executor and post the result to the main handler. Loading and beginning use the LoadTaskRunnable
 * and BeginTaskRunnable pairs, and the rest use inline runnables. Bundle results carry an
 * "ISSUCCESS" flag that chooses between updating the page and toasting "msg". showTask pushes a
 * task's fields into the activity's views.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import analytics.ActionCallback;
import com.obrevel.application.MyApp;
import com.ff.common.model.Stage;
import common.WaitingDialogHelper;
import app.util2.ToastUtils;

import java.util.ArrayList;

public class WantedTaskDetailPresenter {
    public WantedTaskDetailsActivity activity;
    public WantedTaskModel model;

    public WantedTaskDetailPresenter(WantedTaskDetailsActivity activity) {
        this.activity = activity;
        model = new WantedTaskModel();
    }

    public void abandonTask(final String taskId) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.abandonTask(taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception ex) {

                        }
                        // Bundle.getBoolean returns false for a missing key, so a null reply and a
                        // non-200 reply both take the toast branch.
                        boolean isSuccess = bundle.getBoolean("ISSUCCESS");
                        if (isSuccess) {
                            activity.closePage();
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * The robbing layout appears before the request starts, and the activity handles the result
     * through BeginTaskResultRunnable.
     */
    public void startRobbing(WantedTaskBean task) {
        activity.showRobbingLayout();
        MyApp.getInstance().executor.execute(new BeginTaskRunnable(this, task));
    }

    public void loadTask(final String taskID, final boolean showLoading) {
        // Preview mode never contacts the server: the activity's own task becomes the model's task
        // and is shown synchronously with the success layout.
        if (activity.previewMode) {
            model.task = activity.task;
            showTask(model.task, showLoading);
            activity.showSuccessLayout();
            return;
        }

        if (showLoading) {
            activity.showLoadingLayout();
        }
        // Without showLoading the current layout stays visible while loading. The flag also
        // travels to showTask, where it decides whether upload slots are rebuilt.
        MyApp.getInstance().executor.execute(new LoadTaskRunnable(this, taskID, showLoading));
    }

    public void reportError(final String errorMsg, final ActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.reportError(errorMsg);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception ex) {

                        }
                        boolean isSuccess = bundle.getBoolean("ISSUCCESS");
                        if (isSuccess) {
                            // model.reportError returns only a flag and a message, so the callback
                            // receives null.
                            callback.onSuccess(null);
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebinds the views from the given task, except that upload slots are rebuilt only when
     * showLoading is true. A reload with showLoading false therefore keeps the existing slots.
     */
    public void showTask(WantedTaskBean task, boolean showLoading) {
        activity.setIcon(task.logo);
        activity.setTitle(task.title);
        activity.setRewards(task.reward);
        //===========任务信息
        activity.bindTaskInfo(task);
        activity.bindCountdown(task);
        activity.setRemainCount(task.remain);
        activity.setCompleteCount(task.complete);
        activity.setAuditTime(task.check_time);
        //===========================计划进度
        activity.bindCurrentState(task);
        //===========================步骤
        activity.bindNavigation(task);
        //===========================图片上传选项
        if (showLoading)
            activity.buildUploadItems(task.screenshot_samples);
        activity.bindExtraParam(task);

        activity.setOperation_request(task.operation_request);
        activity.updateErrorLayout(task);
        activity.bindAbandonButton(task);
        activity.bindActionButton(task);
    }

    /**
     * The flag lives on the model's task and is skipped when no task has been loaded yet.
     */
    public void markLaunchedApp() {
        if (model.task != null) {
            model.task.setHaveLaunchedApp(true);
        }
    }

    public void uploadTaskFiles(final String extraParam) {
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Image paths are read from the activity on the worker thread. The model
                // compresses them and uploads them with extraParam.
                final Bundle bundle = model.uploadTaskFiles(activity.getLocalImagePathsWithID(), extraParam);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception ex) {

                        }
                        boolean isSuccess = bundle.getBoolean("ISSUCCESS");

                        if (isSuccess) {
                            // The model stored the timeline as a Parcelable list. It is read back
                            // here and shown with the current task's examineTime.
                            ArrayList<Stage> timeline = bundle.getParcelableArrayList("timeline");
                            activity.showSubmitSuccessDialog(model.task.examineTime, timeline);
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
