/*
 * Loads one interstitial ad. loadAd sends request parameters to the ad server, parses the returned
 * list of ad entries and starts a loader for entry 0, chosen by its ad_from code. Each loader gets
 * this object as its callback, plus the shared adList and its own index. A failing entry reports
 * back through onError, which starts the next index, and the caller's listener gets the error once
 * the list runs out. onSuccess records a code that destroyAd uses to pick which loader to release.
 * If the server answers with HTTP 400 or more, a stored response string and stored ad settings are
 * used instead.
 */
package com.obvadex.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.base.AdLoaderBase;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.net.AdRequester;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.AppUtils;
import com.obvadex.core.utils.ByteEncoder;
import com.obvadex.core.utils.ConfigUtils;
import com.obvadex.core.utils.DeviceInfoUtil;
import com.obvadex.core.utils.ReportUtils;
import com.obvadex.core.utils.RequestIdUtils;

import java.util.List;

/**
 * 插屏广告加载器
 */
public class InterstitialAdController extends AdLoaderBase implements DnPreloadAdCallBack {
    /**
     * Parsed server or stored response. It is reassigned on every callback, and only its data list
     * is used after parsing.
     */
    private NewAdInfo newAdInfo;

    private Activity activity;

    /**
     * Ad request settings from the caller, passed to every loader and report. The stored-response
     * fallback replaces it with a rebuilt instance, so later onError retries use that one too.
     */
    private ObvaDexAD obvaDexAd;

    /**
     * The caller's listener. It is passed into each loader and gets the final error in onError
     * when no entries are left.
     */
    private ObvaDexAdNative.ObvadexInterstitialADListener interstitialListener;

    /**
     * Request id made by RequestIdUtils in each loadAd call. It goes with the server request,
     * every report and every loader, so all events of one load share it.
     */
    private String deviceId;

    /**
     * Passed to buildParams together with adRequestType; neither value is changed anywhere in this
     * class.
     */
    private int retryCount = 4;

    private int adRequestType = 2;

    /**
     * Ad entries in server order. Loaders receive this same list and an index into it, and onError
     * compares that index against its size to decide whether another entry remains.
     */
    private List<NewAdInfo.DataBean> adList;

    /**
     * Loader references are kept in fields so that destroyAd can reach the one that succeeded;
     * each new dispatch of the same network overwrites the earlier reference.
     */
    private DirectAdLoader directAdLoader;

    private YlhAdLoader guangdiantongAdLoader;

    private InterstitialAdLoader chuanshanjiaAdLoader;

    private ChuanshanjiaV1AdLoader chuanshanjiaV1AdLoader;

    private JdAdLoader jdAdLoader;

    /**
     * Passed as the last argument to every reportAd call; never changed here.
     */
    private int maxAdCount = 9;

    private OptAdLoader optYlhAdLoader;

    private OptAdLoader optChuanshanjiaAdLoader;

    /**
     * Code reported by the last loader through onSuccess; destroyAd switches on it. It stays 0
     * until a loader calls onSuccess.
     */
    private int loadedAdFrom;

    @Override
    public void onSuccess(int code) {
        AdLog.log(true, "插屏加载成功：" + loadedAdFrom);
        loadedAdFrom = code;
    }

