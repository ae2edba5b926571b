/*
 * Drives the everyday-188 screen. Each user action shows a waiting dialog, runs the matching
 * Everyday188Api call on the environment executor, then posts the result back through the
 * environment handler to update the activity. Successful actions call loadMainData(false) to
 * refresh the panel without the loading layout. loadMainData in turn rebinds the model, restarts
 * the shared countdown and shows any popup the server sent. countdownText is shared with
 * RewardRedPackageDialog, which sets it while open so that countdown ticks reach its view.
 */
package com.obrevel.everyday_188;

import android.widget.TextView;

import com.obrevel.activity.CplTaskActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;
import common.WaitingDialogHelper;

public class Everyday188Presenter {
    public Everyday188Api api;
    public Everyday188Activity activity;

    public TextView countdownText;
    public CountDownTextView countDownView;

    /**
     * Set to the current time after a successful reward exchange or lottery draw.
     */
    public long lastRewardTime;
    public long cooldownMs = 30 * 1000;

    public Everyday188Presenter(Everyday188Activity activity) {
        this.activity = activity;
        this.api = new Everyday188Api();
    }

    /**
     * Retries a withdrawal for the given record id. On success it refreshes the panel and toasts
     * the amount from the returned DialogBean; otherwise it toasts the server message.
     */
    public void withdraw(final String id) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            public void run() {
                final ApiResponse response = api.retryWithdraw(id);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // The finishing check keeps results from touching a closed activity; a
                        // success that arrives while the activity is finishing falls through to
                        // the toast branch.
                        if (response.isSuccess() && !StringUtils.isActivityFinishing(activity)) {
                            loadMainData(false);
                            DialogBean dialogBean = (DialogBean) response.getParsedData();
                            ToastUtils.showLong("恭喜您成功提现" + dialogBean.reward);

                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Exchanges a reward red packet; type is the same code that DialogBean uses, and it picks the
     * label shown in the result dialog.
     */
    public void gainReward(final String activityId, final String type) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            public void run() {
                final ApiResponse response = api.gainReward(activityId, type);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess() && !StringUtils.isActivityFinishing(activity)) {
                            lastRewardTime = System.currentTimeMillis();
                            loadMainData(false);
                            WithdrawLotteryResultBean bean = (WithdrawLotteryResultBean) response.getParsedData();
                            // Codes without a label of their own, such as "1" or "5", keep this
                            // default task red-packet label.
                            String typeStr = "任务红包";
                            if ("2".equals(type)) {
                                typeStr = "限时红包";
                            } else if ("3".equals(type)) {
                                typeStr = "红包雨红包";
                            } else if ("4".equals(type)) {
                                typeStr = "拼手气红包";
                            } else if ("6".equals(type)) {
                                typeStr = "邀请好友红包";
                            }
                            // bindPresenter hands the dialog's countdown view to this presenter,
                            // so the timer started in loadMainData keeps updating it.
                            new RewardRedPackageDialog(activity).setTypeText(typeStr).setRewardText(bean.reward).bindBalance(bean.balance).bindPresenter(Everyday188Presenter.this).show();
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    //CPL任务：任务完成检查
    public void checkTask() {
        // Calls the gainTask endpoint and routes on the type of the returned popup. Types 2 to 5
        // open the matching activity dialog, and every other code (0, 1, 6 or unknown) opens the
        // CPL task list.
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            public void run() {
                final ApiResponse response = api.gainTask();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess() && !StringUtils.isActivityFinishing(activity)) {
                            loadMainData(false);
                            DialogBean dialogBean = (DialogBean) response.getParsedData();
                            if (dialogBean.isTimeLimitedRedPackage()) { //限时红包
                                activity.showLimitedRedPacketDialog(dialogBean);
                            } else if (dialogBean.isRedPackageRainType()) { //红包雨红包，走红包雨入口
                                activity.showRedPacketRainDialog(dialogBean);
                            } else if (dialogBean.isFortuneType()) { //组队红包
                                activity.showGroupRedPacketDialog(dialogBean);
                            } else if (dialogBean.isInvitePrivilegeType()) { //邀请特权
                                activity.showInvitePrivilegeDialog();
                            } else { //普通任务，跳转任务列表页
                                CplTaskActivity.launch(activity);
                            }
                        } else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the panel; showLoading only controls whether the loading layout appears first, so
     * background refreshes after actions pass false.
     */
    public void loadMainData(boolean showLoading) {
        //按需显示加载中
        if (showLoading) {
            activity.showLoadingLayout();
        }
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            public void run() {
                final ApiResponse response = api.fetchMainData();
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    public void run() {
                        if (response.isSuccess()) {
                            // api.modelBean is read here because fetchMainData stored the parsed
                            // model on success.
                            activity.bindData(api.modelBean);
                            // One CountDownTextView is created lazily and reused, so each refresh
                            // calls start2 on the same timer with the latest countdown.
                            if (countDownView == null) {
                                countDownView = new CountDownTextView(activity);
                            }
                            // Ticks every 1000 ms from the server countdown, which the model
                            // field's comment gives in milliseconds.
                            countDownView.start2(api.modelBean.countdown, 1000, new CountDownCallback() {
                                @Override
                                public void onTick(int total) {
                                    // countdownText is set only by
                                    // RewardRedPackageDialog.bindPresenter and cleared on that
                                    // dialog's dismiss, so ticks with no dialog open change
                                    // nothing.
                                    if (countdownText != null) {
                                        countdownText.setText("提现剩余时间：" + StringUtils.formatTime(total));
                                    }
                                }

                                @Override
                                public void onFinish() {

                                }
                            });

                            // Every successful refresh, including the silent ones after actions,
                            // passes the server's current popup config to the activity.
                            activity.showDialog(api.modelBean.dialogBean);
                            activity.showSuccessLayout();
                        } else {
                            // A failure switches to the error layout whether or not this was a
                            // silent refresh.
                            activity.showErrorLayout();
                        }
                    }
                });

            }
        });
    }

    /**
     * Draws the withdraw lottery for a record. The callback gets the parsed
     * WithdrawLotteryResultBean on success, or onFail(null) after the toast otherwise.
     */
    public void drawLottery(final String id, final EmptyActionCallback callback) {
        WaitingDialogHelper.showWaitingDialog(activity);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            public void run() {
                final ApiResponse response = api.drawWithdrawLottery(id);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if (response.isSuccess() && !StringUtils.isActivityFinishing(activity)) {
                            lastRewardTime = System.currentTimeMillis();
                            callback.onSuccessObject(response.getParsedData());
                        } else {
                            ToastUtils.showLong(response.getMessage());
                            callback.onFail(null);
                        }
                        // The panel is refreshed after both outcomes, unlike the other actions,
                        // which refresh only on success.
                        loadMainData(false);
                    }
                });
            }
        });
    }
}
