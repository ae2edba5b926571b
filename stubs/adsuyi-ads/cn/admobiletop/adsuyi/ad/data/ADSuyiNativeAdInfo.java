// Stand-in for the ADSuyi ad SDK's ADSuyiNativeAdInfo (cn.admobiletop.adsuyi), which is not on the
// class path.
package cn.admobiletop.adsuyi.ad.data;

/**
 * One loaded native ad.
 */
public interface ADSuyiNativeAdInfo {

    /** Whether the ad was released and may no longer be shown. */
    boolean isReleased();
}
