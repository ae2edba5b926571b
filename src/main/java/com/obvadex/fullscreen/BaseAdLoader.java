/*
 * Gives the full-screen video loaders shared helpers. Two report an event: trackEvent uploads it
 * to the ad server with AD_TYPE 6, and trackStatus only writes it to the log. Eight forward a
 * single callback to the app's listener, and each does nothing when that listener is null.
 * Subclasses call these helpers from their platform callbacks.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the full-screen video loaders: reports their events and tells the app's listener.
 */
public abstract class BaseAdLoader {

    /** The kind of ad in reports: full-screen video. */
    public static final int AD_TYPE = 6;

    /**
     * adPosition is passed on as the report's request id, both in the uploaded json and in the
     * X-Request-Id header.
     */
    protected void trackEvent(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                              String msg, String adPosition, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, adPosition, extraInfo, AD_TYPE);
    }

    /**
     * Nothing is sent from here; adPosition fills the log's requestId field, and ad must be
     * non-null because its position id is read.
     */
    protected void trackStatus(String platform, String adPosition, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adPosition, ad.getPositionid(), event, msg);
    }

    /**
     * A null listener drops the event, so a loader can run without an app listener.
     */
    protected void notifyError(int code, String msg, ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    protected void notifyLoad(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onFullScreenVideoAdLoad();
        }
    }

    protected void notifyCached(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onFullScreenVideoCached();
        }
    }

    protected void notifyShow(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void notifyClick(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    protected void notifyClose(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }

    protected void notifyComplete(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    protected void notifySkip(ObvaDexAdNative.FullSreenVideoListener listener) {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }
}
