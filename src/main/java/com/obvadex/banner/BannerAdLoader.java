/*
 * Loads one banner ad through a server-configured waterfall. loadAd fetches an ordered list of
 * platform entries, and each entry's ad_from picks a platform loader, which is started with the
 * whole list and its own index. The class itself is the DnPreloadAdCallBack for those loaders, so
 * a failure at index n starts index n+1. Only a failure at the last index reaches the app's
 * listener. When the request fails with an httErrorCode of 400 or above, a cached config and ad
 * settings from preferences are used instead. Events go to reportAd and ReportUtils as radfac,
 * radfs and radfe.
 */
package com.obvadex.banner;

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
 * Holds the state of one load: the list, requestId, ad settings and the latest loader of each
 * platform. A second loadAd call on the same instance overwrites all of it.
 */
public class BannerAdLoader extends AdLoaderBase implements DnPreloadAdCallBack {

    private Activity activity;
    /**
     * Ordered waterfall from the server or the cache. Index 0 is tried first, and every platform
     * loader receives this same list together with its own index into it.
     */
    private List<NewAdInfo.DataBean> adDataList;
    /**
     * Passed with adType into buildParams, so both become part of the client parameters sent to
     * the server.
     */
    private int requestType = 3;
    private int adType = 2;
    /**
     * Generated once per loadAd and handed to every report and every platform loader, so all
     * events of one load share it.
     */
    private String requestId;

    private NewAdInfo adInfo;

    /**
     * In the cache fallback this is replaced by an ad rebuilt from preferences, so loaders started
     * from the cache receive that object rather than the caller's.
     */
    private ObvaDexAD obvaDexAd;

    private ObvaDexAdNative.ObvaDexBannerADListener bannerListener;
    // ad_from of the platform that reported a successful load
    private int currentAdFrom;
    private int reportType = 8;

    /**
     * Each field keeps only the most recent loader of its kind. Starting another loader of the
     * same kind drops the reference to the earlier one, and destroy can then no longer reach it.
     */
    private DirectBannerLoader directLoader;
    private ChuanShanJiaBannerLoader chuanShanJiaLoader;
    private YouLiangBannerLoader youLiangLoader;
    private JingDongBannerLoader jingDongLoader;

