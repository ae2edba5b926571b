// Stand-in for the ADSuyi ad SDK's ADSuyiNativeAd (cn.admobiletop.adsuyi), which is not on the
// class path. It loads no real ad: every load answers onAdFailed with no ad, asynchronously on the
// main thread as the SDK does.
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;

/**
 * Loads native feed ads for a placement.
 */
public class ADSuyiNativeAd {

    /** The code the SDK gives when it has no ad to serve. */
    public static final int NO_AD = -1;

    private ADSuyiExtraParams extraParams;
    private ADSuyiNativeAdListener listener;

    public ADSuyiNativeAd(Activity activity) {
    }

    public void setLocalExtraParams(ADSuyiExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public void setListener(ADSuyiNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads up to count ads for the placement; here the load finds none.
     */
    public void loadAd(String placementId, int count) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(new ADSuyiError(NO_AD, "no ad: the stand-in SDK serves none"));
            }
        });
    }
}
