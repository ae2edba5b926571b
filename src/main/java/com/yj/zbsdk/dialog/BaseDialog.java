package com.yj.zbsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the SDK's small dialogs: a title, a message and a row of buttons, each of which closes the
 * dialog and then does its action.
 */
public class BaseDialog extends Dialog {

    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public BaseDialog(Context context) {
        super(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.GONE);
        message = new TextView(context);
        message.setPadding(0, pad, 0, pad);
        buttons = new LinearLayout(context);
        box.addView(title);
        box.addView(message);
        box.addView(buttons);
        setContentView(box);
    }

    protected void setTitleText(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    protected void setMessageText(CharSequence text) {
        message.setText(text);
    }

    /** Adds a button; action may be null for one that only closes. */
    protected void addButton(CharSequence text, final Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, 24, 0, 24);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (action != null) action.run();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
