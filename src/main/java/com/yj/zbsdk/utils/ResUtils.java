/*
 * Resolves a colour resource against the application context, so callers need no context of their
 * own.
 */
package com.yj.zbsdk.utils;

import androidx.core.content.ContextCompat;

import com.yj.zbsdk.core.manager.ActivityStackManager;

/**
 * The SDK's resources.
 */
public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ActivityStackManager.getApplicationContext(), colorRes);
    }
}
