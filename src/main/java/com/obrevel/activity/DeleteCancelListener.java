package com.obrevel.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel button of the delete-address confirm dialog: closes the dialog and keeps the address.
 */
public class DeleteCancelListener implements View.OnClickListener {

    public final ReceiveAddressDetailActivity activity;
    public final AlertDialog dialog;

    public DeleteCancelListener(ReceiveAddressDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
