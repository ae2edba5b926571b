/*
 * Requests a splash ad for one configured entry: preloadAd logs and reports the request, empties
 * obvaDexAd's container, initialises the ad SDK through AdSdkManager with the entry's app id, and
 * on init success moves on to loadSplash. loadSplash builds an AdSlot from the entry's position id
 * and asks the SDK's native loader for a splash ad, passing the configured splash timeout. Init
 * failures, thrown exceptions, load errors and timeouts go to the preload callback together with
 * dataIndex. A loaded ad is put in the container, and its show, click, skip and end events go to
 * listener. Each stage is also reported through reportAdEvent and reportUnionEvent.
 */
package com.obvadex.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.utils.AdShowReporter;
import com.obvadex.core.utils.AppInfo;
import com.obvadex.core.utils.AppUtils;

import java.util.List;

/**
 * Loads one splash ad for the entry at dataIndex through the com.bytedance.sdk.openadsdk SDK. It
 * puts the ad into obvaDexAd's container and reports each step to listener and the reporting
 * helpers.
 */
public class SplashPreloader extends BaseAdLoader {

    private Activity activity;
    private String adSource;
    private String unionAppId;
    private String runningAppId;
    private String positionId;
    /**
     * Receives the type, loaded, present, click and dismiss notices once an ad has loaded;
     * failures go to the DnPreloadAdCallBack instead.
     */
    private ObvaDexAdNative.SplashListener listener;
    private List<NewAdInfo.DataBean> dataList;
    /**
     * Index into dataList of the entry this loader serves; it is also the first argument of every
     * callBack.onError, so the caller can tell which entry failed.
     */
    private int dataIndex = 0;
    private NewAdInfo.DataBean dataBean;
    private TTAdNative adNative;
    private String extraInfo;
    public ObvaDexAD obvaDexAd;
    /**
     * Zero picks the init call with false as its third argument; any other value picks true.
     */
    private int downloadTip;

