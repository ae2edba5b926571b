/*
 * General yes/no dialog: the title and message come from addTitle and addDesc, a cancel button is
 * always there, and addConfirmListener adds the confirm button.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * A question with a title: cancel, or confirm with a listener.
 */
public class NoticeDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Adds nothing to ConfirmListener, so instances of either type can be passed to
     * addConfirmListener.
     */
    public interface OnConfirmListener extends ConfirmListener {
    }

    /**
     * The title view stays hidden until addTitle is called.
     */
    public NoticeDialog(Context context) {
        super(context);
        addButton("取消", null);
    }

    public static NoticeDialog builder(Context context) {
        return new NoticeDialog(context);
    }

    public NoticeDialog addTitle(String title) {
        setTitleText(title);
        return this;
    }

    public NoticeDialog addDesc(String desc) {
        setMessageText(desc);
        return this;
    }

    /**
     * Uses the default confirm label; the other overload sets a custom label.
     */
    public NoticeDialog addConfirmListener(ConfirmListener listener) {
        return addConfirmListener("确定", listener);
    }

    /**
     * The listener is called after dismiss, so it may open another dialog without this one still
     * showing.
     */
    public NoticeDialog addConfirmListener(String text, final ConfirmListener listener) {
        addButton(text, new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
