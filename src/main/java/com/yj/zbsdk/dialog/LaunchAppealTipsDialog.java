/*
 * Dialog shown before an appeal starts: cancel only closes, and the confirm button added by
 * addConfirmListener closes the dialog and then calls the listener.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Explains what an appeal is before the user starts one.
 */
public class LaunchAppealTipsDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public LaunchAppealTipsDialog(Context context) {
        super(context);
        setTitleText("发起申诉");
        setMessageText("如对审核结果有异议，可提交申诉材料，由雇主和平台重新审核。恶意申诉将受到处罚。");
        // Cancel is added first, so it sits on the left.
        addButton("取消", null);
    }

    public static LaunchAppealTipsDialog builder(Context context) {
        return new LaunchAppealTipsDialog(context);
    }

    /**
     * Without this call, the dialog offers only cancel.
     */
    public LaunchAppealTipsDialog addConfirmListener(final ConfirmListener listener) {
        addButton("去申诉", new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
