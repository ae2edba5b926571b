/*
 * Holds one waterfall entry (adList at position) with the activity, ad and listener it serves. It
 * gives subclasses one method per lifecycle step: requested, loaded, failed, shown, exposed,
 * clicked and closed. Each step logs, uploads a BI report and, where it fits, calls the
 * controller's DnPreloadAdCallBack or the app's listener. Two flags link the steps: after a
 * failure has been reported, or after the ad is shown, exposed or clicked, no further failure
 * reaches the controller.
 */
package com.obvadex.interstitial;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.DensityUtils;

import java.util.List;

/**
 * Base of the interstitial loaders made for one waterfall entry: keeps the entry and turns the
 * platform's answers into the controller's callback, the app's listener and the reports.
 */
public abstract class PlatformInterstitialLoader extends BaseInterstitialLoader {

    protected final Activity activity;
    protected final ObvaDexAD obvaDexAd;
    protected final ObvaDexAdNative.ObvadexInterstitialADListener listener;
    protected final NewAdInfo.DataBean adInfo;
    protected final int position;
    protected final String source;
    protected final String extraInfo;
    private final String platform;
    /**
     * errorReported blocks a second failure callback, and adShown blocks failure callbacks once
     * the ad has appeared. Neither is ever reset, so one instance serves one attempt.
     */
    private boolean errorReported;
    private boolean adShown;

    protected PlatformInterstitialLoader(String platform, Activity activity, ObvaDexAD obvaDexAd,
                                         ObvaDexAdNative.ObvadexInterstitialADListener listener,
                                         List<NewAdInfo.DataBean> adList, int position, String source) {
        this.platform = platform;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.listener = listener;
        this.position = position;
        this.source = source;
        // position must be a valid index into adList; extra_info is read once and sent with every
        // report.
        adInfo = adList.get(position);
        extraInfo = adInfo.getExtra_info();
    }

    /** The width to ask for in dp: the ad's own, or the configured share of the screen. */
    protected float expressWidthDp() {
        // A positive width from the ad is used as is; zero or less falls back to a share of the
        // screen.
        if (obvaDexAd.getExpressViewWidth() > 0) {
            return obvaDexAd.getExpressViewWidth();
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The ratio is scaled by 0.1. For example, a 1080 px screen at density 3 is 360 dp, and a
        // ratio of 9 gives 360 × 9 × 0.1 = 324 dp.
        return DensityUtils.px2dp(activity, screenWidth) * AdConfig2.getInstance().expressWidthRatio * 0.1f;
    }

    protected void requested() {
        reportAd(activity, "radac", obvaDexAd, adInfo, "", "", source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "radac", "");
    }

    protected void loaded(DnPreloadAdCallBack callBack) {
        AdLog.log(true, platform + "插屏广告 加载成功");
        if (callBack != null) {
            // The controller is told the entry's ad_from, not its position.
            callBack.onSuccess(adInfo.getAd_from());
        }
        reportAd(activity, "rads", obvaDexAd, adInfo, "", "", source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "rads", "");
    }

    /**
     * Only the first failure before the ad was shown goes to the controller, which then tries the
     * next entry.
     */
    protected void failed(DnPreloadAdCallBack callBack, int code, String msg) {
        AdLog.log(true, platform + "插屏广告 加载失败: " + code + " " + msg);
        // Log lines and reports are written for every failure; only the controller callback is
        // limited. A second failure is therefore logged and reported but gives no second onError.
        if (!errorReported && !adShown) {
            errorReported = true;
            if (callBack != null) {
                callBack.onError(position, code, msg);
            }
        }
        reportAd(activity, "rade", obvaDexAd, adInfo, "" + code, msg, source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "rade", msg);
    }

    protected void shown() {
        // Being shown closes the failure gate even before the SDK confirms exposure.
        adShown = true;
        notifyAdShown(listener);
    }

    protected void exposed() {
        adShown = true;
        notifyAdExposed(listener);
        reportAd(activity, "exads", obvaDexAd, adInfo, "", "", source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "exads", "");
    }

    protected void clicked() {
        adShown = true;
        notifyAdClicked(listener);
        reportAd(activity, "ckads", obvaDexAd, adInfo, "", "", source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "ckads", "");
    }

    protected void closed() {
        // closed leaves adShown and the controller alone; it only informs the listener and
        // reports.
        notifyAdClosed(listener);
        reportAd(activity, "adclose", obvaDexAd, adInfo, "", "", source, extraInfo);
        reportEvent(platform, source, obvaDexAd, "adclose", "");
    }
}
