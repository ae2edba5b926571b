// Stand-in for the JD ad SDK's JADBanner (com.jd.ad.sdk), which is not on the class path. It loads
// no real ad: every load answers onLoadFailure, asynchronously on the main thread as the SDK does.
package com.jd.ad.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jd.ad.sdk.dl.model.JADSlot;

/**
 * A banner ad for a slot.
 */
public class JADBanner {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 204;

    public JADBanner(Activity activity, JADSlot slot) {
    }

    /**
     * Loads and renders the ad; here the load finds no ad.
     */
    public void loadAd(JADBannerListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onLoadFailure(NO_AD, "no ad: the stand-in SDK serves none"));
    }

    public void destroy() {
    }
}
