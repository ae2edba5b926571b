// Stand-in for the GDT ad SDK's GDTAdSdk (com.qq.e), which is not on the class path.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Initialises the ad SDK with the app's id.
 */
public class GDTAdSdk {

    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}
