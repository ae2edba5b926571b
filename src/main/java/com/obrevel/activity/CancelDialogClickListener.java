package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the phone confirm dialog: closes the dialog and leaves the screen as it is.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final Activity activity;
    public final AlertDialog dialog;

    public CancelDialogClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
