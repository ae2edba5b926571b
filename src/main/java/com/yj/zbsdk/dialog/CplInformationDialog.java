/*
 * Information dialog with one close-only button; setContent fills the message.
 */
package com.yj.zbsdk.dialog;

import android.content.Context;

/**
 * Shows the information of a CPL task's game.
 */
public class CplInformationDialog extends BaseDialog {

    public CplInformationDialog(Context context) {
        super(context);
        setTitleText("游戏信息");
        addButton("知道了", null);
    }

    public static CplInformationDialog builder(Context context) {
        return new CplInformationDialog(context);
    }

    /**
     * Replaces the message text. If this is never called, the message area stays empty under the
     * title.
     */
    public CplInformationDialog setContent(String content) {
        setMessageText(content);
        return this;
    }
}
