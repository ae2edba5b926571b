/*
 * Adapts a TTNativeExpressAd to the ObvaDexNativeExpressAd interface so callers can render, show
 * and destroy it without handling the TT SDK types. Rendering, view, interaction type and destroy
 * calls pass straight through to the wrapped ad. setExpressInteractionListener and
 * setVideoAdListener register SDK listeners that log each event and forward it to the caller's
 * listener when one is given. Clicks, shows and dislike closes are also reported using the data
 * bean, tag and extra info captured at construction.
 */
package com.obvadex.ad.template;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.core.utils.AdLog;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;

/**
 * description ： 穿山甲信息流模版广告包装类。
 */
public class TtTemplateAdWrapper extends AdTemplateBase implements ObvaDexNativeExpressAd {

    /**
     * Serves as the reporting context and, in setExpressInteractionListener, as the Activity that
     * the dislike dialog is attached to.
     */
    private Context context;
    private ObvaDexAD obvaDexAd;
    private TTNativeExpressAd expressAd;
    private NewAdInfo.DataBean dataBean;
    private String adTag;
    /**
     * Read from dataBean once, so every reported event carries the same extra info.
     */
    private String extraInfo;

    public TtTemplateAdWrapper(Context context, TTNativeExpressAd expressAd, ObvaDexAD obvaDexAd,
                               NewAdInfo.DataBean dataBean, String adTag) {
        this.context = context;
        this.expressAd = expressAd;
        this.obvaDexAd = obvaDexAd;
        this.dataBean = dataBean;
        this.adTag = adTag;
        // dataBean must be non-null, since its extra info is read here rather than per event.
        extraInfo = dataBean.getExtra_info();
    }

    @Override
    public void destroy() {
        // Delegates release to the wrapped ad; the stored context, data bean and listeners are not
        // cleared here.
        expressAd.destroy();
    }

    @Override
    public View getExpressAdView() {
        return expressAd.getExpressAdView();
    }

    @Override
    public int getInteractionType() {
        return expressAd.getInteractionType();
    }

    @Override
    public int getAdFrom() {
        // Constant that is the same for every wrapped ad and does not depend on expressAd.
        return 3;
    }

    @Override
    public void render() {
        expressAd.render();
    }

    /**
     * 广告交互
     */
    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener expressListener) {
        // Each callback checks expressListener for null, so with a null listener SDK events are
        // still logged, and clicks and shows are still reported.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                //广告被点击
                AdLog.log(true, "穿山甲信息流模板广告 onAdClicked");
                if (expressListener != null) {
                    expressListener.onAdClicked();
                }
                // The caller is notified first, then the same event code goes to both reportEvent
                // and trackEvent.
                reportEvent(context, "ckads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("穿山甲", adTag, obvaDexAd, "ckads", "");
            }

            @Override
            public void onAdShow(View view, int i) {
                //广告展示
                AdLog.log(true, "穿山甲信息流模板广告 onAdShow");
                if (expressListener != null) {
                    expressListener.onAdShow();
                }
                reportEvent(context, "exads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                trackEvent("穿山甲", adTag, obvaDexAd, "exads", "");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                //广告渲染失败
                AdLog.log(true, "穿山甲信息流模板广告 onRenderFail");
                if (expressListener != null) {
                    // Render failures pass the SDK's message and code through unchanged and,
                    // unlike clicks and shows, are not reported as events.
                    expressListener.onRenderFail(s, i);
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                //广告渲染成功
                AdLog.log(true, "穿山甲信息流模板广告 onRenderSuccess");
                if (expressListener != null) {
                    expressListener.onRenderSuccess();
                }
            }
        });

        //设置 dislike相关监听
        try {
            // The cast requires context to be an Activity; otherwise the exception is caught
            // below, the interaction listener set above stays in place, and no close events are
            // delivered.
            expressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    //穿山甲模板广告 广告关闭
                    AdLog.log(true, "穿山甲信息流模板广告 onAdClosed");
                    // Choosing any dislike option counts as a close, while showing or cancelling
                    // the dialog does nothing.
                    if (expressListener != null) {
                        expressListener.onAdClose();
                    }
                    reportEvent(context, "adclose", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                    trackEvent("穿山甲", adTag, obvaDexAd, "adclose", "");
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        // Every video event except progress updates is logged and forwarded when videoAdListener
        // is non-null; none of them is reported as an event.
        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                AdLog.log(true, "穿山甲信息流模板广告 onVideoLoad");
                if (videoAdListener != null) {
                    videoAdListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                AdLog.log(true, "穿山甲信息流模板广告onVideoError");
                if (videoAdListener != null) {
                    // The SDK's extraCode is dropped, and a fixed message is sent along with the
                    // error code.
                    videoAdListener.onVideoError(errorCode, "信息流模板视频播放广告发生了错误！");
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                AdLog.log(true, "穿山甲信息流模板广告 onVideoAdStartPlay");
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdStartPlay();
                }
            }

            @Override
            public void onVideoAdPaused() {
                AdLog.log(true, "穿山甲信息流模板广告 onVideoAdPaused");
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdPaused();
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                AdLog.log(true, "穿山甲信息流模板广告 onVideoAdContinuePlay");
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoAdComplete() {
                AdLog.log(true, "穿山甲信息流模板广告 onVideoAdComplete");
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdComplete();
                }
            }

            @Override
            public void onClickRetry() {
                AdLog.log(true, "穿山甲信息流模板广告 onClick");
                if (videoAdListener != null) {
                    videoAdListener.onClickRetry();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }
        });
    }
}
