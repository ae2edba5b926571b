/*
 * Shows short toasts through the application kept by ActivityStackManager, from one shared
 * instance. The debug variant first checks the host app's debuggable flag, then posts the toast to
 * the main looper, so it can be called from any thread.
 */
package com.yj.zbsdk.core.utils;

import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * Short messages to the user.
 */
public class Toaster {

    private static final Toaster instance = new Toaster();

    public static Toaster getInstance() {
        return instance;
    }

    public void toast(String message) {
        Toast.makeText(ActivityStackManager.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /** Shows message only in a debuggable build of the host app. */
    public void toastInDebug(final String message) {
        ApplicationInfo info = ActivityStackManager.getApplication().getApplicationInfo();
        // FLAG_DEBUGGABLE is set only for builds marked debuggable, so a release build shows
        // nothing.
        if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) return;
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                toast(message);
            }
        });
    }
}
