package com.obrevel.activity;

import com.ff.common.dialog.WinDialog;

/**
 * Open button of the red package board's win dialog: opens the finished card's red package.
 */
public class WinDialogOpenListener implements WinDialog.OnOpenListener {

    public final ScreenshotRedPackageTaskActivity activity;

    public WinDialogOpenListener(ScreenshotRedPackageTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen(WinDialog dialog) {
        activity.presenter.openRedPackage();
    }
}
