package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

/**
 * "I know" button of the newcomer dialog: closes the dialog and opens the lock screen guide,
 * marked as started from the newcomer task screen so that finishing it sets
 * "noviceFromNerpersonActivityFinished".
 */
public class NoviceDialogKnowListener implements View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;

    public NoviceDialogKnowListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(LockScreenActivity.getLaunchIntent(activity, false, true, true));
    }
}
