/*
 * Dialog with two choices for a user who has an unfinished new-user task. It has no builder and no
 * cancel button; the caller constructs it and adds the buttons it needs.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Tells the user they have an unfinished new-user task: do this task now, or go on with the old.
 */
public class TaskUnfinishedDialog extends BaseDialog {

    public interface WorkListener {
        void onClick();
    }

    /**
     * Same shape as WorkListener, but a separate type so the two choices cannot be swapped by
     * mistake.
     */
    public interface ContinueListener {
        void onClick();
    }

    public TaskUnfinishedDialog(Context context) {
        super(context);
        setTitleText("温馨提示");
        setMessageText("您还有未完成的新人任务，放弃后将无法再领取。");
    }

    /**
     * Buttons appear in the order their listeners are added. With neither added, the dialog has no
     * buttons.
     */
    public TaskUnfinishedDialog addWorkCListener(final WorkListener listener) {
        addButton("立即做任务", new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
        return this;
    }

    /**
     * The listener runs after the dialog has closed, like every BaseDialog button.
     */
    public TaskUnfinishedDialog addContinueListener(final ContinueListener listener) {
        addButton("继续做", new Runnable() {
            @Override
            public void run() {
                listener.onClick();
            }
        });
        return this;
    }
}
