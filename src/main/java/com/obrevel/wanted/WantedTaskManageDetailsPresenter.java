/*
 * Presenter for the bounty task manage details page. load fetches the task by the activity's id on
 * the executor, then on the main thread, unless the activity is finishing, binds the bean, updates
 * the head-right button, refreshes the list and shows success, or shows the error layout. A load
 * called with true may also auto-click the settings button and shows an add-amount prompt whose
 * confirm opens WantedAddAmountDialog; success there triggers another load(true). The static
 * submitSettings sends one setting for any Context and reports through a callback and a toast.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.view.View;

import com.obrevel.application.MyApp;

import org.json.JSONObject;

import analytics.ActionCallback;
import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

/**
 * 悬赏任务管理详情 - 表示层
 */
public class WantedTaskManageDetailsPresenter {

    public WantedTaskManageDetailsActivity activity;
    public WantedTaskManageDetailRepository repository;

    public WantedTaskManageDetailsPresenter(WantedTaskManageDetailsActivity activity) {
        this.activity = activity;
        this.repository = new WantedTaskManageDetailRepository();
    }

    /**
     * 加载页面数据
     * @param needUpdateUI 是否更新UI界面
     */
    public void load(final boolean needUpdateUI) {
        if (needUpdateUI) {
            activity.showLoadingLayout();
        }
        // fromUser in LoadTask receives needUpdateUI, so one flag controls the loading layout, the
        // auto-open and the add-amount prompt.
        MyApp.getInstance().executor.execute(new LoadTask(this, needUpdateUI));
    }

    private static class LoadTask implements Runnable {

        private final WantedTaskManageDetailsPresenter presenter;
        private final boolean fromUser;

        LoadTask(WantedTaskManageDetailsPresenter presenter, boolean fromUser) {
            this.presenter = presenter;
            this.fromUser = fromUser;
        }

        @Override
        public void run() {
            // The id is read from the activity on the worker thread.
            final ApiResponse response = presenter.repository.loadManageInfo(presenter.activity.getId());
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
                // Nothing is applied to a finishing activity, so no views are bound and no dialog
                // opens on a closing screen.
                if (loadTask.presenter.activity.isFinishing()) {
                    return;
                }
                if (response.isSuccess()) {
                    loadTask.presenter.activity.bindTaskInfo(loadTask.presenter.repository.manageBean);
                    // Must run before the visibility check below, because the auto-click requires
                    // headRightButton to be visible.
                    loadTask.presenter.activity.updateHeadRightVisibility(loadTask.presenter.repository.manageBean);
                    if (loadTask.fromUser) {
                        if (loadTask.presenter.activity.headRightButton.getVisibility() == View.VISIBLE) {
                            // The simulated tap happens only when fromUser, the button is visible
                            // and autoOpenOption is set, all three.
                            if (loadTask.presenter.activity.autoOpenOption) {
                                // 自动打开设置选项
                                loadTask.presenter.activity.headRightButton.performClick();
                            }
                        }
                    }
                    loadTask.presenter.activity.updateList(loadTask.presenter.repository.manageBean);
                    loadTask.presenter.activity.showSuccessLayout();

                    if (loadTask.fromUser) {
                        // A non-empty addAmountDialog string from the server becomes the HTML body
                        // of the prompt.
                        if (!StringUtils.isEmpty(loadTask.presenter.repository.manageBean.addAmountDialog)) {
                            CommonDialog dialog = new CommonDialog(loadTask.presenter.activity);
                            dialog.setSubTitleHtml(loadTask.presenter.repository.manageBean.addAmountDialog)
                                    .showCancelButton()
                                    .setConfirmButton("立即加量", new AddAmountClickListener(this))
                                    .show();
                        }
                    }
                } else {
                    loadTask.presenter.activity.showErrorLayout();
                }
            }

            /**
             * Nested listener chain that reaches the presenter through postLoadTask and loadTask
             * back-references.
             */
            private class AddAmountClickListener implements View.OnClickListener {

                private final PostLoadTask postLoadTask;

                AddAmountClickListener(PostLoadTask postLoadTask) {
                    this.postLoadTask = postLoadTask;
                }

                @Override
                public void onClick(View v) {
                    // 加量弹窗
                    WantedAddAmountDialog dialog = new WantedAddAmountDialog(postLoadTask.loadTask.presenter.activity, postLoadTask.loadTask.presenter.activity.getId(), postLoadTask.loadTask.presenter.repository.manageBean.perReward, new AddAmountCallback(this));
                    dialog.show();
                }

                private class AddAmountCallback extends EmptyActionCallback {

                    private final AddAmountClickListener clickListener;

                    AddAmountCallback(AddAmountClickListener clickListener) {
                        this.clickListener = clickListener;
                    }
                    @Override
                    public void onSuccess(JSONObject obj) {
                        // Reloads with true, so the loading layout reappears and the prompt opens
                        // again if the server still returns addAmountDialog.
                        clickListener.postLoadTask.loadTask.presenter.load(true);
                    }
                }
            }
        }
    }

    /**
     * 提交参数设置
     * @param id 任务ID
     * @param type 操作类型
     * @param amount 数量
     * @param callback 回调
     */
    static public void submitSettings(final Context context, final String id, final String type, final String amount, final ActionCallback callback) {
        // Static, so the waiting dialog uses the given context rather than a presenter's activity.
        WaitingDialogHelper.showWaitingDialog(context);
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse apiResponse = WantedTaskManageDetailRepository.saveManageSettings(id, type, amount);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            WaitingDialogHelper.dismissWaitingDialog();
                        } catch (Exception e) {}
                        // The callback receives null and is called only on success; failure gets
                        // nothing beyond the toast.
                        if (apiResponse.isSuccess()) {
                            callback.onSuccess(null);
                        }
                        // The server message is toasted on success and on failure whenever it is
                        // non-empty.
                        if (!StringUtils.isEmpty(apiResponse.getMessage())) {
                            ToastUtils.showLong(apiResponse.getMessage());
                        }
                    }
                });
            }
        });
    }
}
