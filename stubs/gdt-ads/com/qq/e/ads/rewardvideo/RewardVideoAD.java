// Stand-in for the GDT ad SDK's RewardVideoAD (com.qq.e), which is not on the class path. It loads
// no real ad: every load answers onError with no ad, asynchronously on the main thread, so no
// reward is ever reported.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/**
 * A reward video ad for one position id.
 */
public class RewardVideoAD {

    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the ad; here the load finds no ad.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(AdError.noAd()));
    }

    /**
     * Shows a loaded ad. None is ever loaded here, so nothing is shown.
     */
    public void showAD() {
    }
}
