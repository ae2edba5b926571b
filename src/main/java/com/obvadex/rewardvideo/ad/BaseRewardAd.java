/*
 * Shared base for reward video loaders that show the ad as soon as it is cached, so the only
 * abstract method is preload. Subclasses report events through onPretreatment, a full upload
 * tagged with AD_TYPE 4, and through onRequestFirstAd, a log line keyed by the ad's position id.
 * They pass stages to the app's RewardVideoAdListener through the notify helpers, each of which
 * does nothing when the listener is null. Despite their names, the two on methods only send
 * reports.
 */
package com.obvadex.rewardvideo.ad;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the reward video loaders that show the ad as soon as it is cached: reports their events
 * and tells the app's listener.
 */
public abstract class BaseRewardAd {

    /** The kind of ad in reports: reward video. */
    public static final int AD_TYPE = 4;

    /**
     * The only entry point: subclasses load and then display the ad, answering through callBack.
     */
    public abstract void preload(DnPreloadAdCallBack callBack);

    protected void onPretreatment(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                                  String msg, String adScene, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, adScene, extraInfo, AD_TYPE);
    }

    /**
     * ad must not be null, because its position id is read here.
     */
    protected void onRequestFirstAd(String platform, String adScene, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adScene, ad.getPositionid(), event, msg);
    }

    /**
     * This listener type has no load or cached helpers here, so the app first hears from this base
     * at show or at an error.
     */
    protected void notifyAdError(int code, String msg, ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    protected void notifyAdShow(ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void notifyAdClick(ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    protected void notifyVideoComplete(ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /** rewardVerify is the platform's own verdict on the reward. */
    protected void notifyRewardVerify(boolean rewardVerify, ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onRewardVerify(rewardVerify);
        }
    }

    protected void notifyAdClose(ObvaDexAdNative.RewardVideoAdListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
