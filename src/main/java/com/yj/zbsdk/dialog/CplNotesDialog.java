/*
 * Notes dialog for a CPL task: cancel closes it, and the confirm button added by
 * addConfirmListener calls the listener once the dialog has closed.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * The notes of a CPL task, to be agreed to before it starts.
 */
public class CplNotesDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public CplNotesDialog(Context context) {
        super(context);
        setTitleText("任务须知");
        setMessageText("请使用本机下载并注册游戏，新注册的账号才能获得奖励；更换设备或账号将无法获得奖励。");
        // Added in the constructor, so cancel always comes left of the confirm button.
        addButton("取消", null);
    }

    public static CplNotesDialog builder(Context context) {
        return new CplNotesDialog(context);
    }

    /**
     * Each call adds another confirm button; call this once.
     */
    public CplNotesDialog addConfirmListener(final ConfirmListener listener) {
        addButton("我知道了", new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
