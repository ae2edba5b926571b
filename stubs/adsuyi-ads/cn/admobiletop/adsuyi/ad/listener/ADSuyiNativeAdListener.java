// Stand-in for the ADSuyi ad SDK's ADSuyiNativeAdListener (cn.admobiletop.adsuyi), which is not on
// the class path.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

import java.util.List;

/**
 * Events of a native ad load and of its ads.
 */
public interface ADSuyiNativeAdListener {

    void onAdReceive(List<ADSuyiNativeAdInfo> ads);

    void onAdFailed(ADSuyiError error);

    void onAdExpose(ADSuyiNativeAdInfo ad);

    void onAdClick(ADSuyiNativeAdInfo ad);

    void onAdClose(ADSuyiNativeAdInfo ad);

    void onRenderFailed(ADSuyiNativeAdInfo ad, ADSuyiError error);
}
