package com.obrevel.activity;

import android.app.ProgressDialog;

/**
 * Shows the Alipay withdrawal screen's progress dialog on the main thread, creating it on first
 * use; it can't be cancelled, so it stays up until hideProgressDialog.
 */
public class ShowProgressDialogTask implements Runnable {

    public final TransferOutToAlipayActivity activity;

    public ShowProgressDialogTask(TransferOutToAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setCancelable(false);
        }
        activity.progressDialog.show();
    }
}
