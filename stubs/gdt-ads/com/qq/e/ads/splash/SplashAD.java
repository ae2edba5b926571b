// Stand-in for the GDT ad SDK's SplashAD (com.qq.e), which is not on the class path. It loads no
// real ad: every fetch answers onNoAD, asynchronously on the main thread as the SDK does.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * A splash ad for one position id, fetched and shown in a container.
 */
public class SplashAD {

    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * Fetches the ad and shows it in container; here the fetch finds no ad.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }
}
