package com.obrevel.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of the "request submitted" dialog of the Alipay withdrawal: closes the dialog and
 * the withdrawal screen.
 */
public class SubmitSuccessConfirmListener implements View.OnClickListener {

    public final TransferOutToAlipayActivity activity;
    public final AlertDialog dialog;

    public SubmitSuccessConfirmListener(TransferOutToAlipayActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
