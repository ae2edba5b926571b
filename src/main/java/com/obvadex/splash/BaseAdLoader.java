package com.obvadex.splash;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the splash loaders: reports their events and tells the app's listener.
 */
public abstract class BaseAdLoader {

    /** The kind of ad in reports: splash. */
    public static final int AD_TYPE = 1;

    protected void reportAdEvent(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                                 String msg, String adSource, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, adSource, extraInfo, AD_TYPE);
    }

    protected void reportUnionEvent(String platform, String adSource, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adSource, ad.getPositionid(), event, msg);
    }

    /** The splash ad is loaded and in its container. */
    protected void notifyLoaded(ObvaDexAdNative.SplashListener listener) {
        if (listener != null) {
            listener.onShow();
        }
    }

    /** The ad_from code of the platform that serves the splash. */
    protected void notifyAdType(String adFrom, ObvaDexAdNative.SplashListener listener) {
        if (listener != null) {
            listener.extendExtra(adFrom);
        }
    }

    protected void notifyPresent(ObvaDexAdNative.SplashListener listener) {
        if (listener != null) {
            listener.onPresent();
        }
    }

    protected void notifyClicked(ObvaDexAdNative.SplashListener listener) {
        if (listener != null) {
            listener.onClicked();
        }
    }

    protected void notifyDismissed(ObvaDexAdNative.SplashListener listener) {
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
