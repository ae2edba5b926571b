package com.obvadex.admediation.interfaces;

import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

/**
 * What a template (express) ad loader tells its caller, once per requested ad.
 */
public interface DnPreloadTempAdCallBack {

    void onScuccess(ObvaDexNativeExpressAd ad);

    /**
     * count requested ads could not be loaded.
     */
    void onError(int count, String error);
}
