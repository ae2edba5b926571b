/*
 * Loads and shows one full-screen video ad, taking its settings from the list entry at index,
 * through the ad SDK's TTAdNative. preload first records a request event, then initialises the SDK
 * through AdSdkManager with the entry's app id; when that succeeds, loadAd builds an AdSlot and
 * requests the ad. The SDK's load, cache, show, click, skip, complete and close callbacks are
 * passed to the listener through BaseAdLoader's notify methods, and each is recorded with
 * trackEvent and trackStatus. show only works after a load callback has stored fullScreenVideoAd.
 */
package com.obvadex.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.config.AdConfig2;

import java.util.List;

public class FullScreenVideoAdLoader extends BaseAdLoader {
    private Activity activity;
    /**
     * Set by the first load error that comes before playback, so any later error goes to the
     * listener instead of to the preload callback.
     */
    private boolean loadFailed;
    private TTAdNative adNative;
    private String adPosition;
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Set by the show, click, complete and skip callbacks. From then on, load errors are passed to
     * the listener rather than to the preload callback.
     */
    private boolean adPlayed;
    public ObvaDexAD obvaDexAd;
    private int downloadTip;
    private String appId;
    private String positionId;
    private String extraInfo;
    /**
     * Position of this loader's entry in adList, and also the value handed back in every preload
     * error callback.
     */
    private int index = 0;
    private int orientation;
    private NewAdInfo.DataBean adInfo;
    private List<NewAdInfo.DataBean> adList;
    private ObvaDexAdNative.FullSreenVideoListener listener;

