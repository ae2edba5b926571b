package com.obrevel.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Confirm button of DownloadTaskActivity's usage access dialog: closes it and opens the usage
 * access settings, after which onResume checks again.
 */
public class GoSettingsClickListener implements View.OnClickListener {

    public final DownloadTaskActivity activity;

    public GoSettingsClickListener(DownloadTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.settingsDialog.dismiss();
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
