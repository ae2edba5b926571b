/*
 * Builds and shows a modal alert dialog with an optional confirm button and an optional stop
 * button. showAlertDialog gets the buttons from buildAlertDialog, then adds the title and message,
 * blocks the back key and outside touches, and shows the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alipay.sdk.util.d_2;

public class DialogHelper {

    /**
     * A button is added only when its text is non-empty and its listener is non-null. The confirm
     * button goes in the negative slot and the stop button in the positive slot.
     */
    public static AlertDialog.Builder buildAlertDialog(Context context, String title, String confirmBtnText,  DialogInterface.OnClickListener confirmClick, String stopBtnText, DialogInterface.OnClickListener stopClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if(!TextUtils.isEmpty(confirmBtnText) && confirmClick != null){
            builder.setNegativeButton(confirmBtnText,confirmClick);
        }

        if(!TextUtils.isEmpty(stopBtnText) && stopClick != null){
            builder.setPositiveButton(stopBtnText,stopClick);
        }
        return builder;
    }

    public static Dialog showAlertDialog(Context context, String title, String message, String confirmBtnText,  DialogInterface.OnClickListener confirmClick, String stopBtnText, DialogInterface.OnClickListener stopClick) {
        AlertDialog.Builder builder = buildAlertDialog(context, title, confirmBtnText, confirmClick, stopBtnText, stopClick);

        builder.setTitle(title);
        builder.setMessage(message);

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for every back-key event consumes it, so the back key never closes the
        // dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Anything thrown by show is logged and swallowed, and the dialog is returned either way,
        // possibly unshown.
        try {
            dialog.show();
        } catch (Throwable t) {
            d_2.c("mspl", "showDialog ", t);
        }
        return dialog;
    }
}
