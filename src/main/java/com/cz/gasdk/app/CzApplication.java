/*
 * Application subclass that exposes a context through the static appContext field. It first holds
 * the base context from attachBaseContext, then the Application itself once onCreate runs. It also
 * looks up the current process name and compares it with the package name.
 */
package com.cz.gasdk.app;

import android.app.Application;
import android.content.Context;

import util.ProcessNameUtil;

public class CzApplication extends Application {
    public static Context appContext;

    public final void setAppContext(Context ctx) {
        this.appContext = ctx;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here so the static context is usable before onCreate; onCreate later replaces it
        // with the Application itself.
        this.appContext = base;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setAppContext(this);

        final int pid = android.os.Process.myPid();
        String processName = ProcessNameUtil.getProcessName(appContext, pid);

        if (processName != null) {
            boolean defaultProcess = processName.equalsIgnoreCase(appContext.getPackageName());
        }
    }

}
