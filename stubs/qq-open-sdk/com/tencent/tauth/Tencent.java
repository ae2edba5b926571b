// Stand-in for the QQ open SDK (com.tencent.tauth), which is not on the class path. It does no
// real work of that SDK: nothing is sent to QQ, and every share reports "not available" through
// the caller's listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point for QQ and Qzone shares.
 */
public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        notAvailable(listener);
    }

    /**
     * Hands a share result back to the listener. No share is ever started here, so there is no
     * result to hand over and it returns false.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void notAvailable(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ share not available"));
    }
}
