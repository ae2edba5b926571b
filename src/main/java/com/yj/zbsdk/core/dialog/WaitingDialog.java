/*
 * A plain dialog built in code: a vertical box with a progress spinner above a message text, which
 * setMessage fills. builder, setMessage and showDialog return the dialog, so calls can be chained.
 */
package com.yj.zbsdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a spinner and a message, shown while the SDK waits for the server.
 */
public class WaitingDialog extends Dialog {

    private final TextView message;

    public WaitingDialog(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Converts 24 dp to pixels: at density 2.0 the padding is 48 px, and the message gets half
        // of that, 24 px, above it.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        message = new TextView(context);
        message.setPadding(0, pad / 2, 0, 0);
        box.addView(message);
        setContentView(box);
        // Touches outside the dialog do not dismiss it; the back key still can, since the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
    }

    public static WaitingDialog builder(Context context) {
        return new WaitingDialog(context);
    }

    public WaitingDialog setMessage(String text) {
        message.setText(text);
        return this;
    }

    public WaitingDialog showDialog() {
        show();
        return this;
    }
}
