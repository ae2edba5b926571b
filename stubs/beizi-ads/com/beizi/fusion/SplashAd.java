// Stand-in for the Beizi ad SDK's SplashAd (com.beizi.fusion), which is not on the class path. It
// loads no real ad: the load started on construction answers onAdFailedToLoad, asynchronously on
// the main thread as the SDK does.
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash ad for one ad space, loaded into a container as soon as it is made.
 */
public class SplashAd {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup adContainer, View skipView, String spaceId, AdListener listener,
                    long timeoutMillis) {
        handler.post(() -> listener.onAdFailedToLoad(NO_AD));
    }

    /**
     * Stops the ad and drops its pending callbacks.
     */
    public void cancel(Context context) {
        handler.removeCallbacksAndMessages(null);
    }
}
