/*
 * Loads and shows one rewarded video ad from the openadsdk library for a single entry of a
 * mediation config list, and reports each lifecycle step. The constructor copies the entry at
 * dataIndex and the request settings from ObvaDexAD. preload then initializes the SDK through
 * AdSdkManager, and on success requestAd builds an AdSlot and loads the ad. Load results go both
 * to the per-call DnPreloadAdCallBack and, through the base class notify methods, to the cache
 * listener. show acts only once a load has stored rewardVideoAd, and the adInteracted and
 * errorReported flags decide where later load errors are routed.
 */
package com.obvadex.rewardvideo;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.utils.AdPositionStore;
import com.obvadex.core.config.AdConfig2;

import java.util.List;

/**
 * 穿山甲激励视频
 */
public class RewardVideoLoader extends BaseRewardAd {

    /**
     * Created anew on every requestAd call from AdSdkManager's shared manager, bound to the stored
     * activity.
     */
    private TTAdNative adNative;

    /**
     * Set by either load callback and read by show; it stays null until a load succeeds, and while
     * null, show does nothing.
     */
    private TTRewardVideoAd rewardVideoAd;
    private ObvaDexAdNative.RewardVideoAdCacheListener cacheListener;
    private List<NewAdInfo.DataBean> adInfoList;
    private Activity activity;
    /**
     * Index into adInfoList of the entry this loader serves; it is passed back in every preload
     * error so the caller can tell which entry failed.
     */
    private int dataIndex = 0;
    //是否已有广告交互，是否已上报过加载失败
    private boolean adInteracted, errorReported;


    private String adPosition;//广告位
    //默认上报数据准备的参数
    private NewAdInfo.DataBean adData;
    public ObvaDexAD obvaDexAd;
    private int downloadTip;  //下载提示
    private String appId, positionId;  //穿山甲应用id和代码位id
    private String extendExtra;//拓展字段
    private String extraInfo;
    private String rewardName;
    private String userId;
    private int rewardAmount;
    /**
     * Taken from ObvaDexAD; the constructor turns 0 into 1, so the slot never receives 0.
     */
    private int orientation;

