/*
 * Requests, shows and reports one reward video ad from the bytedance open ad SDK for a single
 * entry of a mediation list. The constructor copies the entry's app id, slot id and download tip
 * and the reward settings from the ObvaDexAD. preload then reports a request, initializes the SDK
 * through AdSdkManager and, on success, loadRewardVideo builds the slot and requests the ad. The
 * loaded ad is kept in rewardVideoAd and shown as soon as the SDK reports it cached, so loading
 * and display happen in one pass. Interaction events go to the listener through BaseRewardAd's
 * notify methods and are reported through onPretreatment and onRequestFirstAd under tags such as
 * radac, rads, exads and rade, while the adShown and errorHandled flags decide where a load error
 * is delivered.
 */
package com.obvadex.rewardvideo.ad;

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
import com.obvadex.core.utils.AdPositionStore;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.config.AdConfig2;

import java.util.List;

/**
 * 描述：穿山甲激励视频
 */
public class RewardVideoAdLoader extends BaseRewardAd {
    private NewAdInfo.DataBean adData;
    private Activity activity;
    private String adScene;
    private String extraInfo;
    private ObvaDexAdNative.RewardVideoAdListener listener;
    private TTAdNative adNative;
    private TTRewardVideoAd rewardVideoAd;
    public ObvaDexAD obvaDexAd;
    /**
     * Position of this entry in dataList; it is passed back as the first argument of every
     * callBack.onError call.
     */
    private int index = 0;
    private List<NewAdInfo.DataBean> dataList;
    /**
     * Read from the entry; 0 selects the init call with false as its third argument, any other
     * value the call with true.
     */
    private int downloadTip;
    /**
     * Set by show, click, close, completion and reward events; once true, load errors go to the
     * listener instead of the preload callback.
     */
    private boolean adShown;
    /**
     * Set when a load error is handed to the preload callback, so that callback gets at most one
     * load error and later ones go to the listener.
     */
    private boolean errorHandled;
    private int rewardAmount;
    private String appId;
    private String positionId;
    private String rewardName;
    private String userId;
    private String mediaExtra;
    private int orientation;

