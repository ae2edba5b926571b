/*
 * Non-cancelable dialog asking for a group name. Confirm rejects an empty name with a toast.
 * Otherwise it stores the name as the confirm button's tag and calls confirmListener with that
 * button, so the listener reads the name through v.getTag(), and then dismisses. Chained setters
 * configure the title, the confirm text and listener, and whether cancel shows, before show().
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class WantedCreateGroupDialog extends AlertDialog {
    public View contentView;
    public TextView titleView;
    public TextView cancelButton,confirmButton;
    public EditText nameEdit;
    public View.OnClickListener cancelListener, confirmListener;

    public WantedCreateGroupDialog(Context context) {
        super(context);
        this.contentView = View.inflate(context, R.layout.create_group_dialog, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        nameEdit = (EditText) contentView.findViewById(R.id.et);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_cancel);
        // Cancel stays hidden until showCancelButton is called.
        cancelButton.setVisibility(View.GONE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = nameEdit.getText().toString();
                if(StringUtils.isEmpty(groupName)){
                    ToastUtils.showLong("请输入名字");
                    return;
                }
                // The tag is how the typed name reaches the listener; it is set before the call so
                // getTag() returns this name.
                confirmButton.setTag(groupName);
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
     * 显示取消按钮
     */
    public WantedCreateGroupDialog showCancelButton() {
        // Once visible, a cancel click calls cancelListener, if set, and then dismisses.
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 设置确定按钮的内容
     */
    public WantedCreateGroupDialog setConfirm(String text, View.OnClickListener listener) {
        // Empty text keeps the current label and a null listener keeps the previous one.
        if (!StringUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        if (listener != null) {
            this.confirmListener = listener;
        }
        return showConfirmButton();
    }

    /**
     * 设置标题内容
     *
     */
    public WantedCreateGroupDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }


    public final WantedCreateGroupDialog showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
        return this;
    }


    @Override
    public void show() {
        super.show();
        setContentView(contentView);

        // Cleared so the soft keyboard can open for the name field; the window pans instead of
        // resizing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
