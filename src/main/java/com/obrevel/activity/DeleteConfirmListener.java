package com.obrevel.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of the delete-address confirm dialog: closes the dialog and deletes the address.
 */
public class DeleteConfirmListener implements View.OnClickListener {

    public final ReceiveAddressDetailActivity activity;
    public final AlertDialog dialog;

    public DeleteConfirmListener(ReceiveAddressDetailActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.presenter.delete();
    }
}
