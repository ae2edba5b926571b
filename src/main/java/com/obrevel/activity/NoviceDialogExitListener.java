package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * Close button of the newcomer dialog: dismisses it and leaves the newcomer task screen as it is.
 */
public class NoviceDialogExitListener implements View.OnClickListener {

    private final AlertDialog dialog;

    public NoviceDialogExitListener(Activity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
