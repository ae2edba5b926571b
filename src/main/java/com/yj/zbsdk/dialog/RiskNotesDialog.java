package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Warns that an installed app keeps the ASO tasks from opening, and asks the user to remove it.
 */
public class RiskNotesDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirmClick();
    }

    public RiskNotesDialog(Context context) {
        super(context);
        setTitleText("风险提示");
        addButton("取消", null);
    }

    public static RiskNotesDialog builder(Context context) {
        return new RiskNotesDialog(context);
    }

    public RiskNotesDialog addName(String name) {
        setMessageText("检测到您的手机安装了" + name + "，请卸载后再做任务。");
        return this;
    }

    public RiskNotesDialog addConfirmListener(final ConfirmListener listener) {
        addButton("我已卸载", new Runnable() {
            @Override
            public void run() {
                listener.onConfirmClick();
            }
        });
        return this;
    }
}
