// Stand-in for the GDT ad SDK's UnifiedInterstitialAD (com.qq.e), which is not on the class path. It
// loads no real ad: every load answers onNoAD, asynchronously on the main thread as the SDK does.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * An interstitial ad for one position id.
 */
public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the ad; here the load finds no ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    /**
     * Shows a loaded ad. None is ever loaded here, so nothing is shown.
     */
    public void show() {
    }

    public void destroy() {
    }
}
