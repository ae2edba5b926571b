package com.yj.zbsdk.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells a user on the trial membership that buying now ends the trial.
 */
public class VipTryRenewTipsDialog extends BaseDialog {

    public interface DismissListener {
        void onDismiss();
    }

    public VipTryRenewTipsDialog(Context context) {
        super(context);
        setTitleText("温馨提示");
        setMessageText("您正在体验会员，开通正式会员后体验会员将失效。");
        addButton("知道了", null);
    }

    public static VipTryRenewTipsDialog builder(Context context) {
        return new VipTryRenewTipsDialog(context);
    }

    /** Called when the dialog closes, however. */
    public VipTryRenewTipsDialog addDismissListener(final DismissListener listener) {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
        return this;
    }
}
