package com.tencent.tmsecure.dksdk.util;

import android.util.Log;

/**
 * Small helpers of the dksdk module.
 */
public class ToolUtil {

    private static final String TAG = "dksdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
