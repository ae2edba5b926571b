// Stand-in for the GDT ad SDK's UnifiedBannerView (com.qq.e), which is not on the class path. It
// loads no real ad: every load answers onNoAD, asynchronously on the main thread as the SDK does.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

/**
 * A banner ad for one position id; the view shows the ad once loaded.
 */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * Loads the ad; here the load finds no ad.
     */
    public void loadAD() {
        // On the main looper, not View.post: a view not yet attached would hold the answer back.
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(AdError.noAd()));
    }

    public void destroy() {
        removeAllViews();
    }
}
