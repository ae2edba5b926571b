/*
 * Loads feed template ads for one ad slot through the KsAdSDK load manager and passes each
 * returned ad, wrapped in KsTemplateAdWrapper, to a DnPreloadTempAdCallBack. The constructor picks
 * the slot config out of dataList at position and caches its extra info, app id and position id.
 * loadAd then reports the request, initializes the SDK when needed, and builds a scene asking for
 * adNum ads. It routes success, shortfall and failure to the callback together with reporting and
 * tracking events. Each error call carries how many requested ads it accounts for.
 */
package com.obvadex.ad.template;

import android.app.Activity;

import com.obvadex.ad.base.AdLoaderBase;
import com.obvadex.core.utils.AdLog;
import com.obvadex.ad.util.AdSdkManager2;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadTempAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 快手 信息流模版广告请求封装类
 */
public class KsFeedTemplateLoader extends AdLoaderBase {

    private Activity activity;
    private ObvaDexAdNative.ObvaDexExpressTemplateListener listener;
    private List<NewAdInfo.DataBean> dataList;
    private int position = 0;

    public ObvaDexAD obvaDexAd;
    private String adTag;
    private NewAdInfo.DataBean dataBean;
    private String extraInfo;
    private String appId;
    private String positionId;
    /**
     * Number of ads requested from the SDK, and the count the callback is told about when the
     * whole request fails.
     */
    private int adNum;
    //本次请求缺少的广告数量
    private int remainingCount;

    public KsFeedTemplateLoader(Activity activity, ObvaDexAD obvaDexAd,
                                ObvaDexAdNative.ObvaDexExpressTemplateListener listener,
                                List<NewAdInfo.DataBean> dataList, int position, String adTag,
                                int adNum) {
        this.listener = listener;
        this.dataList = dataList;
        this.position = position;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.adTag = adTag;
        // Throws if position is outside dataList, so the caller must pass the index of an existing
        // slot config.
        dataBean = dataList.get(this.position);
        extraInfo = dataBean.getExtra_info();
        positionId = dataBean.getUnionInfo().getPositionId();
        appId = dataBean.getUnionInfo().getAppId();
        this.adNum = adNum;
        AdLog.log(true, "KS 信息流模板feedAdCount:" + adNum);

    }

    @Override
    public void loadAd(DnPreloadTempAdCallBack callBack) {
        reportEvent(activity, "radac", obvaDexAd, dataBean, "", "", adTag, extraInfo);
        try {
            // Initializes the shared SDK manager with this slot's app id, only when nothing has
            // initialized it yet.
            if (!AdSdkManager2.getInstance().isInit) {
                AdSdkManager2.getInstance().init(activity, appId);
            }
            // positionId must be numeric; a parse failure lands in the catch below and is sent as
            // one error covering all adNum ads, reported with code 10002.
            KsScene scene = new KsScene.Builder(Long.parseLong(positionId)).adNum(adNum).build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    AdLog.log(true, "快手信息流模板广告  加载失败:" + msg);
                    if (callBack != null) {
                        // The whole request failed, so a single error accounts for all adNum ads.
                        callBack.onError(adNum, msg);
                    }
                    reportEvent(activity, "rade", obvaDexAd, dataBean, code + "", msg + "", adTag, extraInfo);
                    trackEvent("快手", adTag, obvaDexAd, "rade", msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // An empty or null list is reported as a single error covering adNum.
                    if (list != null && list.size() > 0) {
                        AdLog.log(true, "快手信息流模板广告  记载成功 adList:" + list.size());
                        remainingCount = adNum - list.size();
                        List<ObvaDexNativeExpressAd> adList = new ArrayList<>();
                        for (KsFeedAd ad : list) {
                            KsTemplateAdWrapper ksTemplateAdWrapper = new KsTemplateAdWrapper(activity, ad, obvaDexAd,
                                    dataBean, adTag);
                            adList.add(ksTemplateAdWrapper);
                        }
                        for (ObvaDexNativeExpressAd ad : adList) {
                            callBack.onScuccess(ad);
                        }
                        reportEvent(activity, "rads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                        trackEvent("快手", adTag, obvaDexAd, "rads", "");
                        // Pads the shortfall with single-count errors: adNum 3 and one returned ad
                        // give one onScuccess and then two onError(1, "KS NO AD") calls. If more
                        // ads come back than were requested, remainingCount is negative and none
                        // are sent.
                        if (remainingCount > 0) {
                            for (int i = 0; i < remainingCount; i++) {
                                callBack.onError(1, "KS NO AD");
                            }
                        }
                    } else if (callBack != null) {
                        callBack.onError(adNum, "KS NO AD");
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            String error = e.getMessage();
            if (callBack != null) {
                callBack.onError(adNum, error);
            }
            reportEvent(activity, "rade", obvaDexAd, dataBean, "10002", error + "", adTag, extraInfo);
            trackEvent("快手", adTag, obvaDexAd, "rade", error);
        }

        // Runs after both the try and the catch path, so the request-attempt event is tracked
        // whether or not setting up the load threw.
        trackEvent("快手", adTag, obvaDexAd, "radac", "");
    }

    @Override
    public void release() {
    }
}
