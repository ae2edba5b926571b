/*
 * Picks one interstitial loader for the waterfall entry at construction and forwards preload and
 * release to it unchanged. It adds no reporting or listener calls of its own.
 */
package com.obvadex.interstitial;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * Opt插屏: the optimised Youlianghui (ad_from 11) and Chuanshanjia (12) placements, loaded through
 * those platforms' own loaders.
 */
public class OptAdLoader extends BaseInterstitialLoader {

    private final BaseInterstitialLoader platformLoader;

    public OptAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvadexInterstitialADListener listener,
                       List<NewAdInfo.DataBean> adList, int position, String source) {
        // ad_from 11 selects YlhAdLoader. Any other value is routed by the union info's render
        // version: 0 goes to ChuanshanjiaV1AdLoader and any other version to InterstitialAdLoader.
        // For example, ad_from 12 with render version 2 builds InterstitialAdLoader.
        NewAdInfo.DataBean adInfo = adList.get(position);
        if (adInfo.getAd_from() == 11) {
            platformLoader = new YlhAdLoader(activity, obvaDexAd, listener, adList, position, source);
        } else if (adInfo.getUnionInfo().getRenderVersion() == 0) {
            platformLoader = new ChuanshanjiaV1AdLoader(activity, obvaDexAd, listener, adList, position, source);
        } else {
            platformLoader = new InterstitialAdLoader(activity, obvaDexAd, listener, adList, position, source);
        }
    }

    @Override
    public void preload(DnPreloadAdCallBack callBack) {
        platformLoader.preload(callBack);
    }

    @Override
    public void release() {
        platformLoader.release();
    }
}