    /**
     * Reads the entry at dataIndex straight away, so dataIndex must lie within dataList and the
     * entry's union info must be non-null, or the constructor throws before anything is reported.
     */
    public SplashPreloader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.SplashListener listener,
                           List<NewAdInfo.DataBean> dataList, int dataIndex, String adSource) {
        this.listener = listener;
        this.dataList = dataList;
        this.dataIndex = dataIndex;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.adSource = adSource;
        dataBean = dataList.get(dataIndex);
        unionAppId = dataBean.getUnionInfo().getAppId();
        extraInfo = this.dataBean.getExtra_info();
        positionId = dataBean.getUnionInfo().getPositionId();
        downloadTip = dataBean.getDownload_tip();
    }

    /**
     * callBack may be null, because every use of it is null-checked. Success never reaches
     * callBack from here: the SDK init callbacks carry the flow on to loadSplash.
     */
    public void preloadAd(DnPreloadAdCallBack callBack) {
        AdLog.log(true, "TT appid:" + unionAppId);
        AdLog.log(true, "TT position:" + positionId);
        // The radac ad event is sent before any other work, so it is counted even when init or
        // loading later fails.
        reportAdEvent(activity, "radac",
                obvaDexAd, dataBean, "", "", adSource, extraInfo);
        try {
            // Empties the container first, so the splash view added on load becomes its only
            // child; a null view is simply skipped at this point.
            if (obvaDexAd.getView() != null) {
                obvaDexAd.getView().removeAllViews();
            }
            // In the code shown, this value feeds only the log line that follows.
            runningAppId = AppInfo.getAppId();
            AdLog.log(true, "当前正在运行的Appid" + runningAppId);
            boolean isMainTread = AppUtils.isMainThread();
            if (isMainTread) {
                AdLog.log(true, "当前app运行在主线程");
            } else {
                AdLog.log(true, "当前app没有运行在主线程");
            }
            // Both branches give AdSdkManager.init the same callbacks and differ only in the
            // boolean: downloadTip 0 passes false, while downloadTip 1 or any other value passes
            // true.
            if (downloadTip == 0) {
                AdSdkManager.init(activity, unionAppId, false, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功:" + System.currentTimeMillis());
                        // Goes through the static startLoad with the outer instance, because this
                        // inside the anonymous callback refers to the callback object.
                        startLoad(SplashPreloader.this, callBack);
                    }

                    @Override
                    public void initFail(String msg) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + msg);
                        if (callBack != null) {
                            // Init failure passes 10003 to the caller but reports 10018 with the
                            // SDK message, so the two codes differ for the same event.
                            callBack.onError(dataIndex, 10003, msg);
                        }
                        reportAdEvent(activity, "rade", obvaDexAd,
                                dataBean, "10018", "" + msg, adSource, extraInfo);//穿山甲初始化失败
                        reportUnionEvent("穿山甲", adSource, obvaDexAd,
                                "rade", msg);
                    }
                });
            } else {
                AdSdkManager.init(activity, unionAppId, true, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        startLoad(SplashPreloader.this, callBack);
                    }

                    @Override
                    public void initFail(String msg) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + msg);
                        if (callBack != null) {
                            callBack.onError(dataIndex, 10003, msg);
                        }
                        reportAdEvent(activity, "rade", obvaDexAd,
                                dataBean, "10018", "" + msg, adSource, extraInfo);//穿山甲初始化失败
                        reportUnionEvent("穿山甲", adSource, obvaDexAd,
                                "rade", msg);
                    }
                });
            }
        } catch (Throwable exception) {
            // Anything thrown while clearing the view or starting init lands here and goes to the
            // caller as 10002. The exception message may be null, in which case the report carries
            // the text null through string concatenation.
            exception.printStackTrace();
            String message = exception.getMessage();
            if (callBack != null) {
                callBack.onError(dataIndex, 10002, message);
            }
            reportAdEvent(activity, "rade", obvaDexAd,
                    dataBean, "10002", "" + message, adSource, extraInfo);//穿山甲开屏异常
            reportUnionEvent("穿山甲", adSource, obvaDexAd, "rade",
                    message);
        }
        // Runs after the try/catch on every path, including after the catch, so each call ends
        // with a radac union event whether or not init started.
        reportUnionEvent("穿山甲", adSource, obvaDexAd,
                "radac", "");
    }

    /**
     * Lets the anonymous init callbacks call loadSplash on the outer object.
     */
    private static void startLoad(SplashPreloader splashPreloader, DnPreloadAdCallBack callBack) {
        splashPreloader.loadSplash(callBack);
    }

    /**
     * Must run only after AdSdkManager.init has succeeded, because it asks AdSdkManager for the ad
     * manager that creates the native loader for activity.
     */
    private void loadSplash(DnPreloadAdCallBack callBack) {
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        // Requests the entry's position id with deep links allowed and an accepted image size of
        // 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The splash timeout from AdConfig2 is passed as the last argument of loadSplashAd.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                AdLog.log(true, "穿山甲开屏广告 onError: " + ("code:" + code + " msg:" + message));
                if (callBack != null) {
                    // The SDK's own code goes only into the report; the caller always receives
                    // 10003 with the SDK message.
                    callBack.onError(dataIndex, 10003, message);
                }
                reportAdEvent(activity, "rade", obvaDexAd,
                        dataBean, "" + code, "" + message, adSource, extraInfo);//穿山甲开屏
                reportUnionEvent("穿山甲", adSource, obvaDexAd,
                        "rade", message);
            }

            @Override
            public void onTimeout() {
                AdLog.log(true, "穿山甲开屏广告 : 广告请求超时");
                if (callBack != null) {
                    // A timeout is reported as 10004 but passed to the caller as 10003, like the
                    // other load failures.
                    callBack.onError(dataIndex, 10003, "广告请求超时!");
                }
                reportAdEvent(activity, "rade", obvaDexAd,
                        dataBean, "10004", "广告请求超时!", adSource, extraInfo);//穿山甲开屏
                reportUnionEvent("穿山甲", adSource, obvaDexAd, "rade"
                        , "广告请求超时!");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                AdLog.log(true, "穿山甲开屏广告 onSplashAdLoad");
                // rads is reported before the null check, so it is sent even when the SDK hands
                // back no ad.
                reportAdEvent(activity, "rads", obvaDexAd, dataBean, "", "", adSource, extraInfo);//穿山甲开屏广告响应成功
                // A null ad ends the handling here, before any view is added or listener is
                // notified.
                if (ad == null) {
                    return;
                }
                View splashView = ad.getSplashView();
                // obvaDexAd's container view is used here without a null check, so it must be set
                // by now.
                obvaDexAd.getView().addView(splashView);
                // setNotAllowSdkCountdown is called only when obvaDexAd has a skip view of its
                // own.
                if (obvaDexAd.getSkipView() != null) {
                    ad.setNotAllowSdkCountdown();
                }

                // Each interaction event becomes a notify call on listener plus reports named
                // after that event.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        AdLog.log(true, "穿山甲开屏广告 onAdClicked: " + type);
                        reportAdEvent(activity, "ckads", obvaDexAd,
                                dataBean, "", "", adSource, extraInfo);
                        notifyClicked(listener);
                        reportUnionEvent("穿山甲", adSource, obvaDexAd, "ckads",
                                "");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdLog.log(true, "穿山甲开屏广告  onPresent");
                        reportAdEvent(activity, "exads", obvaDexAd, dataBean, "", "", adSource, extraInfo);//穿山甲展示
                        notifyPresent(listener);
                        reportUnionEvent("穿山甲", adSource,
                                obvaDexAd, "exads", "");
                        // Show is the only event that is also passed to AdShowReporter, on top of
                        // its exads reports.
                        AdShowReporter.report(activity, obvaDexAd);
                    }

                    @Override
                    public void onAdSkip() {
                        AdLog.log(true, "穿山甲开屏广告 OnADDismissed skip");
                        // Skip and time-over both end in notifyDismissed, so listener sees a
                        // single dismiss either way. Only skip sends the adskip ad event;
                        // time-over sends just an adclose union event.
                        notifyDismissed(listener);
                        reportAdEvent(activity, "adskip", obvaDexAd,
                                dataBean, "", "", adSource, extraInfo);//穿山甲跳过开屏广告
                        reportUnionEvent("穿山甲", adSource, obvaDexAd,
                                "adskip", "");
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdLog.log(true, "穿山甲开屏广告 OnADDismissed ");
                        notifyDismissed(listener);
                        reportUnionEvent("穿山甲", adSource,
                                obvaDexAd, "adclose", "");
                    }
                });
                // Download events are only logged here, and the progress callback does nothing.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        AdLog.log(true, "穿山甲开屏广告 绑定下载监听回调 ");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        //下载进度回调
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        //下载暂停的回调
                        AdLog.log(true, "穿山甲开屏广告 下载暂停回调 fileName: " + fileName + " appName:" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        //下载失败的回调
                        AdLog.log(true, "穿山甲开屏广告 下载失败回调 fileName: " + fileName +
                                " appName:" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        //下载完成的回调
                        AdLog.log(true, "穿山甲开屏广告 下载完成回调 fileName: " + fileName +
                                " appName:" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        //安装完成的回调
                        AdLog.log(true, "穿山甲开屏广告 安装完成回调 fileName: " + fileName
                                + " appName:" + appName);

                    }
                });

                // notifyAdType runs before notifyLoaded, so listener receives the type 3 before
                // the loaded notice.
                notifyAdType("3", listener);
                notifyLoaded(listener);
                AdLog.log(true, "穿山甲开屏广告 onAdShow:");
            }
        }, AdConfig2.getInstance().splashTimeout);

    }

}
