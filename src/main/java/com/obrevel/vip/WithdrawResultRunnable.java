/*
 * Finishes a withdraw request on the main thread after WithdrawTask posts it. It closes the
 * waiting dialog and asks the presenter to refresh, then either shows a result dialog or toasts
 * the server message. The dialog's confirm button goes to ExamineDialogClick when review is needed
 * and to SuccessDialogClick otherwise; both read the task and parsed result back through this
 * object.
 */
package com.obrevel.vip;

import android.app.AlertDialog;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;

import app.util2.ToastUtils;

import analytics.ApiResponse;

import common.WaitingDialogHelper;

public class WithdrawResultRunnable implements Runnable {
    public final WithdrawTask task;
    public final ApiResponse response;
    public final TransferOutToWXResultBean resultBean;
    public WithdrawResultRunnable(WithdrawTask task, ApiResponse response, TransferOutToWXResultBean bean) {
        this.task = task;
        this.response = response;
        this.resultBean = bean;
    }

    public void run() {
        try {
            // This runs first on success and failure alike, so the waiting dialog from
            // requestWithdraw closes either way; errors from the dismiss are ignored.
            WaitingDialogHelper.dismissWaitingDialog();
        } catch (Exception t) {}
        // The presenter may be null. When present, it is refreshed whether or not the request
        // succeeded.
        if (task.presenter != null) task.presenter.refresh(false);
        if (response.isSuccess()) {
            ArrayList<HomeEntryBean> taskList = resultBean.taskList;
            ArrayList<HomeEntryBean> taskList2 = resultBean.taskList2;
            DailySignTaskDetailBean videoBean = resultBean.reward_video_bean;
            HomeEntryBean bannerEntry = resultBean.bannerEntry;
            HomeEntryBean bannerEntry2 = resultBean.bannerEntry2;
            AlertDialog dialog = new AlertDialog.Builder(task.activity).create();
            dialog.setCanceledOnTouchOutside(false);
            // show() comes before setContentView because AlertDialog builds its own layout when
            // first shown, which would replace a view set earlier. The findViewById calls below
            // depend on this order.
            dialog.show();
            dialog.setContentView(R.layout.withdraw_success_dialog);
            TextView btnConfirm = dialog.findViewById(R.id.btn_confirm);

            // Only the review case rewrites the title, message and button text; the plain-success
            // case keeps the layout's own text.
            if (task.needExamine) {
                TextView tvMsg = dialog.findViewById(R.id.tv_msg);
                ((TextView)dialog.findViewById(R.id.tv_title)).setText("提现申请已提交审核");
                tvMsg.setText("审核中，预计24小时到账");
                btnConfirm.setText("查看提现进度");
                btnConfirm.setOnClickListener(new ExamineDialogClick(this, videoBean, taskList, taskList2, bannerEntry, bannerEntry2, dialog));
            } else {
                btnConfirm.setOnClickListener(new SuccessDialogClick(this, videoBean, taskList, taskList2, bannerEntry, bannerEntry2, dialog));
            }
        } else {
            // On failure resultBean is null, so only the response message is used.
            ToastUtils.showLong(response.getMessage());
        }
    }
}
