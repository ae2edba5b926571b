/*
 * Handler-side result of WaterTask. It dismisses the waiting dialog shown by waterOrSteal, and on
 * success plays the water animation from the source view with the parsed result. On failure it
 * toasts any non-empty server message.
 */
package com.obrevel.gold_tree;

import analytics.ApiResponse;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

public class WaterResultTask implements Runnable {
    public final WaterTask task;
    public final ApiResponse<GoldTreeGainWaterResultBean> response;

    public WaterResultTask(WaterTask task, ApiResponse<GoldTreeGainWaterResultBean> response) {
        this.task = task;
        this.response = response;
    }

    public void run() {
        // Dismissed before branching so the dialog closes on both outcomes.
        WaitingDialogHelper.dismissWaitingDialog();
        if (response.isSuccess()) {
            GoldTreeGainWaterResultBean fd = response.getParsedData();
            task.presenter.activity.playWaterAnimation(task.view, fd);
        } else {
            String message = response.getMessage();
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showLong(message);
            }
        }
    }
}
