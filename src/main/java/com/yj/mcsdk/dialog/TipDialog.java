package com.yj.mcsdk.dialog;

import android.content.Context;

import com.yj.zbsdk.dialog.BaseDialog;

/**
 * A message with a title and buttons; each button closes the dialog, then tells its listener.
 */
public class TipDialog extends BaseDialog {

    public interface OnButtonClickListener {
        void onClick(TipDialog dialog);
    }

    public TipDialog(Context context) {
        super(context);
    }

    public static TipDialog builder(Context context) {
        return new TipDialog(context);
    }

    @Override
    public void setTitleText(CharSequence text) {
        super.setTitleText(text);
    }

    @Override
    public void setMessageText(CharSequence text) {
        super.setMessageText(text);
    }

    /** listener may be null for a button that only closes. */
    public void addButton(String text, final OnButtonClickListener listener) {
        addButton(text, listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onClick(TipDialog.this);
            }
        });
    }
}
