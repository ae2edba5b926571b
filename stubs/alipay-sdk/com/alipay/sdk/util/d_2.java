// Stand-in for a helper of the Alipay SDK (com.alipay.sdk), which is not on the class path. It
// does no real work of that SDK.
package com.alipay.sdk.util;

import android.util.Log;

/**
 * Logs caught exceptions.
 */
public class d_2 {

    private static final String TAG = "mspl";

    public static void c(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }

    public static void d(Throwable t) {
        Log.w(TAG, t);
    }
}
