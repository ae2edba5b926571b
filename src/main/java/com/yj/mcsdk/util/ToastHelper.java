/*
 * Shows short toasts through the application from ActivityStackManager, so callers need no
 * activity; one shared instance serves every caller.
 */
package com.yj.mcsdk.util;

import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * Short messages to the user.
 */
public class ToastHelper {

    private static final ToastHelper instance = new ToastHelper();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void show(String message) {
        Toast.makeText(ActivityStackManager.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
