/*
 * Handles the confirm button of the review-pending withdraw dialog that WithdrawResultRunnable
 * builds. Without a reward video it opens the withdraw-under-review screen at once. With a video
 * it plays the video first and hands itself to ExamineCallback, which opens the same screen
 * afterwards. The dialog is dismissed after the tap either way.
 */
package com.obrevel.vip;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.activity.WithdrawSuccessNeedExamineActivity;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;

public class ExamineDialogClick implements View.OnClickListener {
    public final WithdrawResultRunnable runnable;
    public final DailySignTaskDetailBean videoBean;
    public final ArrayList taskList;
    public final ArrayList taskList2;
    public final HomeEntryBean bannerEntry;
    public final HomeEntryBean bannerEntry2;
    public final AlertDialog dialog;

    public ExamineDialogClick(WithdrawResultRunnable runnable, DailySignTaskDetailBean videoBean, ArrayList taskList, ArrayList taskList2, HomeEntryBean bannerEntry, HomeEntryBean bannerEntry2, AlertDialog dialog) {
        this.runnable = runnable;
        this.videoBean = videoBean;
        this.taskList = taskList;
        this.taskList2 = taskList2;
        this.bannerEntry = bannerEntry;
        this.bannerEntry2 = bannerEntry2;
        this.dialog = dialog;
    }

    /**
     * runnable.resultBean is parsed only for a successful response, and that is the only case in
     * which this listener is created.
     */
    @Override
    public void onClick(View v) {
        if (videoBean == null) WithdrawSuccessNeedExamineActivity.launch(runnable.task.activity, taskList, taskList2, runnable.resultBean.couponList, bannerEntry, bannerEntry2, runnable.resultBean.approximate_time, runnable.resultBean.couponBean);
        else TransferOutToWXActivity.playVideo(runnable.task.activity, videoBean, new ExamineCallback(this));
        // Exceptions from dismiss are swallowed, so the launch or video started above is
        // unaffected.
        try {
            dialog.dismiss();
        }catch (Exception t){}
    }
}
