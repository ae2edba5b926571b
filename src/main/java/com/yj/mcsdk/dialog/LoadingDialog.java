package com.yj.mcsdk.dialog;

import android.content.Context;

import com.yj.zbsdk.core.dialog.WaitingDialog;

/**
 * A dialog with a spinner and a message, shown while an ASO task waits, e.g. for an upload.
 */
public class LoadingDialog extends WaitingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog builder(Context context) {
        return new LoadingDialog(context);
    }
}
