/*
 * Carries the review-pending flow past a reward video: ExamineDialogClick passes itself in, and
 * this callback opens the withdraw-under-review screen from the dialog's lists and banners and the
 * result bean held by WithdrawResultRunnable.
 */
package com.obrevel.vip;

import com.obrevel.activity.WithdrawSuccessNeedExamineActivity;

import analytics.EmptyActionCallback;

public class ExamineCallback extends EmptyActionCallback {
    public final ExamineDialogClick dialogClick;

    public ExamineCallback(ExamineDialogClick dialogClick) {
        this.dialogClick = dialogClick;
    }

    @Override
    public void onClose() {
        WithdrawSuccessNeedExamineActivity.launch(dialogClick.runnable.task.activity, dialogClick.taskList, dialogClick.taskList2, dialogClick.runnable.resultBean.couponList, dialogClick.bannerEntry, dialogClick.bannerEntry2, dialogClick.runnable.resultBean.approximate_time, dialogClick.runnable.resultBean.couponBean);
    }

    /**
     * A failed video leads to the same review screen as a closed one, so the user is not left on
     * the dialog.
     */
    @Override
    public void onFail(String msg) {
        WithdrawSuccessNeedExamineActivity.launch(dialogClick.runnable.task.activity, dialogClick.taskList, dialogClick.taskList2, dialogClick.runnable.resultBean.couponList, dialogClick.bannerEntry, dialogClick.bannerEntry2, dialogClick.runnable.resultBean.approximate_time, dialogClick.runnable.resultBean.couponBean);
    }
}