    /**
     * dataIndex must be a valid index into adInfoList, since get throws otherwise, and the chosen
     * entry needs non-null union info or reading appId and positionId throws a
     * NullPointerException.
     */
    public RewardVideoLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.RewardVideoAdCacheListener cacheListener, List<NewAdInfo.DataBean> adInfoList, int dataIndex, String adPosition) {
        this.cacheListener = cacheListener;
        this.adInfoList = adInfoList;
        this.dataIndex = dataIndex;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.adPosition = adPosition;
        adData = adInfoList.get(dataIndex);
        extraInfo = adData.getExtra_info();
        downloadTip = adData.getDownload_tip();
        appId = adData.getUnionInfo().getAppId();
        positionId = adData.getUnionInfo().getPositionId();

        rewardName = obvaDexAd.getRewardName();
        // Concatenating with an empty string turns whatever getUserID returns into text for
        // AdSlot.setUserID.
        userId = obvaDexAd.getUserID() + "";
        rewardAmount = obvaDexAd.getRewardAmount();
        orientation = obvaDexAd.getOrientation();
        extendExtra = obvaDexAd.getExtendExtra();

        // Example: a caller that leaves orientation unset (0) gets 1 in the slot; any other value,
        // such as 2, passes through unchanged.
        if (orientation == 0) {
            orientation = 1;
        }

    }

    /**
     * 请求广告
     */
    private void requestAd(DnPreloadAdCallBack loadAdCallBack) {
        //创建TTAdNative对象
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        //激励视频广告
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AdConfig2.getInstance().expressWidth, AdConfig2.getInstance().expressHeight)
                .setRewardName(rewardName + "") //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)  //用户id
                .setMediaExtra(extendExtra)  //附加参数
                .setOrientation(orientation)  //设置期望视频播放的方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log(true, "穿山甲激励视频广告 加载失败: " + "s:" + message + "  code值为：" + code);
                // Only the first load failure before any ad interaction goes to the preload
                // callback with dataIndex, so the caller can move on. errorReported keeps a second
                // failure from reaching it again; that failure, like any failure after onAdShow or
                // a click, goes to the cache listener through notifyError.
                if (!adInteracted && !errorReported) {
                    errorReported = true;
                    if (loadAdCallBack != null) {
                        loadAdCallBack.onError(dataIndex, code, message);
                    }
                } else {
                    //广告加载失败
                    notifyError(code, message, cacheListener);
                }
                // Both reports run on every load failure, whichever branch was taken above.
                report(activity, "rade", obvaDexAd, adData, code + "", message, adPosition, extraInfo);
                reportLog("穿山甲", adPosition, obvaDexAd, "rade", message);
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoCached new");
                // Both this callback and onRewardVideoAdLoad store the ad and call onSuccess(3). A
                // load that fires both therefore reaches the preload callback twice, and cached
                // versus loaded is told apart only on the cache listener.
                rewardVideoAd = ad;
                if (loadAdCallBack != null) {
                    loadAdCallBack.onSuccess(3);
                }
                notifyCached(cacheListener);
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoAdLoad ");
                rewardVideoAd = ad;
                if (loadAdCallBack != null) {
                    loadAdCallBack.onSuccess(3);
                }
                notifyLoaded(cacheListener);
                // The "rads" report is sent only from this callback; the cached callbacks send no
                // report.
                report(activity, "rads", obvaDexAd, adData, "", "", adPosition, extraInfo);
                reportLog("穿山甲", adPosition, obvaDexAd, "rads", "");
            }

            // This no-argument overload only logs; the ad reference arrives through the overload
            // that takes a TTRewardVideoAd.
            @Override
            public void onRewardVideoCached() {
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoCached");
            }
        });
    }

    @Override
    public void preload(DnPreloadAdCallBack loadAdCallBack) {
        // The "radac" report is sent before init starts, and the matching reportLog at the end
        // runs after the try block whether init started or threw.
        report(activity, "radac", obvaDexAd, adData, "", "", adPosition, extraInfo);
        try {
            // A downloadTip of 0 passes false as the third argument to AdSdkManager.init, and any
            // other value passes true; apart from that, both branches behave the same.
            if (downloadTip == 0) {
                AdSdkManager.init(activity, appId, false, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        // requestAd is reached only from initSuccesss, so no load starts unless
                        // init reports success.
                        requestAd(loadAdCallBack);
                    }

                    @Override
                    public void initFail(String msg) {
                        // On init failure the preload callback gets code 10003 and the report
                        // carries code 10018. No load is attempted and the cache listener is not
                        // notified.
                        AdLog.log(true, "穿山甲初始化失败：" + "onError:" + msg);
                        if (loadAdCallBack != null) {
                            loadAdCallBack.onError(dataIndex, 10003, msg);
                        }
                        report(activity, "rade", obvaDexAd, adData, "10018", msg + "", adPosition, extraInfo);
                        reportLog("穿山甲", adPosition, obvaDexAd, "rade", msg);
                    }
                });
            } else {
                AdSdkManager.init(activity, appId, true, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        requestAd(loadAdCallBack);
                    }

                    @Override
                    public void initFail(String msg) {
                        // Same handling as the other init branch: no load, callback code 10003,
                        // report code 10018.
                        AdLog.log(true, "穿山甲初始化失败：" + "onError:" + msg);
                        if (loadAdCallBack != null) {
                            loadAdCallBack.onError(dataIndex, 10003, msg);
                        }
                        report(activity, "rade", obvaDexAd, adData, "10018", msg + "", adPosition, extraInfo);
                        reportLog("穿山甲", adPosition, obvaDexAd, "rade", msg);
                    }
                });
            }
        } catch (Throwable e) {
            // Catches anything thrown while calling init, Errors included, and reports it with
            // code 10002. getMessage may return null, which the concatenation in the report turns
            // into the text "null".
            e.printStackTrace();
            String msg = e.getMessage();
            if (loadAdCallBack != null) {
                loadAdCallBack.onError(dataIndex, 10002, msg);
            }
            report(activity, "rade", obvaDexAd, adData, "10002", msg + "", adPosition, extraInfo);
            reportLog("穿山甲", adPosition, obvaDexAd, "rade", msg);
        }
        reportLog("穿山甲", adPosition, obvaDexAd, "radac", "");
    }

    @Override
    public void show() {
        AdLog.log(true, "调用示例激励视频的show 方法");
        // Without a loaded ad the call returns silently, and nothing reaches the cache listener.
        if (rewardVideoAd != null) {
            // The listeners are attached before showRewardVideoAd, so callbacks from this display
            // reach them.
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    //激励视频广告页面展示。
                    AdLog.log(true, "穿山甲激励视频广告 onAdShow");
                    // Once this is set, any later onError for this loader goes to notifyError
                    // instead of the preload callback.
                    adInteracted = true;
                    notifyShow(cacheListener);
                    report(activity, "exads", obvaDexAd, adData, "", "", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "exads", "");
                }

                //视频播放完毕回调。
                @Override
                public void onVideoComplete() {
                    AdLog.log(true, "穿山甲激励视频广告 onVideoComplete");
                    adInteracted = true;
                    notifyComplete(cacheListener);
                    report(activity, "exadvs", obvaDexAd, adData, "", "", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "exadvs", "");
                }

                //视频播放出错回调。
                @Override
                public void onVideoError() {
                    AdLog.log(true, "穿山甲激励视频广告 onVideoError");
                    //视频播放回调的错误
                    notifyError(10001, "头条激励视频回调错误", cacheListener);
                    report(activity, "rade", obvaDexAd, adData, "10001", "Video is Error", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "rade", "");
                }

                //激励视频广告奖励回调。
                @Override
                public  void onRewardVerify(boolean success, int amount, String error, int date, String msg) {
                    AdLog.log(true, "穿山甲激励视频广告 onRewardVerify");
                    adInteracted = true;
                    // The position goes into the shared AdConfig2 singleton and into
                    // AdPositionStore, mapped to the ad's position id, so both are updated before
                    // notifyReward runs.
                    AdConfig2.getInstance().adPosition = adPosition;
                    AdPositionStore.put(adPosition, obvaDexAd.getPositionid());
                    // Of the verify arguments, only the success flag is passed on.
                    notifyReward(success, cacheListener);
                    report(activity, "adreward", obvaDexAd, adData, "", "", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "adreward", "");
                }

                //用户点击了视频条的下载按钮
                @Override
                public void onAdVideoBarClick() {
                    AdLog.log(true, "穿山甲激励视频广告 onAdVideoBarClick");
                    adInteracted = true;
                    notifyClick(cacheListener);
                    report(activity, "ckads", obvaDexAd, adData, "", "", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "ckads", "");
                }

                //激励视频广告关闭回调。
                @Override
                public void onAdClose() {
                    AdLog.log(true, "穿山甲激励视频广告 onAdClose");
                    adInteracted = true;
                    notifyClose(cacheListener);
                    report(activity, "adclose", obvaDexAd, adData, "", "", adPosition, extraInfo);
                    reportLog("穿山甲", adPosition, obvaDexAd, "adclose", "");
                }

                // A skip only logs: no report or notify, and adInteracted is left unchanged.
                @Override
                public void onSkippedVideo() {
                    AdLog.log(true, "穿山甲激励视频广告 onSkippedVideo");
                }
            });
            // The download callbacks only write logs, and onDownloadActive does nothing at all.
            rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    AdLog.log(true, "穿山甲激励视频广告 preload  绑定下载监听回调 ");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLog.log(true, "穿山甲激励视频广告 preload 下载暂停回调 fileName: " + fileName + " appName:" + appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    AdLog.log(true, "穿山甲激励视频广告 preload 下载失败回调 fileName: " + fileName + " appName:" + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    AdLog.log(true, "穿山甲激励视频广告 preload 下载完成回调 fileName: " + fileName + " appName:" + appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AdLog.log(true, "穿山甲激励视频广告 preload 安装完成回调 fileName: " + fileName + " appName:" + appName);
                }
            });
            //展示广告
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    /**
     * Only logs; adNative and rewardVideoAd keep their references.
     */
    @Override
    public void destroy() {
        AdLog.log(true, "调用穿山甲激励视频的destroy方法");
    }
}
