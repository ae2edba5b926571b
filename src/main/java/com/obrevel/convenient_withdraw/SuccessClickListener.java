/*
 * Handles the confirm button of the withdrawal success dialog. With no reward video, it opens the
 * exchange success screen and finishes the withdrawal activity. Otherwise it plays the video and
 * leaves that step to SuccessCloseListener. The dialog is dismissed in both cases.
 */
package com.obrevel.convenient_withdraw;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.gold_box.ExchangeSuccessActivity;
import com.obrevel.gold_box.GoldBoxExchangeResultBean;

public class SuccessClickListener implements View.OnClickListener {
    /**
     * These fields are package-visible so SuccessCloseListener can read them when the video ends.
     */
    final ConvenientWithdrawActivity activity;
    final GoldBoxExchangeResultBean bean;
    final AlertDialog dialog;

    public SuccessClickListener(ConvenientWithdrawActivity activity, GoldBoxExchangeResultBean bean, AlertDialog dialog) {
        this.activity = activity;
        this.bean = bean;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (bean.reward_video_bean == null) {
            ExchangeSuccessActivity.start(activity, bean.money, bean.gold, bean.bannerList, 1);
            activity.finish();
        } else {
            TransferOutToWXActivity.playVideo(activity, bean.reward_video_bean, new SuccessCloseListener(this));
        }
        dialog.dismiss();
    }
}
