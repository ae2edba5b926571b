// Stand-in for com.xianwan.sdklibrary.helper.XWAdSdk of the closed Xianwan task wall SDK, which no
// registry serves. It keeps nothing and opens no wall.
package com.xianwan.sdklibrary.helper;

import android.app.Application;
import android.content.Context;

public class XWAdSdk {

    public static void init(Application application, String appId, String appSecret) {
    }

    /** Opens the task wall; false here, as when the SDK is not set up. */
    public static boolean showADList(Context context) {
        return false;
    }
}
