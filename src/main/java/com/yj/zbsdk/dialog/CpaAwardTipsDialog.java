/*
 * Reward notice with a single acknowledge button. setAmount and setUnit each rebuild the message
 * as amount followed by unit, so they may be called in either order and the last pair wins.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Tells the user the reward they just gained in a CPL task.
 */
public class CpaAwardTipsDialog extends BaseDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Both start empty, so the first setter shows its own value alone, e.g. setAmount("5") shows
     * "5", and a later setUnit("coins") shows "5coins" with no space.
     */
    private String amount = "";
    private String unit = "";

    public CpaAwardTipsDialog(Context context) {
        super(context);
        setTitleText("恭喜获得奖励");
    }

    public static CpaAwardTipsDialog builder(Context context) {
        return new CpaAwardTipsDialog(context);
    }

    public CpaAwardTipsDialog setAmount(String amount) {
        this.amount = amount;
        setMessageText(this.amount + this.unit);
        return this;
    }

    public CpaAwardTipsDialog setUnit(String unit) {
        this.unit = unit;
        setMessageText(this.amount + this.unit);
        return this;
    }

    /**
     * This is the only button, so without this call the dialog has no button and closes only by
     * back or by a tap outside.
     */
    public CpaAwardTipsDialog addConfirmListener(final ConfirmListener listener) {
        addButton("知道了", new Runnable() {
            @Override
            public void run() {
                listener.onConfirm();
            }
        });
        return this;
    }
}
