/*
 * Wraps a direct-customer template ad, whose SDK object renders itself and reports the outcome
 * through its own listener. setExpressInteractionListener installs one SDK listener that forwards
 * render, show, click and close to the caller. Only show, click and close are also uploaded and
 * tracked. The caller's listener is not kept in a field, so every outcome reaches the caller only
 * through that SDK listener.
 */
package com.obvadex.ad.template;

import android.app.Activity;
import android.view.View;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.utils.AdLog;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;

/**
 * description ： 直客信息流模版广告包装类。
 */
public class ZkTemplateAdWrapper extends AdTemplateBase implements ObvaDexNativeExpressAd {

    /** Direct ads open a link when tapped (the platforms' "browser" interaction type). */
    private static final int INTERACTION_BROWSER = 2;

    private Activity activity;
    private ZKInfoTemplateAd templateAd;
    private ObvaDexAD obvaDexAd;
    private NewAdInfo.DataBean dataBean;
    private String adTag;
    private String extraInfo;

    public ZkTemplateAdWrapper(Activity activity, ZKInfoTemplateAd templateAd, ObvaDexAD obvaDexAd,
                               NewAdInfo.DataBean dataBean, String adTag) {
        this.activity = activity;
        this.templateAd = templateAd;
        this.obvaDexAd = obvaDexAd;
        this.dataBean = dataBean;
        this.adTag = adTag;
        extraInfo = dataBean.getExtra_info();
    }

    @Override
    public View getExpressAdView() {
        return templateAd.getView();
    }

    @Override
    public int getInteractionType() {
        // Fixed for every direct ad rather than read from the ad or its data.
        return INTERACTION_BROWSER;
    }

    @Override
    public int getAdFrom() {
        return dataBean.getAd_from();
    }

    @Override
    public void render() {
        // The result arrives later via onRenderSuccess or onRenderFail of the listener installed
        // by setExpressInteractionListener.
        templateAd.render(activity);
    }

    @Override
    public void destroy() {
        templateAd.destroy();
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        // Each call installs a new SDK listener that captures the given listener; passing null
        // still keeps the reporting of show, click and close.
        templateAd.setInteractionListener(new ZKInfoTemplateAd.InteractionListener() {
            @Override
            public void onRenderSuccess() {
                AdLog.log(true, "直客信息流模板广告 onRenderSuccess");
                if (listener != null) {
                    listener.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(int code, String msg) {
                // Render outcomes are logged and forwarded but never uploaded or tracked.
                AdLog.log(true, "直客信息流模板广告 onRenderFail");
                if (listener != null) {
                    // The SDK gives (code, msg) while the module's listener takes (msg, code), so
                    // the arguments are swapped here.
                    listener.onRenderFail(msg, code);
                }
            }

            @Override
            public void onAdShow() {
                AdLog.log(true, "直客信息流模板广告 onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                // Exposure is reported both to the upload, with the ad's data and extra info, and
                // to the per-platform track.
                reportEvent(activity, "exads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("直客", adTag, obvaDexAd, "exads", "");
            }

            @Override
            public void onAdClicked() {
                AdLog.log(true, "直客信息流模板广告 onAdClicked");
                if (listener != null) {
                    listener.onAdClicked();
                }
                reportEvent(activity, "ckads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("直客", adTag, obvaDexAd, "ckads", "");
            }

            @Override
            public void onAdClose() {
                // A close is forwarded and reported as "adclose", as the Kuaishou wrapper does for
                // a dislike.
                AdLog.log(true, "直客信息流模板广告 onAdClosed");
                if (listener != null) {
                    listener.onAdClose();
                }
                reportEvent(activity, "adclose", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("直客", adTag, obvaDexAd, "adclose", "");
            }
        });
    }

    /**
     * Direct ads are images, so videoAdListener is never called.
     */
    @Override
    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
    }
}
