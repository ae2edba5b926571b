/*
 * Wraps a Kuaishou feed ad as the module's template ad. The view is fetched from the SDK on first
 * use and cached, and render() reports success or failure only from whether a view came back.
 * setExpressInteractionListener stores the caller's listener and installs an SDK listener that
 * forwards click, show and dislike to it, then uploads and tracks each event. Set the listener
 * before render(), because render() returns silently when none is stored.
 */
package com.obvadex.ad.template;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.core.utils.AdLog;

/**
 * description ： 快手信息流模版广告包装类。
 */
public class KsTemplateAdWrapper extends AdTemplateBase implements ObvaDexNativeExpressAd {

    private Activity activity;
    private KsFeedAd feedAd;
    private ObvaDexAD obvaDexAd;
    private NewAdInfo.DataBean dataBean;
    private String adTag;
    private String extraInfo;
    private View feedView;
    private ExpressAdInteractionListener expressListener;

    public KsTemplateAdWrapper(Activity activity, KsFeedAd feedAd, ObvaDexAD obvaDexAd,
                               NewAdInfo.DataBean dataBean, String adTag) {
        this.activity = activity;
        this.feedAd = feedAd;
        this.obvaDexAd = obvaDexAd;
        this.dataBean = dataBean;
        this.adTag = adTag;
        // Read once here; a null dataBean makes the constructor throw.
        extraInfo = dataBean.getExtra_info();
    }

    @Override
    public View getExpressAdView() {
        // Caching means render() and callers share one view instance; after destroy() clears it,
        // the next call asks the SDK for a fresh view.
        if (feedView == null) {
            feedView = feedAd.getFeedView(activity);
        }
        return feedView;
    }

    @Override
    public int getInteractionType() {
        // Taken from the SDK per ad, unlike the direct-ad wrapper's fixed value.
        return feedAd.getInteractionType();
    }

    @Override
    public int getAdFrom() {
        return dataBean.getAd_from();
    }

    /**
     * The SDK renders the view when it is made, so rendering is getting the view.
     */
    @Override
    public void render() {
        View view = getExpressAdView();
        // Without a listener the view is still fetched and cached, but no outcome is reported.
        if (expressListener == null) {
            return;
        }
        if (view != null) {
            expressListener.onRenderSuccess();
        } else {
            // -1 is the code this wrapper uses for "no view".
            expressListener.onRenderFail("快手信息流模板广告没有视图", -1);
        }
    }

    /**
     * The SDK keeps nothing that needs releasing; the view is dropped.
     */
    @Override
    public void destroy() {
        feedView = null;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        // Each call replaces the stored listener and installs a new SDK listener that captures
        // this same parameter.
        expressListener = listener;
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLog.log(true, "快手信息流模板广告 onAdClicked");
                // A null listener is allowed; the event is still logged, uploaded and tracked.
                if (listener != null) {
                    listener.onAdClicked();
                }
                // "ckads" goes both to the upload with the ad's data and to the per-platform
                // track; the direct wrapper uses the same event names.
                reportEvent(activity, "ckads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("快手", adTag, obvaDexAd, "ckads", "");
            }

            @Override
            public void onAdShow() {
                AdLog.log(true, "快手信息流模板广告 onAdShow");
                if (listener != null) {
                    listener.onAdShow();
                }
                reportEvent(activity, "exads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("快手", adTag, obvaDexAd, "exads", "");
            }

            @Override
            public void onDislikeClicked() {
                // A dislike counts as a close: the caller hears onAdClose and it is reported as
                // "adclose".
                AdLog.log(true, "快手信息流模板广告 onAdClosed");
                if (listener != null) {
                    listener.onAdClose();
                }
                reportEvent(activity, "adclose", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("快手", adTag, obvaDexAd, "adclose", "");
            }

            // The download tips dialog events are neither forwarded nor reported.
            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }

    /**
     * Kuaishou feed ads give no player events, so videoAdListener is never called.
     */
    @Override
    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
    }
}
