/*
 * Shows an AlertDialog whose one positive button passes the dialog itself to the OnOpenListener.
 */
package com.ff.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the user they won a prize; its open button hands over to the OnOpenListener.
 */
public class WinDialog extends AlertDialog {

    public OnOpenListener openListener;

    public WinDialog(Context context) {
        super(context);
        setButton(BUTTON_POSITIVE, "打开", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is read at click time, so it may be set after construction; with
                // none set, the click only closes the dialog.
                if (openListener != null) {
                    openListener.onOpen(WinDialog.this);
                }
            }
        });
    }

    public void setOnOpenListener(OnOpenListener listener) {
        this.openListener = listener;
    }

    public interface OnOpenListener {
        void onOpen(WinDialog dialog);
    }
}