    /**
     * Requests the banner configuration from the server and starts loading the first platform.
     */
    public void loadAd(Activity activity, ObvaDexAD mObvaDexAd, ObvaDexAdNative.ObvaDexBannerADListener mdoNewsBannerADListener) {
        this.activity = activity;
        this.obvaDexAd = mObvaDexAd;
        this.bannerListener = mdoNewsBannerADListener;
        // The float sizes are cast to int, which truncates them: a height of 150.7 becomes 150 in
        // the request parameters.
        int adHeight = (int) mObvaDexAd.getExpressViewHeight();
        int adWidth = (int) obvaDexAd.getExpressViewWidth();
        // The uuid lives on the AdConfig2 singleton and is filled only while empty, so it is
        // computed once and reused by later loads.
        if (TextUtils.isEmpty(AdConfig2.getInstance().uuid)) {
            // Appending an empty string always yields a String. If getUuid returns null, the
            // stored uuid becomes the four-letter text null.
            String mySUuid = DeviceInfoUtil.getUuid(this.activity) + "";
            AdConfig2.getInstance().uuid = mySUuid;
        }
        AdLog.log("MySUUID：" + AdConfig2.getInstance().uuid);
        String clientParams = buildParams(this.activity, adWidth, adHeight, obvaDexAd, requestType, adType);
        AdLog.log(true, "ClicentParams：" + ByteEncoder.encode(clientParams));
        // The id is generated after clientParams is built. It is therefore not part of that string
        // and travels to AdRequester as a separate argument.
        requestId = RequestIdUtils.generate(this.activity);
        if (AppUtils.isNetworkConnected(this.activity)) {
            String url = AdConfig2.getInstance().baseUrl + AdConfig2.getInstance().adPath;
            AdRequester.request(url, clientParams, requestId, new DnServerNewCallBack() {
                @Override
                public void onSuccess(String data) {
                    // Only logs which thread delivered the response. Everything below, including
                    // starting platform loaders, runs on that same thread either way.
                    if (AppUtils.isMainThread()) {
                        AdLog.log(true, "引擎回调在主线程!");
                    } else {
                        AdLog.log(true, "引擎回调不在主线程!");
                    }
                    // The three checks that follow treat a null result, a null list and an empty
                    // list alike: error callback plus a radfe report. Only the null-result case
                    // reports the raw response, encoded, as its message.
                    adInfo = ConfigUtils.parseAdInfo(data);
                    if (adInfo == null) {
                        if (mdoNewsBannerADListener != null) {
                            mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                        }
                        reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", ByteEncoder.encode(data.getBytes()), requestId, "", reportType);
                        ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                        return;
                    }
                    if (adInfo.getData() == null) {
                        if (mdoNewsBannerADListener != null) {
                            mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                        }
                        reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器返回的数据列表数据为空!", requestId, "", reportType);
                        ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                        return;
                    }
                    if (adInfo.getData().size() > 0) {
                        reportAd(BannerAdLoader.this.activity, "radfs", obvaDexAd, null, "", "", requestId, "", reportType);
                        ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfs", "");
                        adDataList = adInfo.getData();
                        // Guarding loadFirstAd means a throw while starting a platform loader
                        // still lets the response be cached below.
                        try {
                            loadFirstAd();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // Caching happens after the loader has started and only for responses with
                        // a non-empty list, so error responses never replace an earlier cached
                        // config.
                        ConfigUtils.cacheAdInfo(BannerAdLoader.this.activity, obvaDexAd, data);
                    } else {
                        if (mdoNewsBannerADListener != null) {
                            mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                        }
                        reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器返回的数据列表数据为空!", requestId, "", reportType);
                        ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                    }
                }

                @Override
                public void onError(String errmsg, int errrorCode, int httErrorCode) {
                    AdLog.log(true, "SDK服务器失败返回的信息: " + errmsg + "\n" +
                            "errrorCode:" + errrorCode + "\n" +
                            "httErrorCode:" + httErrorCode);
                    try {
                        // Any httErrorCode below 400, for example 0 or 200, ends the load with an
                        // error callback. Only codes of 400 or above try the cached config.
                        if (httErrorCode < 400) {
                            if (mdoNewsBannerADListener != null) {
                                mdoNewsBannerADListener.onAdError("SDK服务器相应超时!");
                            }
                            reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", errmsg, requestId, "", reportType);
                            ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", errmsg);
                        } else {
                            // fall back to the ad config cached from an earlier successful request
                            String defAdInfos = ConfigUtils.getString(BannerAdLoader.this.activity, "obvaDexBannerNewAdInfo", "");
                            // An empty cache ends here with an error callback and no report.
                            if ("".equals(defAdInfos)) {
                                if (mdoNewsBannerADListener != null) {
                                    mdoNewsBannerADListener.onAdError("SDK服务器相应超时!");
                                }
                                return;
                            }
                            adInfo = ConfigUtils.parseAdInfo(ConfigUtils.getString(BannerAdLoader.this.activity, "obvaDexBannerNewAdInfo", ""));
                            if (adInfo == null) {
                                if (mdoNewsBannerADListener != null) {
                                    mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                }
                                // Reports in this fallback path carry the failed request's
                                // errrorCode and errmsg, not a description of what was wrong with
                                // the cache.
                                reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "" + errrorCode, errmsg, requestId, "", reportType);
                                ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                return;
                            }
                            if (adInfo.getData() == null) {
                                if (mdoNewsBannerADListener != null) {
                                    mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                }
                                reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "" + errrorCode, errmsg, requestId, "", reportType);
                                ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                return;
                            }
                            if (adInfo.getData().size() == 0) {
                                if (mdoNewsBannerADListener != null) {
                                    mdoNewsBannerADListener.onAdError("SDK服务器返回的数据列表数据为空!");
                                }
                                reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "" + errrorCode, errmsg, requestId, "", reportType);
                                ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器返回的数据列表数据为空!");
                                return;
                            }
                            adDataList = adInfo.getData();
                            boolean err = false;
                            // Only index 0 is checked. For a cached list [ad_from 0, ad_from 3],
                            // index 0 is overwritten by the ad_from 3 entry. A list holding only
                            // [ad_from 0] sets err instead. A direct entry further down the list
                            // stays in place and can still be reached by failover.
                            int currentFrom = adDataList.get(0).getAd_from();
                            // a direct ad cannot be served from the cache, so replace it with the next entry
                            if (currentFrom == 0) {
                                if (adDataList.size() > 1) {
                                    adDataList.set(0, adDataList.get(1));
                                } else {
                                    err = true;
                                }
                            }
                            // Rebuilt from stored preferences, keeping only the view from the
                            // caller's ad. When the keys are missing, width falls back to 640 and
                            // height to 0. The object is built before the err check, so even the
                            // error report below uses the stored position id.
                            obvaDexAd = new ObvaDexAD.Builder()
                                    .setPositionid(ConfigUtils.getString(BannerAdLoader.this.activity, "obvaDexBannerPositionId", ""))
                                    .setAppid(ConfigUtils.getString(BannerAdLoader.this.activity, "obvaDexBannerAppId", ""))
                                    .setView(obvaDexAd.getView())
                                    .setExpressViewHeight(ConfigUtils.getFloat(BannerAdLoader.this.activity, "ObvaDexInterstitialHeight", 0F))
                                    .setExpressViewWidth(ConfigUtils.getFloat(BannerAdLoader.this.activity, "ObvaDexInterstitialWidth", 640F))
                                    .setExtendExtra(ConfigUtils.getString(BannerAdLoader.this.activity, "obvaDexBannerExtraData", ""))
                                    .build();
                            if (err) {
                                if (mdoNewsBannerADListener != null) {
                                    mdoNewsBannerADListener.onAdError("SDK服务器相应超时!");
                                }
                                reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", errmsg, requestId, "", reportType);
                                ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", errmsg);
                            } else {
                                // radfs is reported right after the loader starts, before any
                                // platform has answered. It therefore marks a recovered config,
                                // not a shown ad.
                                try {
                                    loadFirstAd();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                reportAd(BannerAdLoader.this.activity, "radfs", obvaDexAd, null, "", "", requestId, "", reportType);
                                ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfs", "兜底成功");
                            }
                        }
                    } catch (Throwable throwable) {
                        // Any Throwable thrown in either branch ends here with an error callback
                        // and a radfe report. This includes one thrown by the listener itself.
                        if (mdoNewsBannerADListener != null) {
                            mdoNewsBannerADListener.onAdError("SDK服务器相应超时!");
                        }
                        reportAd(BannerAdLoader.this.activity, "radfe", obvaDexAd, null, "", "SDK服务器相应超时!", requestId, "", reportType);
                        ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfe", "SDK服务器相应超时!");
                    }
                }
            });
            // Sent once AdRequester.request returns, whatever the outcome, so every load made
            // while online reports radfac.
            reportAd(this.activity, "radfac", obvaDexAd, null, "", "", requestId, "", reportType);
            ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "radfac", "");
        } else {
            if (mdoNewsBannerADListener != null) {
                mdoNewsBannerADListener.onAdError("网络无连接，请稍后重试!");
            }
            // Offline loads make no request and no reportAd call; only ReportUtils is told, with
            // an empty event name. requestId has already been generated by this point.
            ReportUtils.report("BI上报：", requestId, obvaDexAd.getPositionid(), "", "无网络,请求失败");
        }
    }

    /**
     * Starts loading the first entry of the ad list.
     * ad_from: 0 direct, 3 Chuanshanjia, 5 Youlianghui, 15 JD.
     **/
    private void loadFirstAd() {
        // Both callers check that the list is non-empty before calling here, so get(0) has an
        // entry. An ad_from other than 0, 3, 5 or 15 starts no loader, and neither this class nor
        // the listener hears anything further.
        int currentFrom = adDataList.get(0).getAd_from();
        switch (currentFrom) {
            case 0:
                AdLog.log(true, "直客Banner加载");
                directLoader = new DirectBannerLoader(activity, obvaDexAd, bannerListener, adDataList, 0, requestId);
                // Passing this registers the class as the loader's DnPreloadAdCallBack, which is
                // how failover in onError and the index stored by onSuccess are reached.
                directLoader.loadAd(this);
                break;
            case 3:
                AdLog.log(true, "穿山甲Banner加载");
                chuanShanJiaLoader = new ChuanShanJiaBannerLoader(activity, obvaDexAd, bannerListener, adDataList, 0, requestId);
                chuanShanJiaLoader.loadAd(this);
                break;
            case 5:
                AdLog.log(true, "优量汇Banner加载");
                youLiangLoader = new YouLiangBannerLoader(activity, obvaDexAd, bannerListener, adDataList, 0, requestId);
                youLiangLoader.loadAd(this);
                break;
            case 15:
                AdLog.log(true, "京东Banner加载");
                jingDongLoader = new JingDongBannerLoader(activity, obvaDexAd, bannerListener, adDataList, 0, requestId);
                jingDongLoader.loadAd(this);
                break;
        }
    }

    // A platform failed: try the next entry in the list, or report the error when none is left
    @Override
    public void onError(int position, int code, String errmsg) {
        AdLog.log(true, "DnBanner onError errmsg:" + errmsg + " position: " + position);
        // AdCount is the last valid index, not the size. With three entries it is 2: a failure at
        // position 1 starts index 2, and a failure at position 2 goes to the final error.
        int AdCount = adDataList.size() - 1;
        AdLog.log(true,"DnBanner onError adCount:" + AdCount);
        if (position < AdCount) {
            int currentFrom = adDataList.get(position + 1).getAd_from();
            // Uses the same ad_from mapping as loadFirstAd. An unknown ad_from at the next index
            // ends the chain without calling the listener. Errors from earlier positions are only
            // logged, and the app sees just the last one.
            switch (currentFrom) {
                case 0:
                    AdLog.log(true, "onError 直客Banner");
                    directLoader = new DirectBannerLoader(activity, obvaDexAd, bannerListener, adDataList, position + 1, requestId);
                    directLoader.loadAd(this);
                    break;
                case 3:
                    AdLog.log(true, "onError 穿山甲Banner ");
                    chuanShanJiaLoader = new ChuanShanJiaBannerLoader(activity, obvaDexAd, bannerListener, adDataList, position + 1, requestId);
                    chuanShanJiaLoader.loadAd(this);
                    break;
                case 5:
                    AdLog.log(true, "onError 优量汇Banner");
                    youLiangLoader = new YouLiangBannerLoader(activity, obvaDexAd, bannerListener, adDataList, position + 1, requestId);
                    youLiangLoader.loadAd(this);
                    break;
                case 15:
                    AdLog.log(true, "onError 京东Banner ");
                    jingDongLoader = new JingDongBannerLoader(activity, obvaDexAd, bannerListener, adDataList, position + 1, requestId);
                    jingDongLoader.loadAd(this);
                    break;
            }
        } else {
            // The final error is posted through AdConfig2's mainHandler, so the listener runs
            // later on that handler's thread rather than inside the platform loader's callback.
            AdConfig2.getInstance().mainHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (bannerListener != null) {
                                bannerListener.onAdError(errmsg);
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onSuccess(int position) {
        AdLog.log(true, "Banner加载成功：" + position);
        currentAdFrom = position;
    }

    // Releases the platform banner that loaded successfully
    public void destroy() {
        // Matches currentAdFrom, the value onSuccess last stored, against 3, 5 and 15. Any other
        // value, including the initial 0, releases nothing, and no case calls the direct loader.
        switch (currentAdFrom) {
            case 3:
                if (chuanShanJiaLoader != null) {
                    AdLog.log(true, "destroy 穿山甲Banner");
                    chuanShanJiaLoader.destroy();
                }
                break;
                case 5:
                    if (youLiangLoader != null) {
                        AdLog.log(true, "destroy 优量汇Banner");
                        youLiangLoader.destroy();
                    }
                    break;
                    case 15:
                        if (jingDongLoader != null) {
                            AdLog.log(true, "destroy 京东Banner");
                            jingDongLoader.destroy();
                        }
                        break;
        }
    }
}
