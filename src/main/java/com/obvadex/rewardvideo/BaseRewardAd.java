/*
 * Shared base for reward video loaders that preload first and show later on demand. Subclasses
 * implement preload, show and destroy, and call these helpers to send event reports and pass each
 * stage on to the app's RewardVideoAdCacheListener. Every notify helper does nothing when the
 * listener is null, so a loader can run without one. Both report paths go through ReportUtils, and
 * upload tags every event with AD_TYPE 4.
 */
package com.obvadex.rewardvideo;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the reward video loaders that load first and show on request: reports their events and
 * tells the app's listener.
 */
public abstract class BaseRewardAd {

    /** The kind of ad in reports: reward video. */
    public static final int AD_TYPE = 4;

    public abstract void preload(DnPreloadAdCallBack callBack);

    public abstract void show();

    public abstract void destroy();

    /**
     * Uploads a full event record. The ad type is fixed to AD_TYPE, so subclasses never pass it.
     */
    protected void report(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                          String msg, String adPosition, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, adPosition, extraInfo, AD_TYPE);
    }

    /**
     * Writes a shorter log line keyed by platform and by the position id read from ad. ad must not
     * be null, because getPositionid is called on it.
     */
    protected void reportLog(String platform, String adPosition, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adPosition, ad.getPositionid(), event, msg);
    }

    protected void notifyError(int code, String msg, ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    /**
     * Loaded and cached are separate listener events, so a subclass calls notifyLoaded and
     * notifyCached each at its own stage.
     */
    protected void notifyLoaded(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onADLoad();
        }
    }

    protected void notifyCached(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onVideoCached();
        }
    }

    protected void notifyShow(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    protected void notifyClick(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    protected void notifyComplete(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    /** rewardVerify is the platform's own verdict on the reward. */
    protected void notifyReward(boolean rewardVerify, ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onRewardVerify(rewardVerify);
        }
    }

    protected void notifyClose(ObvaDexAdNative.RewardVideoAdCacheListener listener) {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
