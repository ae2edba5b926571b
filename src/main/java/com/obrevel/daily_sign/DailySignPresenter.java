/*
 * Drives the daily sign-in screen. Each public action shows a waiting dialog or the loading
 * layout, runs the matching DailySignApi call on a background executor, then posts back to the
 * main thread to dismiss the dialog and update the DailySignView. The Api instance owns the loaded
 * page model, so fetchDailySign reads api.dailySignModel only after the load reports success.
 * After a successful claim, the three-day and withdraw-lottery actions call loadDailySign again.
 * Reward videos start through GoldBoxClickListener.playRewardAd and report completion through
 * DailySignReporter.reportVideo.
 */
package com.obrevel.daily_sign;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import analytics.ApiResponse;
import analytics.EmptyActionCallback;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.gold_box.GoldBoxClickListener;

import org.json.JSONObject;

public class DailySignPresenter {
    public DailySignView view;
    public DailySignApi api;

    /**
     * Each presenter creates its own DailySignApi, so the loaded model belongs to this presenter
     * alone.
     */
    public DailySignPresenter(DailySignView view) {
        this.view = view;
        api = new DailySignApi();
    }

    public void gainReward(String id){
        // Shown on the calling thread before the request starts, and dismissed first thing in the
        // posted result on both the success and the failure path.
        WaitingDialogHelper.showWaitingDialog(view.getContext());
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The network call blocks this executor thread. Its result is posted to
                // mainHandler because views and dialogs may only be touched on the main thread.
                ApiResponse response = api.requestGainReward(id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // isSuccess decides whether the request itself worked; the bean's own
                        // success flag then chooses between showing the reward directly and asking
                        // the user to watch videos first.
                        if(response.isSuccess()){
                            GainDailySignRewardResultBean resultBean = (GainDailySignRewardResultBean) response.getParsedData();
                            final GainDailySignRewardResultBean bean = resultBean;
                            if(resultBean.success){
                                // Every caller in this class passes "0" as the type argument.
                                view.showRewardResult(resultBean.reward,resultBean.subtitle, "0");
                            }else{
                                AlertDialog dialog = new AlertDialog.Builder(view.getContext()).create();
                                // show() runs before setContentView, so the custom layout replaces
                                // the content that AlertDialog installs when it is first shown.
                                dialog.show();
                                View dialogView = View.inflate(view.getContext(), R.layout.daily_sign_reward_video_dialog, null);
                                TextView confirmBtn = dialogView.findViewById(R.id.btn_confirm);
                                TextView rewardText = dialogView.findViewById(R.id.tv_reward);
                                TextView subtitleText = dialogView.findViewById(R.id.tv_subtitle);
                                dialog.setContentView(dialogView);
                                subtitleText.setText(resultBean.subtitle);
                                rewardText.setText(resultBean.reward);
                                String beanButtonText;
                                // The counter appears only once a video is done: 1 finished of 3
                                // labels the button with (1/3), while 0 finished shows the plain
                                // label.
                                if(bean.getFinishedRewardVideoAmount() != 0) {
                                    beanButtonText = "观看视频领奖" + "(" + bean.getFinishedRewardVideoAmount() + "/" + bean.getTotalRewardVideoAmount() + ")";
                                }else{
                                    beanButtonText = "观看视频领奖";
                                }
                                confirmBtn.setText(beanButtonText);
                                confirmBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only the first unfinished task detail is played, and the
                                        // break makes one tap start one ad. If every detail is
                                        // finished, no ad starts and the dialog just closes.
                                        for( DailySignTaskDetailBean taskDetailBean : bean.taskDetailBeanList){
                                            if(!taskDetailBean.finish) {
                                                GoldBoxClickListener.playRewardAd(view.getContext(), taskDetailBean, new EmptyActionCallback(){
                                                    @Override
                                                    public void onSuccess(JSONObject data) {
                                                        // Without a data object there is no task_id, so
                                                        // nothing is reported. A null callback is passed
                                                        // because this flow refreshes the page on close
                                                        // instead.
                                                        if(data != null){
                                                            DailySignReporter.reportVideo(data.optString("task_id"), null);
                                                        }
                                                    }

                                                    @Override
                                                    public void onClose() {
                                                        // The page refresh runs 500 ms after the ad closes,
                                                        // on the environment's handler.
                                                        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                view.refreshPage();
                                                            }
                                                        }, 500);
                                                    }
                                                });
                                                break;
                                            }

                                        }
                                        // The dialog closes right after the ad is requested,
                                        // without waiting for the ad's callbacks.
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }else{
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });

            }
        });
    }

    //领取每日签到奖励
    public void claimDailyReward(final String id){
        WaitingDialogHelper.showWaitingDialog(view.getContext());
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = api.claimDailyReward(id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // A missing ISSUCCESS key reads as false, which covers null replies and
                        // parse errors inside the Api.
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showRewardResult(bundle.getString("reward"),bundle.getString("message"), "0");
                        }else{
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    /**
     * Any failure, including a null dailySignModel before the first successful load, counts as no
     * pending reward.
     */
    public boolean hasPendingSignReward(){
        try {
            return api.dailySignModel.havePendingSignReward();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //获取每日签到
    public void loadDailySign(boolean isFirstRequest){
        // Plain loads never ask the server to refresh; only fetchDailySign can pass refresh as
        // true.
        fetchDailySign(isFirstRequest, false);
    }

    public void fetchDailySign(boolean isFirstRequest, final boolean refresh){
        // Only the first request swaps in the loading layout; later reloads keep the current
        // content visible until their result arrives.
        if(isFirstRequest){
            view.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = api.loadDailySign(refresh);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(bundle.getBoolean("ISSUCCESS")){
                            view.showSuccessLayout();
                            // Every section comes from the model the Api stored during this load,
                            // pushed in this order after the success layout is visible.
                            view.showSignModel(api.dailySignModel);
                            view.showSignTasks(api.dailySignModel.arenaList);
                            view.showRecommendTasks(api.dailySignModel.recommendList);
                            view.showSwitchers(api.dailySignModel.listSwitcher);
                            view.showMainTasks(api.dailySignModel.mainTaskList);
                            view.showEntry(api.dailySignModel.entryBean);
                            view.resetFloatEntry(api.dailySignModel.floatGameEntry);
                            view.resetWxGroupQr(api.dailySignModel.wx_group_url);
                            // When nothing is left to claim, the tab host's daily reward indicator
                            // is cleared. If the parent is null or is not a MainTabActivity, the
                            // exception is caught and ignored.
                            if(!hasPendingSignReward()) {
                                try {
                                    ((MainTabActivity) view.getContext().getParent()).resetDailyRewardIndicator(false);
                                }catch (Exception e){
                                    //无需处理
                                }
                            }
                        }else{
                            // The error layout replaces whatever was shown, including content from
                            // an earlier successful load.
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void claimThreeDaySignReward(final String id){
        WaitingDialogHelper.showWaitingDialog(view.getContext());
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = api.requestThreeDaySign(id);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        if(response.isSuccess()){
                            // The reload starts before the dialog opens, so the sign-in state
                            // refreshes behind it.
                            loadDailySign(false);
                            final ThreeDaySignResultBean bean = (ThreeDaySignResultBean) response.getParsedData();
                            // Without lottery data the dialog has no action button; with it, the
                            // extra button shows the lottery rewards from this reply.
                            if(bean.lotteryData == null){
                                AdDialogs.showSignDialog(view.getContext(), R.mipmap.public_pop_top_lamp_icon, bean.msg, null, "可以看看更多其他任务哦", "0", null, null);
                            }
                            else {
                                AdDialogs.showSignDialog(view.getContext(), R.mipmap.public_pop_top_lamp_icon, bean.msg, null, "可以看看更多其他任务哦", "0", "立即领取", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        view.showLotteryRewards(bean.lotteryData);
                                    }
                                });
                            }
                        }
                        else {
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });
            }
        });
    }

    public void withdrawLotterySign(final String id, final EmptyActionCallback callback){
        WaitingDialogHelper.showWaitingDialog(view.getContext());
        // This action uses the environment's executor and handler rather than MyApp's.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = api.requestWithdrawLotterySign(id);
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitingDialogHelper.dismissWaitingDialog();
                        // A finishing activity is handled like a failure: there is no reload and
                        // no callback, only a toast of the response message.
                        if(response.isSuccess() && !StringUtils.isActivityFinishing(view.getContext())){
                            loadDailySign(false);
                            // The parsed WithdrawLotteryResultBean reaches the caller as a plain
                            // Object, so the caller must cast it.
                            callback.onSuccessObject(response.getParsedData());
                        }else{
                            ToastUtils.showLong(response.getMessage());
                        }
                    }
                });

            }
        });
    }
}
