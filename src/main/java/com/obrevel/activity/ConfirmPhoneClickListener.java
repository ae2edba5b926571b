package com.obrevel.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of the phone confirm dialog: closes the dialog and submits the number for the
 * screen's task.
 */
public class ConfirmPhoneClickListener implements View.OnClickListener {

    public final ConfirmPhoneNumberActivity activity;
    public final AlertDialog dialog;
    public final String phoneNumber;

    public ConfirmPhoneClickListener(ConfirmPhoneNumberActivity activity, AlertDialog dialog, String phoneNumber) {
        this.activity = activity;
        this.dialog = dialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.presenter.submitPhoneNumber(activity.getTaskIdExtra(), phoneNumber);
    }
}
