package com.ixtator.pub.utils;

import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * What a banner page may ask of its view. Calls arrive on a web thread, so each is passed to the
 * view's handler: message 3 closes the ad, message 2 shows its text as a toast.
 */
public class JSInterface {

    private Handler handler;

    public JSInterface(android.content.Context context) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void closeAd() {
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    @JavascriptInterface
    public void showToast(String message) {
        if (handler != null) {
            handler.obtainMessage(2, message).sendToTarget();
        }
    }
}
