/*
 * Loads info-flow template ads for one slot through the ZK ad manager and passes each one, wrapped
 * in ZkTemplateAdWrapper, to a DnPreloadTempAdCallBack. The constructor picks the slot config from
 * dataList at position. loadAd reports the request attempt and builds a ZkAdRequest sized from
 * obvaDexAd's express view dimensions. On a loaded batch it sends one success per ad, followed by
 * padding errors. Request errors, and exceptions thrown while setting up the load, reach the
 * callback with a count of 1 and are also sent to the reporting and tracking events.
 */
package com.obvadex.ad.template;

import android.app.Activity;

import com.obvadex.ad.base.AdLoaderBase;
import com.obvadex.core.utils.AdLog;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadTempAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.main.info.ObvaDexNativeExpressAd;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.managers.ZKAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * description ： 直客信息流模版广告请求封装类
 */
public class ZkInfoTemplateLoader extends AdLoaderBase {

    private Activity activity;
    private ObvaDexAdNative.ObvaDexExpressTemplateListener listener;
    private List<NewAdInfo.DataBean> dataList;
    private int position = 0;

    public ObvaDexAD obvaDexAd;
    private String adTag;
    private NewAdInfo.DataBean dataBean;
    private String extraInfo;
    private String positionId;
    /**
     * Requested ad count; it is only used to pad errors after a successful load, and that step
     * decrements it in place, so later loadAd calls on the same instance start from the reduced
     * value.
     */
    private int adNum;
    /**
     * Rebuilt on every loadAd call from the current slot id and view size.
     */
    private ZkAdRequest adRequest;

    public ZkInfoTemplateLoader(Activity activity, ObvaDexAD obvaDexAd,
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
        this.adNum = adNum;
    }


    @Override
    public void loadAd(DnPreloadTempAdCallBack callBack) {
        reportEvent(activity, "radac", obvaDexAd, dataBean, "", "", adTag, extraInfo);
        try {
            // The annotation is set on the builder only when present, so a null annotation never
            // reaches the request.
            if (obvaDexAd.getAnnotation() != null) {
                adRequest = new ZkAdRequest.Builder().setPositionId(positionId)
                        .setExpressViewWidth(obvaDexAd.getExpressViewWidth())
                        .setExpressViewHeight(obvaDexAd.getExpressViewHeight())
                        .setAnnotation(obvaDexAd.getAnnotation())
                        .build();
            } else {
                adRequest = new ZkAdRequest.Builder().setPositionId(positionId)
                        .setExpressViewWidth(obvaDexAd.getExpressViewWidth())
                        .setExpressViewHeight(obvaDexAd.getExpressViewHeight())
                        .build();
            }

            //调用广告公共库开始拉取广告
            ZKAdManagerHolder.get().createZKAdNative().loadInfoTemplateAd(activity, adRequest, new InfoTemplateAdListener() {
                @Override
                public void onAdError(int code, String message) {
                    AdLog.log(true, "星河信息流模板广告 请求失败！" + " code is：" + code + "  msg: " + message);
                    if (callBack != null) {
                        // A request error accounts for one ad, with count 1, regardless of adNum.
                        callBack.onError(1, message);
                    }
                    reportEvent(activity, "rade", obvaDexAd, dataBean, code + "", message, adTag, extraInfo);
                    trackEvent("直客", adTag, obvaDexAd, "rade", message);
                }

                @Override
                public void onInfoTemplateAdLoad(List<ZKInfoTemplateAd> list) {
                    try {
                        // An empty batch sends nothing to the callback and reports no event; a
                        // null list throws inside this try and is only printed.
                        if (list.size() > 0) {
                            AdLog.log(true, "直客信息流模板广告  记载成功 adList:" + list.size());
                            //存储数据并拼装到模板广告包装类中
                            List<ObvaDexNativeExpressAd> adList = new ArrayList<>();
                            for (ZKInfoTemplateAd ad : list) {
                                ZkTemplateAdWrapper zkTemplateAdWrapper = new ZkTemplateAdWrapper(activity, ad, obvaDexAd,
                                        dataBean, adTag);
                                adList.add(zkTemplateAdWrapper);
                            }
                            for (ObvaDexNativeExpressAd ad : adList) {
                                if (callBack != null) {
                                    callBack.onScuccess(ad);
                                }
                            }
                            reportEvent(activity, "rads", obvaDexAd, dataBean, "", "", adTag, extraInfo);
                            trackEvent("直客", adTag, obvaDexAd, "rads", "");

                            // Padding does not depend on how many ads came back: adNum 3 with one
                            // or two returned ads becomes 2 and sends two onError(1, "ZKNOAD")
                            // calls either way, while adNum 1 sends none.
                            if (adNum > 1) {
                                adNum -= 1;
                                AdLog.log(true, "星河信息流模板广告 adCount：" + adNum);
                                for (int i = 0; i < adNum; i++) {
                                    callBack.onError(1, "ZKNOAD");
                                }
                            }

                        }
                    } catch (Throwable e) {
                        // Exceptions thrown while wrapping or delivering ads, including those from
                        // the callback, are printed and not reported.
                        e.printStackTrace();
                    }

                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
            String error = e.getMessage();
            if (callBack != null) {
                // Any exception while building the request or starting the load becomes a
                // single-count error, reported with code 10002.
                callBack.onError(1, error);
            }
            reportEvent(activity, "rade", obvaDexAd, dataBean, "10002", error, adTag, extraInfo);
            trackEvent("直客", adTag, obvaDexAd, "rade", error);
        }

        // Tracked after both the try and the catch path, so the attempt is recorded even when
        // setup threw.
        trackEvent("直客", adTag, obvaDexAd, "radac", "");
    }

    @Override
    public void release() {
    }
}
