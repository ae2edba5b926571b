/*
 * Last confirmation before an appeal reason is sent: cancel only closes, and the button added by
 * addConfirmListener closes the dialog and then calls the listener.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Asks the user to confirm before an appeal reason is sent.
 */
public class SubmitAppealReasonTipsDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public SubmitAppealReasonTipsDialog(Context context) {
        super(context);
        setTitleText("温馨提示");
        setMessageText("提交后申诉材料将无法修改，确认提交吗？");
        // Cancel comes first, so it sits left of confirm.
        addButton("取消", null);
    }

    public static SubmitAppealReasonTipsDialog builder(Context context) {
        return new SubmitAppealReasonTipsDialog(context);
    }

    /**
     * Each call adds another confirm button; call this once per dialog.
     */
    public SubmitAppealReasonTipsDialog addConfirmListener(final ConfirmListener listener) {
        addButton("确认提交", new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
