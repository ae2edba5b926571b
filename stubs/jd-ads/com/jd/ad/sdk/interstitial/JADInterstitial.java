// Stand-in for the JD ad SDK's JADInterstitial (com.jd.ad.sdk), which is not on the class path. It
// loads no real ad: every load answers onLoadFailure, asynchronously on the main thread as the SDK
// does.
package com.jd.ad.sdk.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.jd.ad.sdk.dl.model.JADSlot;

/**
 * An interstitial ad for a slot.
 */
public class JADInterstitial {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 204;

    public JADInterstitial(Activity activity, JADSlot slot) {
    }

    /**
     * Loads and renders the ad; here the load finds no ad.
     */
    public void loadAd(JADInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onLoadFailure(NO_AD, "no ad: the stand-in SDK serves none"));
    }

    /**
     * Shows a rendered ad. None is ever rendered here, so nothing is shown.
     */
    public void showAd(Activity activity) {
    }

    public void destroy() {
    }
}
