package com.yj.mcsdk.module.aso.list.detail;

import android.content.DialogInterface;

/**
 * When the boost task's upload dialog closes after the screenshots were handed in, the screen
 * closes too.
 */
public class BoostUploadDismissListener implements DialogInterface.OnDismissListener {

    private final AsoTaskBoostTestActivity activity;

    public BoostUploadDismissListener(AsoTaskBoostTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (AsoTaskBoostTestActivity.getScreenshotManager(activity).isUploaded()) activity.finish();
    }
}
