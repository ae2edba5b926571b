package com.yj.zbsdk.dialog;

import android.content.Context;

import com.yj.zbsdk.core.utils.DateUtils;

/**
 * Tells the user their membership has begun and when it ends, and offers to buy more.
 */
public class VipOpenTipsDialog extends BaseDialog {

    public VipOpenTipsDialog(Context context) {
        super(context);
        setTitleText("会员开通成功");
        addButton("知道了", null);
    }

    public static VipOpenTipsDialog builder(Context context) {
        return new VipOpenTipsDialog(context);
    }

    /** The end as a date text. */
    public VipOpenTipsDialog addTimeTips(String expireTime) {
        setMessageText("到期时间：" + expireTime);
        return this;
    }

    /** The time left, in seconds. */
    public VipOpenTipsDialog addTimeTips(int seconds) {
        setMessageText("剩余时间：" + DateUtils.getNumberTime(String.valueOf(seconds), DateUtils.FormatType.HHmmss));
        return this;
    }

    public VipOpenTipsDialog addDialogSubmitCListener(final VipOverDueTipsDialog.SubmitListener listener) {
        addButton("续费会员", new Runnable() {
            @Override
            public void run() {
                listener.onSubmit();
            }
        });
        return this;
    }
}
