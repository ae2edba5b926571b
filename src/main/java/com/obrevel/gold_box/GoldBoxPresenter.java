/*
 * Drives the main screen. loadActivity fetches the activity on the executor and hands the cached
 * bean to the activity on the handler. reportPendingGoldTask and topUp report rewards through
 * GoldBoxApi and then refresh through loadActivity. Those two read model.activityBean, so they
 * depend on an earlier successful load.
 */
package com.obrevel.gold_box;

import android.content.Intent;

import com.google.gson.Gson;

import org.json.JSONObject;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

public class GoldBoxPresenter {

    public GoldBoxActivity activity;
    public GoldBoxModel model;

    public GoldBoxPresenter(GoldBoxActivity activity) {
        this.activity = activity;
        model = new GoldBoxModel();
    }

    /**
     * 加载活动
     */
    public void loadActivity(final boolean refreshList, final boolean loadGuideList) {
        // refreshList only decides whether the loading layout covers the screen first; a quiet
        // refresh still switches to the error layout on failure.
        if (refreshList) {
            activity.showLoadingLayout();
        }
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchActivity();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            // The same cached bean also feeds the group QR, the floating coupon
                            // and the recall dialog.
                            activity.bindModel(model.activityBean);
                            activity.resetWxGroupQr(model.activityBean.wx_group_url);
                            activity.showFloatCoupon(model.activityBean.couponBean);
                            activity.showRecallDialog(model.activityBean.goldTreeRecall);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * 待领奖励上报
     */
    public void reportPendingGoldTask(final boolean autoPopAd) {
        // The waiting dialog goes up before the report call; the pending task id comes from the
        // last loaded activity bean.
        WaitingDialogHelper.showWaitingDialog(activity);
        GoldBoxApi.pendingReward(model.activityBean.pendingGoldTaskId,
                new EmptyActionCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // On success the ticker stops and the guide tips are hidden before the
                        // quiet reload, so the screen refreshes without the loading layout.
                        GoldBoxTicker.stopRunning();
                        activity.hideGuideTips();
                        final GoldBoxTaskReportResultBean bean = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                        loadActivity(false, true);
                        activity.svgaView.startAnimation();

                        // With autoPopAd, a further pending task is played 1500 ms later, but only
                        // when the result carries one whose type is not empty.
                        if (autoPopAd) {
                            // 奖励上报后，延时自动播放待领任务
                            if (bean.pendingGoldTaskInfo != null && !bean.pendingGoldTaskInfo.isEmptyType()) {
                                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        GoldBoxClickListener.playRewardAd(activity, bean.pendingGoldTaskInfo, new EmptyActionCallback());
                                    }
                                }, 1500);
                            }
                        }
                    }
                });
    }

    /**
     * 金币补满上报
     */
    public void topUp() {
        // The top-up first plays a reward ad for topUpTaskInfo; only a non-null success result is
        // reported, using its task_id field.
        GoldBoxClickListener.playRewardAd(activity, model.activityBean.topUpTaskInfo, new EmptyActionCallback() {
            @Override
            public void onSuccess(final JSONObject response) {
                if (response != null) {
                    GoldBoxApi.topUp(response.optString("task_id"), new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // After the report succeeds, the tips are hidden, the activity reloads
                            // quietly and a broadcast with the top-up action goes out to
                            // receivers.
                            activity.hideGuideTips();
                            loadActivity(false, true);
                            final Intent intent = new Intent("com.obrevel.gold_box_activity_top_up_success");
                            activity.sendBroadcast(intent);
                        }
                    });
                }
            }

            // Closing the ad reports nothing.
            @Override
            public void onClose() {
            }
        });
        // The toast is shown right after playRewardAd returns, not from any of its callbacks.
        ToastUtils.showLong("金币加满中...视频结束即可收取");
    }
}
