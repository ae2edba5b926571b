package com.ff.common.customer_service;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Bridge the customer service page reaches as "Android".
 */
public class JSAndroid {

    public final Activity activity;

    public JSAndroid(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lets the page close the customer service screen.
     */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }
}
