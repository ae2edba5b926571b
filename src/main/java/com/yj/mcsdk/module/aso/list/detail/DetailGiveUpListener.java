package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.dialog.TipDialog;

/**
 * "Give up" on the task screen: the task is given up and the screen closes.
 */
public class DetailGiveUpListener implements TipDialog.OnButtonClickListener {

    private final AsoTaskDetailActivity activity;

    public DetailGiveUpListener(AsoTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(TipDialog dialog) {
        activity.taskController.giveUp();
        activity.taskController.release();
        AsoTaskDetailActivity.setExiting(activity, true);
        activity.finish();
    }
}
