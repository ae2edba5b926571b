package com.obvadex.interstitial;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the interstitial loaders of each platform: loads and shows one interstitial, reports its
 * events and tells the app's listener.
 */
public abstract class BaseInterstitialLoader {

    /** The kind of ad in reports: interstitial. */
    public static final int AD_TYPE = 9;

    /**
     * Loads the ad and shows it once loaded; a failure goes to callBack with the entry's position.
     */
    public abstract void preload(DnPreloadAdCallBack callBack);

    public abstract void release();

    public void load(DnPreloadAdCallBack callBack) {
        preload(callBack);
    }

    public void destroy() {
        release();
    }

    protected void reportAd(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                            String msg, String source, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, source, extraInfo, AD_TYPE);
    }

    protected void reportEvent(String platform, String source, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, source, ad.getPositionid(), event, msg);
    }

    protected void notifyAdShown(ObvaDexAdNative.ObvadexInterstitialADListener listener) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void notifyAdExposed(ObvaDexAdNative.ObvadexInterstitialADListener listener) {
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    protected void notifyAdClicked(ObvaDexAdNative.ObvadexInterstitialADListener listener) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    protected void notifyAdClosed(ObvaDexAdNative.ObvadexInterstitialADListener listener) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
