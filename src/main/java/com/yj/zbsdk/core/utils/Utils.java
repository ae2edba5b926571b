package com.yj.zbsdk.core.utils;

import android.app.Application;
import android.content.Context;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * The SDK's application, for code that has no screen at hand.
 */
public class Utils {

    public static Application getApplication() {
        return ActivityStackManager.getApplication();
    }

    public static Context getAppContext() {
        return ActivityStackManager.getApplicationContext();
    }
}
