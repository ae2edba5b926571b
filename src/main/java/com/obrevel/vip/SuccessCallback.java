/*
 * Carries the plain-success flow past a reward video: SuccessDialogClick passes itself in, and
 * when the video closes or fails this callback opens the withdraw-success screen with amount
 * "1.00" and the dialog's lists, banners and result fields.
 */
package com.obrevel.vip;

import com.obrevel.activity.WithdrawSuccessActivity;

import analytics.EmptyActionCallback;

public class SuccessCallback extends EmptyActionCallback {
    public final SuccessDialogClick dialogClick;

    public SuccessCallback(SuccessDialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public void onClose() {
        WithdrawSuccessActivity.launch(dialogClick.runnable.task.activity, "1.00", dialogClick.taskList, dialogClick.taskList2, dialogClick.runnable.resultBean.couponList, dialogClick.runnable.resultBean.showWxRedEnvelope, dialogClick.bannerEntry, dialogClick.bannerEntry2, 0, dialogClick.runnable.resultBean.couponBean);
    }

    /**
     * Failure follows the same path as close, so the success screen still opens.
     */
    @Override
    public void onFail(String msg) {
        WithdrawSuccessActivity.launch(dialogClick.runnable.task.activity, "1.00", dialogClick.taskList, dialogClick.taskList2, dialogClick.runnable.resultBean.couponList, dialogClick.runnable.resultBean.showWxRedEnvelope, dialogClick.bannerEntry, dialogClick.bannerEntry2, 0, dialogClick.runnable.resultBean.couponBean);
    }
}
