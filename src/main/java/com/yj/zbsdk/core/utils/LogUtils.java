/*
 * Writes error-level log lines; String.valueOf logs a null message as "null".
 */
package com.yj.zbsdk.core.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtils {

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
