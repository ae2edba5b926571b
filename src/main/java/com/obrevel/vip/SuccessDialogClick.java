/*
 * Handles the confirm button of the withdraw dialog when no review is needed. Without a reward
 * video it opens the withdraw-success screen at once with amount "1.00". With a video it plays the
 * video and hands itself to SuccessCallback, which opens the same screen afterwards. The dialog is
 * dismissed after the tap either way.
 */
package com.obrevel.vip;

import android.app.AlertDialog;
import android.view.View;

import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.activity.WithdrawSuccessActivity;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;

public class SuccessDialogClick implements View.OnClickListener {
    public final WithdrawResultRunnable runnable;
    public final DailySignTaskDetailBean videoBean;
    public final ArrayList taskList;
    public final ArrayList taskList2;
    public final HomeEntryBean bannerEntry;
    public final HomeEntryBean bannerEntry2;
    public final AlertDialog dialog;

    public SuccessDialogClick(WithdrawResultRunnable runnable, DailySignTaskDetailBean videoBean, ArrayList taskList, ArrayList taskList2, HomeEntryBean bannerEntry, HomeEntryBean bannerEntry2, AlertDialog dialog) {
        this.runnable = runnable;
        this.videoBean = videoBean;
        this.taskList = taskList;
        this.taskList2 = taskList2;
        this.bannerEntry = bannerEntry;
        this.bannerEntry2 = bannerEntry2;
        this.dialog = dialog;
    }

    /**
     * runnable.resultBean is parsed only for a successful response, the only case in which
     * WithdrawResultRunnable creates this listener.
     */
    @Override
    public void onClick(View v) {
        if (videoBean == null) WithdrawSuccessActivity.launch(runnable.task.activity, "1.00", taskList, taskList2, runnable.resultBean.couponList, runnable.resultBean.showWxRedEnvelope, bannerEntry, bannerEntry2, 0, runnable.resultBean.couponBean);
        else TransferOutToWXActivity.playVideo(runnable.task.activity, videoBean, new SuccessCallback(this));
        // Exceptions from dismiss are swallowed, so the launch or video started above is
        // unaffected.
        try {
            dialog.dismiss();
        }catch (Exception t){}
    }
}