    public FullScreenVideoAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.FullSreenVideoListener listener, List<NewAdInfo.DataBean> adList, int index, String adPosition) {
        this.listener = listener;
        this.adList = adList;
        this.index = index;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.adPosition = adPosition;
        // index must be a valid position in adList, and the entry must have union info, or the
        // constructor throws before any field below is set.
        adInfo = adList.get(index);
        extraInfo = adInfo.getExtra_info();
        downloadTip = adInfo.getDownload_tip();
        appId = adInfo.getUnionInfo().getAppId();
        positionId = adInfo.getUnionInfo().getPositionId();
        orientation = obvaDexAd.getOrientation();
        // A value of 0 from obvaDexAd means no orientation was set, so for example 0 becomes 1,
        // while 2 is kept as it is.
        if (orientation == 0) {
            //未设置方向时默认竖屏
            orientation = 1;
        }
    }

    /**
     * Called only from the SDK init success callbacks in preload. It creates a fresh TTAdNative
     * each time, replacing any earlier one, and sends one request whose results arrive in the
     * anonymous listener below.
     */
    private void loadAd(final DnPreloadAdCallBack callBack) {
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                //期望模板广告view的size,单位dp
                .setExpressViewAcceptedSize(AdConfig2.getInstance().expressWidth,
                        AdConfig2.getInstance().expressHeight)
                .setOrientation(orientation)
                .build();

        //请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String s) {
                AdLog.log(true, "穿山甲全屏视频广告 onError: s:" + s + "  code值为：" + code);
                // Only the first error that comes before any playback goes to the preload
                // callback, with index so the caller can tell which list entry failed. A second
                // error, or one after the ad has played, goes to notifyError on the listener.
                if (!adPlayed && !loadFailed) {
                    loadFailed = true;
                    if (callBack != null) {
                        callBack.onError(index, code, s);
                    }
                } else {
                    notifyError(code, s, listener);
                }
                // The error event and status are recorded in both branches.
                trackEvent(activity, "rade",
                        obvaDexAd, adInfo, code + "", s, adPosition, extraInfo);
                trackStatus("穿山甲", adPosition, obvaDexAd, "rade", s);
            }

            //视频广告加载成功的回调
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLog.log(true, "穿山甲全屏视频广告 ：onFullScreenVideoAdLoad ");
                // The ad is stored as soon as it loads, so show can display it before caching has
                // finished.
                fullScreenVideoAd = ad;
                notifyLoad(listener);
                trackEvent(activity, "rads",
                        obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                trackStatus("穿山甲", adPosition, obvaDexAd, "rads", "");
            }

            //视频广告缓存完毕的回调，此处只记录日志
            @Override
            public void onFullScreenVideoCached() {
                AdLog.log(true, "穿山甲全屏视频广告：onFullScreenVideoCached ");
            }

            //视频广告完全缓存完毕的回调，在这里通知预加载成功
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                AdLog.log(true, "穿山甲全屏视频广告：onFullScreenVideoCached new");
                fullScreenVideoAd = ad;
                if (callBack != null) {
                    // Preload success is reported here, once the video is fully cached, rather
                    // than at onFullScreenVideoAdLoad. A caller waiting on the callback therefore
                    // waits for the cached video.
                    callBack.onSuccess(3);
                }
                notifyCached(listener);
            }
        });
    }

    /**
     * Starts the load chain: record the request, initialise the SDK, then loadAd on success. Every
     * result comes back later through callBack and the listener; nothing is returned.
     */
    public void preload(final DnPreloadAdCallBack callBack) {
        trackEvent(activity, "radac",
                obvaDexAd, adInfo, "", "", adPosition, extraInfo);
        try {
            // downloadTip 0 passes false as the third init argument, and any other value passes
            // true. Apart from that flag, the two branches are identical.
            if (downloadTip == 0) {
                AdSdkManager.init(activity, appId, false, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        loadAd(callBack);
                    }

                    @Override
                    public void initFail(String error) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                        // Init failure does not set loadFailed. It reaches the callback directly,
                        // with the same index as load errors.
                        if (callBack != null) {
                            callBack.onError(index, 10003, error);
                        }
                        trackEvent(activity, "rade",
                                obvaDexAd, adInfo, "10018", error + "", adPosition, extraInfo);
                        trackStatus("穿山甲", adPosition, obvaDexAd, "rade", error);
                    }
                });
            } else {
                AdSdkManager.init(activity, appId, true, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        loadAd(callBack);
                    }

                    @Override
                    public void initFail(String error) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                        if (callBack != null) {
                            callBack.onError(index, 10003, error);
                        }
                        trackEvent(activity, "rade",
                                obvaDexAd, adInfo, "10018", error + "", adPosition, extraInfo);
                        trackStatus("穿山甲", adPosition, obvaDexAd, "rade", error);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String errodMsg = e.getMessage();
            if (callBack != null) {
                callBack.onError(index, 10002, errodMsg);
            }
            trackEvent(activity, "rade", obvaDexAd, adInfo, "10002", errodMsg + "", adPosition, extraInfo);
            trackStatus("穿山甲", adPosition, obvaDexAd, "rade", errodMsg);
        }
        // Runs after init has been started, whether or not the catch branch ran.
        trackStatus("穿山甲", adPosition, obvaDexAd, "radac", "");
    }

    /**
     * Does nothing if no ad has loaded yet. Each call sets a new interaction listener on the
     * stored ad before showing it in activity.
     */
    public void show() {
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    AdLog.log(true, "穿山甲全屏视频广告 onAdShow");
                    // Marking the ad as played here means any later load error skips the preload
                    // callback.
                    adPlayed = true;
                    notifyShow(listener);
                    trackEvent(activity, "exads",
                            obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                    trackStatus("穿山甲", adPosition, obvaDexAd, "exads", "");
                }

                @Override
                public void onAdVideoBarClick() {
                    AdLog.log(true, "穿山甲全屏视频广告 onAdClick");
                    adPlayed = true;
                    notifyClick(listener);
                    trackEvent(activity, "ckads",
                            obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                    trackStatus("穿山甲", adPosition, obvaDexAd, "ckads", "");
                }

                @Override
                public void onAdClose() {
                    // Close does not set adPlayed; it only notifies the listener and records the
                    // close.
                    AdLog.log(true, "穿山甲全屏视频广告 onAdClose");
                    notifyClose(listener);
                    trackEvent(activity, "adclose",
                            obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                    trackStatus("穿山甲", adPosition, obvaDexAd, "adclose", "");
                }

                @Override
                public void onVideoComplete() {
                    AdLog.log(true, "穿山甲全屏视频广告 onVideoComplete");
                    adPlayed = true;
                    notifyComplete(listener);
                    trackEvent(activity, "exadvs",
                            obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                    trackStatus("穿山甲", adPosition, obvaDexAd, "exadvs", "");
                }

                @Override
                public void onSkippedVideo() {
                    AdLog.log(true, "穿山甲全屏视频广告 onSkippedVideo");
                    adPlayed = true;
                    notifySkip(listener);
                    trackEvent(activity, "adskip",
                            obvaDexAd, adInfo, "", "", adPosition, extraInfo);
                    trackStatus("穿山甲", adPosition, obvaDexAd, "adskip", "");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
    }

    public void destroy() {}
}
