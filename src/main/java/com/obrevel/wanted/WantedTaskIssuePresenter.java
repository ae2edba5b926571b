/*
 * Drives the bounty-task publish screen: load runs the model's option request on the shared
 * executor and posts the result to the main handler, where the activity moves from the loading
 * layout to the success or error layout. When asked to update the UI, a successful load fills the
 * activity's pickers, hints and sample image from the model's issueBean, then opens a dialog that
 * either points to an existing similar task or shows the posting rules. publish shows a waiting
 * dialog, sends the form bean and the activity's local image map off the main thread, then offers
 * to close or view the new task, or toasts the error message.
 */
package com.obrevel.wanted;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevel.application.MyApp;

import analytics.ApiResponse;
import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * 悬赏任务发布 - 表示层
 */
public class WantedTaskIssuePresenter {

    /**
     * Screen that every callback writes to; all calls on it are made from main-handler runnables,
     * except reading its image map in publish.
     */
    public WantedTaskIssueActivity activity;
    /**
     * Model whose issueBean is read right after addOption succeeds, so the post-load step relies
     * on addOption having stored it.
     */
    public WantedTaskIssueModel repository;

    public WantedTaskIssuePresenter(WantedTaskIssueActivity activity) {
        this.activity = activity;
        repository = new WantedTaskIssueModel();
    }

    /**
     * 页面加载
     * @param method 请求参数
     * @param needUpdateUI 是否显示加载界面并展示配置参数
     */
    public void load(final String method, final boolean needUpdateUI) {
        // With false the loading layout is skipped, but the success or error layout is still shown
        // when the request ends.
        if (needUpdateUI) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new LoadTask(this, method, needUpdateUI));
    }

    /**
     * Static nested task that carries the presenter and load arguments explicitly instead of
     * capturing them from an enclosing instance.
     */
    private static class LoadTask implements Runnable {

        private final WantedTaskIssuePresenter presenter;
        private final String method;
        private final boolean needUpdateUI;


        LoadTask(WantedTaskIssuePresenter presenter, String method, boolean needUpdateUI) {
            this.presenter = presenter;
            this.method = method;
            this.needUpdateUI = needUpdateUI;
        }

        @Override
        public void run() {
            // Blocking request on the worker thread; the response is handed to the main thread as
            // is.
            final ApiResponse response = presenter.repository.addOption(method);
            // View changes must run on the main thread, so the result is posted through
            // mainHandler rather than applied here.
            MyApp.mainHandler.post(new PostLoadTask(this, response));
        }

        private class PostLoadTask implements Runnable {

            private final LoadTask loadTask;
            private final ApiResponse response;

            public PostLoadTask(LoadTask loadTask, ApiResponse response) {
                this.loadTask = loadTask;
                this.response = response;
            }

            @Override
            public void run() {
                // On success the option data is applied before the success layout appears, and
                // only when the caller asked for a UI update.
                if (response.isSuccess()) {
                    if (loadTask.needUpdateUI) {
                        loadTask.presenter.showTaskInfo(loadTask.presenter.repository.issueBean);
                    }
                    loadTask.presenter.activity.showSuccessLayout();
                } else {
                    loadTask.presenter.activity.showErrorLayout();
                }
            }
        }
    }

    /**
     * 展示配置参数
     * @param bean 数据层
     */
    public void showTaskInfo(final WantedTaskIssueModelBean bean) {
        activity.setTimeLimitOptions(bean.time_limit_list);
        activity.setCheckTimeOptions(bean.check_time_list);
        activity.setMinPriceHint(bean.leastPerReward);
        activity.setMinAmountHint(bean.leastAmount);
        activity.setSampleImage(bean.sampleImg);
        // The dialog depends on bean.id_similar_task: a non-empty id gives a choice to keep
        // publishing or jump to that task's manage page, otherwise the rules notice with one
        // confirm button is shown.
        CommonDialog dialog = new CommonDialog(activity);
        if (!StringUtils.isEmpty(bean.id_similar_task)) {
            dialog.setSubTitleHtml("您有相同类型悬赏任务正在进行中，若您即将发布的新任务与进行中任务相同，可点击“去任务加量”相应任务进行加量操作。")
                    .setCancelButton("发布新任务", null)
                    .setConfirmButton("去任务加量", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = WantedTaskManageDetailsActivity.createIntent(activity, bean.id_similar_task, "");
                            // Extra sent to the manage details screen, whose presenter clicks the
                            // settings button by itself when the activity's autoOpenOption is set.
                            intent.putExtra("auto_open_option", true);
                            activity.startActivity(intent);
                            // Finishing removes this publish form from the back stack, so
                            // returning from the manage page does not land here.
                            activity.finish();
                        }
                    });
        } else {
            dialog.setTitleText("发布须知")
                    .setSubTitleHtml("严禁发布同类型平台，私加，私下交易等任务，一经发现，封号处理，冻结账户余额，请知晓。")
                    .setConfirmButton("我知道了", null);
        }
        dialog.show();
    }

    /**
     * 发布任务
     * @param issueBean 数据
     */
    public void publish(final WantedTaskBean issueBean) {
        // The waiting dialog is shown on the caller thread before the request is queued and is
        // dismissed only in the main-thread callback.
        WaitingDialogHelper.showWaitingDialog(activity);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The image map is read on the worker thread; addTask returns a Bundle whose
                // ISSUCCESS, id and msg keys are read below.
                final Bundle bundle = repository.addTask(activity.getLocalImagePathsWithID(), issueBean);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from dismissing is swallowed so the result handling below
                        // still runs.
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {
                        }
                        // Bundle.getBoolean returns false when ISSUCCESS is absent, so a Bundle
                        // without the key is treated as failure.
                        if (bundle.getBoolean("ISSUCCESS")) {
                            // 提示发布成功
                            final String taskId = bundle.getString("id");
                            CommonDialog dialog = new CommonDialog(activity);
                            dialog.setTitleText("申请发布提交成功")
                                    .setSubTitleHtml("任务已申请发布成功，请及时查看任务状态并关注待审核事项哦")
                                    .setCancelButton("关闭", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            activity.finish();
                                        }
                                    })
                                    .setConfirmButton("查看任务", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WantedTaskDetailsActivity.start(activity, new WantedTaskBean(taskId), false, true);
                                            activity.finish();
                                        }
                                    })
                                    .show();
                        } else {
                            // 提示错误信息
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }
}
