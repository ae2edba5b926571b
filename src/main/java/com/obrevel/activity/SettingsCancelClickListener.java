package com.obrevel.activity;

import android.view.View;

/**
 * Cancel button of DownloadTaskActivity's usage access dialog: closes the dialog.
 */
public class SettingsCancelClickListener implements View.OnClickListener {

    public final DownloadTaskActivity activity;

    public SettingsCancelClickListener(DownloadTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingsDialog.dismiss();
    }
}
