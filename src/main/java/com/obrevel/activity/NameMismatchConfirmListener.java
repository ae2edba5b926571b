package com.obrevel.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of the "real name does not match" dialog of the Alipay withdrawal: closes the
 * dialog so the user can correct the name.
 */
public class NameMismatchConfirmListener implements View.OnClickListener {

    public final TransferOutToAlipayActivity activity;
    public final AlertDialog dialog;

    public NameMismatchConfirmListener(TransferOutToAlipayActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
