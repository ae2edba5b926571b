/*
 * Shows a non-cancelable message dialog with part of its text coloured. Its confirm button starts
 * installing the file that DownloadManager2 holds for the given package, then closes the dialog.
 */
package com.obrevel.question_task;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obrevel.R;

import app.util2.StringUtils;

import app.download2.DownloadManager2;

public class InstallHintDialog extends AlertDialog {
    public TextView messageView;
    public View confirmButton;

    public View contentView;

    public InstallHintDialog(Context context, final String packageName) {
        super(context, R.style.AlertDialogCustom);

        getWindow().setBackgroundDrawableResource(R.drawable.transparency_drawable);

        contentView = View.inflate(context, R.layout.install_hint_dialog, null);
        messageView = (TextView) contentView.findViewById(R.id.tv_sub_title);
        // Html.fromHtml applies the font tag, which colours part of the message.
        messageView.setText(Html.fromHtml("安装时请选择<font color='#FFA100'>【继续安装】</font>，不要选择官方推荐或升级安装，否则无法获得奖励。"));
        confirmButton = contentView.findViewById(R.id.btn_confirm);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download file is looked up when the button is pressed, not when the dialog
                // is built.
                StringUtils.installFile(DownloadManager2.getInstance().getDownloadFile(packageName).getInstallFile());

                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();

        setContentView(contentView);
    }
}
