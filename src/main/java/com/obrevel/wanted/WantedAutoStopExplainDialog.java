/*
 * Non-cancelable explanation dialog with a title, an HTML-formatted subtitle and a confirm button,
 * with the cancel button starting hidden. The setters return the dialog so calls can be chained
 * before show(). Each button click calls its optional listener and then dismisses.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import app.util2.StringUtils;

public class WantedAutoStopExplainDialog extends AlertDialog {
    public View contentView;
    public TextView titleView, subTitleView;
    public TextView cancelButton,confirmButton;
    public View.OnClickListener cancelListener, confirmListener;

    public WantedAutoStopExplainDialog(Context context) {
        super(context);
        this.contentView = View.inflate(context, R.layout.auto_stop_explain_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        subTitleView = (TextView) contentView.findViewById(R.id.tv_sub_title);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        // Hidden from the start; if it is made visible, its handler still calls cancelListener and
        // then dismisses.
        cancelButton.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing while it runs.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }


    /**
     * 设置确定按钮的内容
     *
     */
    public WantedAutoStopExplainDialog setConfirm(String text, View.OnClickListener listener) {
        // Empty text keeps the button's current label and a null listener keeps the previous one,
        // so a repeated call can change one without clearing the other.
        if (!StringUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        if (listener != null) {
            this.confirmListener = listener;
        }
        return showConfirmButton();
    }

    public WantedAutoStopExplainDialog setSubTitle(String subTitle) {
        // The subtitle is rendered as HTML, so tags in subTitle format the text rather than showing
        // literally.
        subTitleView.setText(Html.fromHtml(subTitle));
        return this;
    }

    /**
     * 设置标题内容
     *
     */
    public WantedAutoStopExplainDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }


    /**
     * Returns the dialog so it can end a chain of setter calls.
     */
    public final WantedAutoStopExplainDialog showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }


    @Override
    public void show() {
        super.show();
        // The content view is installed only after super.show(), replacing AlertDialog's own
        // layout.
        setContentView(contentView);
    }

}
