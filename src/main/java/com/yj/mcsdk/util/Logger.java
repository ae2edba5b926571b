package com.yj.mcsdk.util;

import android.util.Log;

/**
 * The ASO task screens' log.
 */
public class Logger {

    public static void log(String message) {
        Log.d("mcsdk", String.valueOf(message));
    }
}
