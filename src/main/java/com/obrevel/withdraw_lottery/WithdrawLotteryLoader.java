/*
 * Loads the withdraw-lottery home data and runs a lottery draw for WithdrawLotteryActivity. Each
 * request runs on the environment's executor, and its result is posted back through the
 * environment's handler. The activity is updated only when the response succeeded and the activity
 * is not destroyed. Both methods share one WithdrawLotteryApi instance.
 */
package com.obrevel.withdraw_lottery;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;

import app.AppEnvironmentHolder;

import app.util2.StringUtils;
import app.util2.ToastUtils;

import common.WaitingDialogHelper;

public class WithdrawLotteryLoader {
    public WithdrawLotteryActivity activity;
    public WithdrawLotteryApi model;

    public WithdrawLotteryLoader(WithdrawLotteryActivity activity) {
        this.activity = activity;
        model = new WithdrawLotteryApi();
    }

    /**
     * Pass false to refresh without switching to the loading layout; the success or error layout
     * still follows once the response arrives.
     */
    public void loadData(boolean showLoading) {
        if(showLoading)
            activity.showLoadingLayout();
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchHome();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request and a destroyed activity both lead to the error layout
                        // below.
                        if(response.isSuccess() && !StringUtils.isActivityDestroyed(activity)) {
                            activity.setSwitcherData(model.homeData.listSwitcher);
                            activity.fillBottomEntries(model.homeData.listEntries);
                            // The lottery is shown only when homeData is sufficient and
                            // availableToday is true; otherwise the model is bound so the user can
                            // continue withdrawing.
                            if(model.homeData.sufficient() && model.homeData.availableToday)//合格且有抽奖机会
                                activity.showLottery(model.homeData);
                            else //继续提现
                                activity.bindModel(model.homeData);
                            activity.showSuccessLayout();
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    //抽奖
    public void loadWithCallback(final EmptyActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.drawLottery();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The waiting dialog is dismissed before the outcome check, so it closes
                        // on success and failure alike.
                        WaitingDialogHelper.dismissWaitingDialog();
                        if(response.isSuccess() && !StringUtils.isActivityDestroyed(activity)) {
                            callback.onSuccessObject(response.getParsedData());
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
