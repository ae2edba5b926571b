package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Tells the user the membership they bought and when it ends.
 */
public class PaySuccessDialog extends BaseDialog {

    public PaySuccessDialog(Context context) {
        super(context);
        setTitleText("开通成功");
        addButton("知道了", null);
    }

    public static PaySuccessDialog builder(Context context) {
        return new PaySuccessDialog(context);
    }

    /** count memberships named name, ending at time; note follows on its own line when given. */
    public PaySuccessDialog addTips(int count, String name, String time, String note) {
        String text = "您已成功开通" + count + "份" + name + "，到期时间：" + time;
        setMessageText(note == null || note.isEmpty() ? text : text + "\n" + note);
        return this;
    }
}
