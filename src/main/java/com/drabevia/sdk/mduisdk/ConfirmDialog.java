/*
 * Shows a yes/no AlertDialog built from the title, message and button texts held in the fields,
 * and turns each button click into onSure or onCancel on the listener. Button texts must be set
 * before show(), since they are read only when the dialog is built.
 */
package com.drabevia.sdk.mduisdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A question with a confirm and a cancel button, answered through its listener.
 */
public class ConfirmDialog {

    public interface ConfirmDialogListener {
        void onSure();

        void onCancel();
    }

    private final Context context;
    private final String title;
    private final String message;
    private final ConfirmDialogListener listener;
    /**
     * Defaults, used unless replaced before show().
     */
    private String confirmText = "确定";
    private String cancelText = "取消";

    /** title may be null for a dialog without one. */
    public ConfirmDialog(Context context, String title, String message, ConfirmDialogListener listener) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * Each call builds and shows a new dialog; the AlertDialog closes itself after either button,
     * and closing it with back or an outside touch calls neither listener method, as no cancel
     * listener is set.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSure();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
