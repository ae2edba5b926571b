/*
 * Builds its layout in code: a vertical column with the message on top and a row of two buttons
 * below it. Both buttons start hidden; setLeftButton or setRightButton shows one with its text and
 * listener, and each setter returns the dialog so calls can be chained before show().
 */
package com.ff.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a left and a right button. The buttons only call their listeners; a listener
 * dismisses the dialog itself when it should close.
 */
public class PromptDialog extends Dialog {

    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;

    public PromptDialog(Context context) {
        super(context);
        // 16dp in pixels; at density 2.0 this is 32 px, used for the outer padding and the gap
        // above the buttons.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        leftButton = addButton(buttons);
        rightButton = addButton(buttons);
        root.addView(buttons);
        setContentView(root);
    }

    private TextView addButton(LinearLayout parent) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 splits the row equally between visible buttons; a GONE button
        // takes no space, so with only one button set it fills the whole row.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public PromptDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public PromptDialog setLeftButton(CharSequence text, View.OnClickListener listener) {
        return setButton(leftButton, text, listener);
    }

    public PromptDialog setRightButton(CharSequence text, View.OnClickListener listener) {
        return setButton(rightButton, text, listener);
    }

    private PromptDialog setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }
}
