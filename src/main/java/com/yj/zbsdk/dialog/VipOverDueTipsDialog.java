/*
 * Notice that the trial membership has expired: cancel only closes, and the button added by
 * addSubmitListener closes the dialog and calls onSubmit.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Tells the user their trial membership is over and offers to buy one.
 */
public class VipOverDueTipsDialog extends BaseDialog {

    public interface SubmitListener {
        void onSubmit();
    }

    public VipOverDueTipsDialog(Context context) {
        super(context);
        setTitleText("体验会员已到期");
        setMessageText("开通会员继续享受会员特权");
        // Added in the constructor, so cancel always sits left of the submit button.
        addButton("取消", null);
    }

    public static VipOverDueTipsDialog builder(Context context) {
        return new VipOverDueTipsDialog(context);
    }

    /**
     * Without this call, only cancel is shown.
     */
    public VipOverDueTipsDialog addSubmitListener(final SubmitListener listener) {
        addButton("立即开通", new Runnable() {
            @Override
            public void run() {
                listener.onSubmit();
            }
        });
        return this;
    }
}