    /**
     * Copies everything it needs from dataList[index] and obvaDexAd up front. dataList must be
     * non-null and index must be in range, or the constructor throws.
     */
    public RewardVideoAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.RewardVideoAdListener listener, List<NewAdInfo.DataBean> dataList, int index, String adScene) {
        this.listener = listener;
        this.dataList = dataList;
        this.index = index;
        this.activity = activity;

        this.obvaDexAd = obvaDexAd;
        this.adScene = adScene;

        // Throws if index is out of range, and getUnionInfo() must return non-null or the reads
        // below throw NullPointerException.
        adData = dataList.get(index);
        extraInfo = adData.getExtra_info();
        //下载提示
        downloadTip = adData.getDownload_tip();
        appId = adData.getUnionInfo().getAppId();
        positionId = adData.getUnionInfo().getPositionId();

        rewardName = obvaDexAd.getRewardName();
        userId = obvaDexAd.getUserID();
        rewardAmount = obvaDexAd.getRewardAmount();
        orientation = obvaDexAd.getOrientation();
        mediaExtra = obvaDexAd.getExtendExtra();
        //未设置播放方向时默认竖屏
        if (orientation == 0) {
            orientation = 1;
        }
    }

    /**
     * Reports radac, then initializes the SDK and loads only from the init success callback. Init
     * failure gives callBack code 10003 and reports code 10018 with tag rade, while an exception
     * thrown while starting init gives and reports 10002. The last radac onRequestFirstAd call
     * runs once the init call returns or throws, so it also runs after the catch block.
     */
    @Override
    public void preload(DnPreloadAdCallBack callBack) {
        onPretreatment(activity, "radac", obvaDexAd, adData, "", "", adScene, extraInfo);
        try {
            // The two branches differ only in the boolean passed to AdSdkManager.init; both
            // callbacks behave the same.
            if (downloadTip == 0) {
                AdSdkManager.init(activity, appId, false, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        loadRewardVideo(callBack);
                    }

                    @Override
                    public void initFail(String error) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                        if (callBack != null) {
                            callBack.onError(index, 10003, error);
                        }
                        onPretreatment(activity, "rade", obvaDexAd, adData, "10018", "" + error, adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rade", error);
                    }
                });
            } else {
                AdSdkManager.init(activity, appId, true, new DnCsjInitCallBack() {
                    @Override
                    public void initSuccesss() {
                        AdLog.log(true, "穿山甲初始化成功");
                        loadRewardVideo(callBack);
                    }

                    @Override
                    public void initFail(String error) {
                        AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                        if (callBack != null) {
                            callBack.onError(index, 10003, error);
                        }
                        onPretreatment(activity, "rade", obvaDexAd, adData, "10018", "" + error, adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rade", error);
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String errorMsg = e.getMessage();
            if (callBack != null) {
                callBack.onError(index, 10002, errorMsg);
            }
            onPretreatment(activity, "rade", obvaDexAd, adData, "10002", errorMsg + "", adScene, extraInfo);
            onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rade", errorMsg);
        }
        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "radac", "");
    }

    /**
     * 加载广告
     *
     * @param callBack 回调
     */
    private void loadRewardVideo(DnPreloadAdCallBack callBack) {
        // A new TTAdNative is made for each load from the manager set up by init, so this must run
        // only after initSuccesss.
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        // Only one ad is requested, and the express size comes from the shared AdConfig2
        // singleton; rewardName + "" turns a null name into the text null.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId) // 广告位id
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink) //是否支持DeepLink
                .setAdCount(1) // 请求广告数量
                .setExpressViewAcceptedSize(AdConfig2.getInstance().expressWidth, AdConfig2.getInstance().expressHeight)
                .setRewardName(rewardName + "") // 奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)//用户id
                .setMediaExtra(mediaExtra) //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log(true, "穿山甲激励视频广告 加载失败: s:" + message + "  code值为：" + code);
                // Example: a first error before any show finds both flags false, so
                // callBack.onError(index, code, message) runs and errorHandled becomes true; a
                // second error, or any error after onAdShow, goes to notifyAdError instead. Both
                // paths report rade with the SDK code.
                if (adShown || errorHandled) {
                    notifyAdError(code, message, listener);
                } else {
                    errorHandled = true;
                    if (callBack != null) {
                        callBack.onError(index, code, message);
                    }
                }
                //加载失败上报
                onPretreatment(activity, "rade", obvaDexAd, adData, "" + code, message, adScene, extraInfo);
                onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rade", message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoAdLoad ");
                // Stored for onRewardVideoCached, which shows it; the interaction and download
                // listeners are attached here, before that show.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        AdLog.log(true, "穿山甲激励视频广告 onAdShow");
                        // Marks the ad as shown so any later load error goes to the listener.
                        adShown = true;
                        notifyAdShow(listener);
                        //曝光上报
                        onPretreatment(activity, "exads", obvaDexAd, adData, "", "", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "exads", "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLog.log(true, "穿山甲激励视频广告 onAdVideoBarClick");
                        adShown = true;
                        notifyAdClick(listener);
                        //广告点击上报
                        onPretreatment(activity, "ckads", obvaDexAd, adData, "", "", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "ckads", "");
                    }

                    @Override
                    public void onAdClose() {
                        AdLog.log(true, "穿山甲激励视频广告 onAdClose");
                        adShown = true;
                        notifyAdClose(listener);
                        //广告关闭
                        onPretreatment(activity, "adclose", obvaDexAd, adData, "", "", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "adclose", "");
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        AdLog.log(true, "穿山甲激励视频广告 onVideoComplete");
                        adShown = true;
                        notifyVideoComplete(listener);
                        //观看视频完成上报
                        onPretreatment(activity, "exadvs", obvaDexAd, adData, "", "", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "exadvs", "");
                    }

                    @Override
                    public void onVideoError() {
                        AdLog.log(true, "穿山甲激励视频广告 onVideoError");
                        // Unlike the other events this leaves adShown unchanged and uses the fixed
                        // code 10001 for both the listener and the report.
                        notifyAdError(10001, "头条激励视频回调错误", listener);
                        onPretreatment(activity, "rade", obvaDexAd, adData, "10001", "Video is Error", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rade", "");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        AdLog.log(true, "穿山甲激励视频广告 onRewardVerify");
                        adShown = true;
                        // Stores the scene in the shared AdConfig2 singleton and maps it to the
                        // ObvaDexAD position id in AdPositionStore before notifying; the
                        // rewardAmount and rewardName parameters hide the fields, and only
                        // rewardVerify is passed on.
                        AdConfig2.getInstance().adPosition = adScene;
                        AdPositionStore.put(adScene, obvaDexAd.getPositionid());
                        notifyRewardVerify(rewardVerify, listener);
                        onPretreatment(activity, "adreward", obvaDexAd, adData, "", "", adScene, extraInfo);
                        onRequestFirstAd("穿山甲", adScene, obvaDexAd, "adreward", "");

                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is only logged; the listener is not notified and nothing is
                        // reported.
                        AdLog.log(true, "穿山甲激励视频广告 onSkippedVideo");
                    }
                });
                // Download callbacks only log, and onDownloadActive does nothing, so download
                // progress never reaches the listener or the reports.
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

            }

            @Override
            public void onRewardVideoCached() {
                // This variant without arguments only logs; display is started by the variant that
                // receives the ad.
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                AdLog.log(true, "穿山甲激励视频广告 onRewardVideoCached new");
                // Shows the ad stored in onRewardVideoAdLoad, not the parameter; if that field is
                // still null nothing is shown, but rads is reported either way.
                if (rewardVideoAd != null) {
                    rewardVideoAd.showRewardVideoAd(activity);
                }
                //缓存完成后展示并上报
                onPretreatment(activity, "rads", obvaDexAd, adData, "", "", adScene, extraInfo);
                onRequestFirstAd("穿山甲", adScene, obvaDexAd, "rads", "");
            }
        });
    }
}
