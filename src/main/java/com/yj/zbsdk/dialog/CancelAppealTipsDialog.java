/*
 * Confirmation dialog for withdrawing an appeal. A caller creates it with builder, adds the
 * confirm button with addConfirmListener and then shows it.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Asks whether to withdraw an appeal.
 */
public class CancelAppealTipsDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public CancelAppealTipsDialog(Context context) {
        super(context);
        setTitleText("温馨提示");
        setMessageText("撤销后该申诉将关闭，确认撤销申诉吗？");
        // The cancel button is added first, so it sits left of any confirm button added later. It
        // only closes the dialog.
        addButton("取消", null);
    }

    public static CancelAppealTipsDialog builder(Context context) {
        return new CancelAppealTipsDialog(context);
    }

    /**
     * Each call adds one more confirm button. The listener runs after the dialog has been
     * dismissed.
     */
    public CancelAppealTipsDialog addConfirmListener(final OnConfirmListener listener) {
        addButton("确认撤销", new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