    /**
     * 加载插屏广告
     *
     * @param activity          请传入当前的Activity
     * @param obvaDexAD          DoNews提供的BI数据实体类
     */
    public void loadAd(final Activity activity, ObvaDexAD obvaDexAD, final ObvaDexAdNative.ObvadexInterstitialADListener adListener) {
        this.activity = activity;
        this.obvaDexAd = obvaDexAD;
        interstitialListener = adListener;

        // Fills the shared config uuid once per process. If it is already set, later loads reuse
        // it instead of asking DeviceInfoUtil again.
        if (TextUtils.isEmpty(AdConfig2.getInstance().uuid)) {
            String uuid = "" + DeviceInfoUtil.getUuid(activity);
            AdConfig2.getInstance().uuid = uuid;
        }
        AdLog.log("MySUUID：" + AdConfig2.getInstance().uuid);

        String jsonStr = buildParams(activity, 0, 0, obvaDexAd,
                retryCount, adRequestType);
        AdLog.log(true, "ClicentParams：" + ByteEncoder.encode(jsonStr));
        // The request id is generated after the parameters are built, so it is not part of
        // jsonStr; it is passed to AdRequester separately.
        deviceId = RequestIdUtils.generate(activity);

        // Without a connection no request is sent and no reportAd is made; only the listener and
        // ReportUtils hear of the failure.
        if (AppUtils.isNetworkConnected(activity)) {
            AdRequester.request(AdConfig2.getInstance().baseUrl
                            + AdConfig2.getInstance().adPath,
                    jsonStr, deviceId, new DnServerNewCallBack() {
                @Override
                public void onSuccess(final String jsonStr) {
                    if (AppUtils.isMainThread()) {
                        AdLog.log(true, "引擎回调在主线程!");
                    } else {
                        AdLog.log(true, "引擎回调不在主线程!");
                    }
                    // Four outcomes follow: null parse result, null data list, non-empty list
                    // (success) and empty list. Every outcome except the non-empty list sends the
                    // same empty-data error to the listener and reports "radfe".
                    newAdInfo = ConfigUtils.parseAdInfo(jsonStr);

                    if (newAdInfo == null) {
                        if (adListener != null) {
                            adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                        }
                        // For an unparseable response, the raw response bytes, encoded by
                        // ByteEncoder, are reported as the message instead of the error text.
                        reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "", ByteEncoder.encode(jsonStr.getBytes()), deviceId, "", maxAdCount);
                        ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                    } else {
                        if (newAdInfo.getData() == null) {
                            if (adListener != null) {
                                adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                            }
                            reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "",
                                    "SDK服务器返回的数据列表数据为空!", deviceId, "", maxAdCount);
                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                        } else if (newAdInfo.getData().size() > 0) {
                            reportAd(InterstitialAdController.this.activity, "radfs", obvaDexAd, null, "", "", deviceId, "", maxAdCount);
                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfs", "");
                            // The list is stored before dispatching because dispatchFirstAd and
                            // the loaders read entry 0 from this field.
                            adList = newAdInfo.getData();
                            // Any throwable from starting a loader is only printed. This lets the
                            // response still be passed to cacheAdInfo below, but the listener is
                            // not told of that failure here.
                            try {
                                dispatchFirstAd();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            ConfigUtils.cacheAdInfo(InterstitialAdController.this.activity, obvaDexAd, jsonStr);
                        } else {
                            if (adListener != null) {
                                adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                            }
                            reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器返回的数据列表数据为空!", deviceId, "", maxAdCount);
                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                        }
                    }
                }

                @Override
                public void onError(final String result, final int errorCode, final int responseCode) {
                    AdLog.log(true, "SDK服务器失败返回的信息: " + result + "\nerrrorCode:" + errorCode + "\nhttErrorCode:" + responseCode);
                    try {

                        // Only HTTP statuses of 400 or more use the stored response. Lower codes,
                        // such as 0 from a timeout-style failure, go to the else branch and report
                        // a timeout.
                        if (responseCode >= 400) {
                            String jsonStr = ConfigUtils.getString(InterstitialAdController.this.activity, "obvaDexBannerNewAdInfo", "");
                            // If nothing is stored under this key, the branch ends without calling
                            // the listener or reporting.
                            if (!"".equals(jsonStr)) {//存在缓存则走缓存
                                newAdInfo = ConfigUtils.parseAdInfo(ConfigUtils.getString(InterstitialAdController.this.activity, "obvaDexBannerNewAdInfo", ""));

                                if (newAdInfo == null) {
                                    if (adListener != null) {
                                        adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                    }
                                    reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "" + errorCode, result, deviceId, "", maxAdCount);
                                    ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                } else {
                                    if (newAdInfo.getData() == null) {
                                        if (adListener != null) {
                                            adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                        }
                                        reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null,
                                                "" + errorCode, result, deviceId, "", maxAdCount);
                                        ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                    } else if (newAdInfo.getData().size() == 0) {
                                        if (adListener != null) {
                                            adListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                        }
                                        reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null,
                                                "" + errorCode, result, deviceId, "", maxAdCount);
                                        ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                    } else {
                                        //缓存中只有直客广告时没有可用的兜底广告
                                        boolean isRetry = false;

                                        // A stored list whose first entry has ad_from 0 gets entry
                                        // 1 copied over entry 0. For example, codes [0, 5, 3]
                                        // become [5, 5, 3], so dispatch starts at code 5. A single
                                        // entry [0] sets isRetry and ends in the timeout error.
                                        adList = newAdInfo.getData();
                                        if(adList.get(0).getAd_from() == 0) {
                                            if (adList.size() > 1) {
                                                adList.set(0, adList.get(1));
                                            } else {
                                                isRetry = true;
                                            }
                                        }

                                        // This must run before dispatchFirstAd, because every
                                        // loader is built from obvaDexAd. Only the view is kept
                                        // from the caller; position id, app id, size and extra
                                        // come from stored values, with height defaulting to 0 and
                                        // width to 640. The reports below also use the stored
                                        // position id.
                                        obvaDexAd = new ObvaDexAD.Builder()
                                                .setPositionid(ConfigUtils.getString(InterstitialAdController.this.activity, "obvaDexBannerPositionId", ""))
                                                .setAppid(ConfigUtils.getString(InterstitialAdController.this.activity, "obvaDexBannerAppId", ""))
                                                .setView(obvaDexAd.getView())
                                                .setExpressViewHeight(ConfigUtils.getFloat(InterstitialAdController.this.activity, "ObvaDexInterstitialHeight", 0.0f))
                                                .setExpressViewWidth(ConfigUtils.getFloat(InterstitialAdController.this.activity, "ObvaDexInterstitialWidth", 640f))
                                                .setExtendExtra(ConfigUtils.getString(InterstitialAdController.this.activity, "obvaDexBannerExtraData", ""))
                                                .build();

                                        // The rebuilt obvaDexAd is used by the reports in both
                                        // branches, so they carry the stored position id rather
                                        // than the caller's.
                                        if (isRetry) {
                                            if (adListener != null) {
                                                adListener.onAdError("SDK服务器相应超时!");
                                            }
                                            reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "", result, deviceId, "", maxAdCount);
                                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", result);
                                        } else {
                                            try {
                                                dispatchFirstAd();
                                            } catch (Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                            // "radfs" is reported right after dispatch starts,
                                            // before any loader result is known, with the message
                                            // marking it as a fallback success.
                                            reportAd(InterstitialAdController.this.activity, "radfs", obvaDexAd, null, "", "", deviceId, "", maxAdCount);
                                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfs", "兜底成功");
                                        }
                                    }
                                }

                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdError("SDK服务器相应超时!");
                            }
                            reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器相应超时!", deviceId, "", maxAdCount);
                            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器相应超时!");
                        }

                    } catch (Throwable throwable) {
                        if (adListener != null) {
                            adListener.onAdError("SDK服务器相应超时!");
                        }
                        reportAd(InterstitialAdController.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器相应超时!", deviceId, "", maxAdCount);
                        ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfe", "SDK服务器相应超时!");
                    }
                }
            });
            // This "radfac" report is issued once AdRequester.request returns, independent of
            // which server callback fires.
            reportAd(activity, "radfac", obvaDexAd, null, "", "", deviceId, "", maxAdCount);
            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "radfac", "");
        } else {
            if (adListener != null) {
                adListener.onAdError("网络无连接，请稍后重试!");
            }
            ReportUtils.report("BI上报：", deviceId, obvaDexAd.getPositionid(), "", "无网络,请求失败");
        }
    }

    /**
     * Always starts with index 0, which is why the stored-response path rewrites entry 0 before
     * calling this. Network codes handled are 0, 5, 11, 12, 3 and 15. Any other ad_from starts no
     * loader and calls no listener, so nothing further happens.
     */
    private void dispatchFirstAd() {
        int index = 0;
        int adFrom = adList.get(index).getAd_from();
        switch (adFrom) {
            case 0:
                AdLog.log(true, "直客插屏加载");
                // Every loader receives the whole list and the index, and reports that index back
                // through onError when it fails. This lets onError continue from the right entry.
                directAdLoader = new DirectAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                directAdLoader.load(this);
                break;
            case 5:
                AdLog.log(true, "优量汇插屏");
                guangdiantongAdLoader = new YlhAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                guangdiantongAdLoader.load(this);
                break;
            case 11:
                AdLog.log(true, "Opt优量汇插屏");
                optYlhAdLoader = new OptAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                optYlhAdLoader.load(this);
                break;
            case 12:
                AdLog.log(true, "Opt穿山甲插屏");
                // Codes 11 and 12 both use OptAdLoader and differ only in which field keeps the
                // reference.
                optChuanshanjiaAdLoader = new OptAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                optChuanshanjiaAdLoader.load(this);
                break;
            case 3:
                AdLog.log(true, "穿山甲插屏");

                // For code 3, render version 0 selects ChuanshanjiaV1AdLoader, started with load.
                // Any other version uses InterstitialAdLoader, started with preload.
                if(adList.get(index).getUnionInfo().getRenderVersion() == 0){
                    chuanshanjiaV1AdLoader = new ChuanshanjiaV1AdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    chuanshanjiaV1AdLoader.load(this);
                }else{
                    chuanshanjiaAdLoader = new InterstitialAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    chuanshanjiaAdLoader.preload(this);
                }

                break;
            case 15:
                AdLog.log(true, "京东插屏");
                jdAdLoader = new JdAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                jdAdLoader.load(this);
                break;

        }
    }

    /**
     * Releases only the loader matching the code stored by onSuccess; codes 3, 5 and 15 have a
     * case here. For code 3, only the render-version-0 loader is destroyed. Other codes, including
     * the initial 0, do nothing.
     */
    public void destroyAd() {
        switch (loadedAdFrom){
            case 3:
                if(chuanshanjiaV1AdLoader != null) {
                    AdLog.log(true, "穿山甲插屏 destroy");
                    chuanshanjiaV1AdLoader.destroy();
                }
                break;
            case 5:
                if(guangdiantongAdLoader != null) {
                    AdLog.log(true, "广点通插屏 destroy");
                    guangdiantongAdLoader.destroy();
                }
                break;
            case 15:
                if(jdAdLoader != null) {
                    AdLog.log(true, "京东插屏 destroy");
                    jdAdLoader.destroy();
                }
                break;
        }
    }

    @Override
    public void onError(final int loadedAdFrom, final int errorCode, final String errorMsg) {
        AdLog.log(true, "DnInterstital onError errmsg:" + errorMsg + " position: " + loadedAdFrom);
        // adList must already be set by a successful or fallback response. Loaders only exist
        // after that, so this holds for callbacks they make.
        int adCount = adList.size() - 1;
        AdLog.log(true, "DnInterstital onError adCount:" + adCount);

        if (loadedAdFrom < adCount) {
            int index = loadedAdFrom + 1;
            int adFrom = adList.get(index).getAd_from();
            // Same code-to-loader mapping as dispatchFirstAd but at the next index. An unknown
            // code here ends the chain silently, without notifying the listener.
            switch (adFrom) {
                case 0:
                    AdLog.log(true, "onError 直客插屏");
                    directAdLoader = new DirectAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    directAdLoader.load(this);
                    break;
                case 5:
                    AdLog.log(true, "onError 优量汇插屏");
                    guangdiantongAdLoader = new YlhAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    guangdiantongAdLoader.load(this);
                    break;
                case 11:
                    AdLog.log(true, "Opt优量汇插屏");
                    optYlhAdLoader = new OptAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    optYlhAdLoader.load(this);
                    break;
                case 12:
                    AdLog.log(true, "Opt穿山甲插屏");
                    optChuanshanjiaAdLoader = new OptAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    optChuanshanjiaAdLoader.load(this);
                    break;
                case 3:
                    AdLog.log(true, "onError 穿山甲插屏 ");

                    if(adList.get(index).getUnionInfo().getRenderVersion() == 0){
                        chuanshanjiaV1AdLoader = new ChuanshanjiaV1AdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                        chuanshanjiaV1AdLoader.load(this);
                    }else{
                        chuanshanjiaAdLoader = new InterstitialAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                        chuanshanjiaAdLoader.preload(this);
                    }

                    break;
                case 15:
                    AdLog.log(true, "京东插屏");
                    jdAdLoader = new JdAdLoader(activity, obvaDexAd, interstitialListener, adList, index, deviceId);
                    jdAdLoader.load(this);
                    break;

            }
        } else {
            // The final error is posted to the main handler, so the listener runs on the main
            // thread whichever thread the loader called back on.
            AdConfig2.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitialListener != null) {
                        interstitialListener.onAdError(errorMsg);
                    }
                }
            });
        }
    }
}
