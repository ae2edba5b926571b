// Stand-in for the ADSuyi ad SDK's ADSuyiAdUtil (cn.admobiletop.adsuyi), which is not on the class
// path.
package cn.admobiletop.adsuyi.util;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;

/**
 * Checks on loaded ads.
 */
public class ADSuyiAdUtil {

    /** Whether the ad is missing or already released, so it must not be shown. */
    public static boolean adInfoIsRelease(ADSuyiNativeAdInfo adInfo) {
        return adInfo == null || adInfo.isReleased();
    }
}
