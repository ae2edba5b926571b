/*
 * Loads and shows one interstitial ad for a single entry of a mediation ad list, with preload
 * choosing between two paths. With no app key, it starts the openadsdk SDK through AdSdkManager
 * and, once that succeeds, requests a full-screen video that is shown as soon as it is cached.
 * Otherwise it builds and shows an InterDialog. Both paths pass show, exposure, click and close
 * events to the listener through the base class's notify methods, and record each stage with
 * reportAd and reportEvent under codes such as radac, rads, exads, ckads, adclose and rade. The
 * errorReported and adShown flags are shared by every ad-level callback and decide whether an
 * error still reaches the preload callback.
 */
package com.obvadex.interstitial;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnInterDialogCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.adcore.dialog.InterDialog;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.utils.AppInfo;
import com.obvadex.core.utils.DensityUtils;
import com.obvadex.core.utils.ResUtils;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

public class InterstitialAdLoader extends BaseInterstitialLoader {

    private Activity activity;
    private int position;
    private List<NewAdInfo.DataBean> adList;
    private NewAdInfo.DataBean adInfo;
    private String source;
    public ObvaDexAD obvaDexAd;
    private String unionAppId;
    private String positionId;
    private String extraInfo;
    private String appKey;
    private int downloadTip;
    private ObvaDexAdNative.ObvadexInterstitialADListener listener;
    /**
     * Set by the first ad-level error that reaches the preload callback; later errors from the
     * dialog or the full-screen request are still reported to analytics but no longer passed to
     * the callback.
     */
    private boolean errorReported;
    /**
     * Becomes true on show, exposure or click in either path; once set, ad-level errors stop
     * reaching the preload callback because the ad has already been delivered.
     */
    private boolean adShown;
    private TTAdNative adNative;
    private TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Filled from AppInfo only in the SDK path, and used here just for logging.
     */
    private String currentAppId;

    /**
     * Requires position to be a valid index into ad_list and that entry to carry union info, or
     * the get and getUnionInfo calls throw during construction. Every per-ad setting is copied out
     * once here and read later by the asynchronous callbacks.
     */
    public InterstitialAdLoader(Activity activity, ObvaDexAD DNadInfo,
                                ObvaDexAdNative.ObvadexInterstitialADListener listener, List<NewAdInfo.DataBean> ad_list, int position, String ad_source) {
        this.position = 0;
        this.listener = listener;
        this.adList = ad_list;
        this.position = position;
        this.activity = activity;
        this.obvaDexAd = DNadInfo;
        this.source = ad_source;
        this.adInfo = ad_list.get(position);
        this.extraInfo = adInfo.getExtra_info();
        this.unionAppId = adInfo.getUnionInfo().getAppId();
        this.positionId = adInfo.getUnionInfo().getPositionId();
        this.appKey = adInfo.getUnionInfo().getAppKey();
        this.downloadTip = adInfo.getDownload_tip();
    }

    /**
     * 一般在此方法内，进行广告加载操作等后续控制
     *
     * @param callBack 广告加载完成后，回调接口方法
     */
    @Override
    public void preload(final DnPreloadAdCallBack callBack) {
        // The radac request-start report goes out before any branch. Its matching reportEvent runs
        // at the very end of the method, after the try/catch, so it is sent even when an exception
        // was caught and before any asynchronous result arrives.
        reportAd(activity, "radac", obvaDexAd, adInfo, "", "", source, extraInfo);
        try {
            // A null or empty appKey selects the SDK full-screen video path; any other value
            // selects the dialog path, which passes unionAppId, positionId and downloadTip
            // straight to InterDialog.
            if (TextUtils.isEmpty(appKey)) {
                currentAppId = AppInfo.getAppId();
                AdLog.log(true, "当前App正在使用穿山甲的的appID:" + currentAppId);
                // downloadTip 0 starts the SDK with false as the third argument, and any other
                // value with true. For example, downloadTip 1 gives init(activity, unionAppId,
                // true, ...). The callbacks of both branches are identical.
                if (downloadTip == 0) {
                    AdSdkManager.init(activity, unionAppId, false, new DnCsjInitCallBack() {
                        @Override
                        public void initFail(String error) {
                            AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                            // Init failures use the fixed code 10018 and do not check
                            // errorReported or adShown, so they always reach a non-null callback.
                            if (callBack != null) {
                                callBack.onError(position, 10018, error);
                            }
                            reportAd(activity, "rade", obvaDexAd, adInfo, "10018", "" + error, source, extraInfo);
                            reportEvent("穿山甲", source, obvaDexAd, "rade", error);
                        }

                        @Override
                        public void initSuccesss() {
                            AdLog.log(true, "穿山甲初始化成功");
                            // Loading starts only from here, after the SDK reports it is ready.
                            loadFullScreenVideo(callBack);
                        }
                    });
                } else {
                    AdSdkManager.init(activity, unionAppId, true, new DnCsjInitCallBack() {
                        @Override
                        public void initFail(String error) {
                            AdLog.log(true, "穿山甲初始化失败：onError:" + error);
                            if (callBack != null) {
                                callBack.onError(position, 10018, error);
                            }
                            reportAd(activity, "rade", obvaDexAd, adInfo, "10018", "" + error, source, extraInfo);
                            reportEvent("穿山甲", source, obvaDexAd, "rade", error);
                        }

                        @Override
                        public void initSuccesss() {
                            AdLog.log(true, "穿山甲初始化成功");
                            loadFullScreenVideo(callBack);
                        }
                    });
                }
            } else {
                // The layout is looked up by name at runtime, so the resource "obvadex_ad_dialog"
                // must exist in the host app.
                int ad_dialog = ResUtils.getLayoutId("obvadex_ad_dialog", activity);
                // The dialog handles its own loading and showing; these callbacks only turn its
                // events into listener notifications and reports.
                InterDialog dialog = new InterDialog(activity, ad_dialog, unionAppId, positionId, downloadTip, new DnInterDialogCallBack() {
                    @Override
                    public void onADClicked() {
                        AdLog.log(true, "穿山甲插屏广告 onAdClicked");
                        notifyAdClicked(listener);
                        adShown = true;
                        reportAd(activity, "ckads", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "ckads", "");
                    }

                    @Override
                    public void onADClosed() {
                        AdLog.log(true, "穿山甲插屏广告 onADClosed");
                        notifyAdClosed(listener);
                        reportAd(activity, "adclose", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "adclose", "");
                    }

                    @Override
                    public void onADError(int code, String error) {
                        AdLog.log(true, "穿山甲插屏广告 onADError: " + error);
                        // The callback hears only the first error and none once adShown is set,
                        // while the rade report below is sent for every error.
                        if (!errorReported && !adShown) {
                            errorReported = true;
                            if (callBack != null) {
                                callBack.onError(position, code, error);
                            }
                        }
                        reportAd(activity, "rade", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "rade", error);
                    }

                    @Override
                    public void onADExposure() {
                        AdLog.log(true, "穿山甲插屏广告 onADExposure");
                        notifyAdExposed(listener);
                        adShown = true;
                        reportAd(activity, "exads", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "exads", "");
                    }

                    @Override
                    public void onShow() {
                        AdLog.log(true, "穿山甲插屏广告 onAdShow");
                        adShown = true;
                        notifyAdShown(listener);
                    }

                    @Override
                    public void onSuccess() {
                        AdLog.log(true, "穿山甲插屏广告 onSuccess: ");
                        reportAd(activity, "rads", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "rads", "");
                    }
                });
                dialog.show();
            }
        } catch (Throwable e) {
            // Any Throwable from SDK init, layout lookup or dialog creation becomes error 10018
            // carrying the exception message. That message may be null, and reportAd then receives
            // the text "null".
            e.printStackTrace();
            String message = e.getMessage();
            if (callBack != null) {
                callBack.onError(position, 10018, message);
            }
            reportAd(activity, "rade", obvaDexAd, adInfo, "10018", "" + message, source, extraInfo);
            reportEvent("穿山甲", source, obvaDexAd, "rade", message);
        }
        reportEvent("穿山甲", source, obvaDexAd, "radac", "");
    }

    /**
     * Called only after SDK init succeeds. Zero width or height from the ObvaDexAD info is replaced
     * by computed defaults before the slot is built.
     */
    private void loadFullScreenVideo(final DnPreloadAdCallBack callBack) {
        adNative = AdSdkManager.getAdManager().createAdNative(activity);
        float expressViewWidth = obvaDexAd.getExpressViewWidth();
        float expressViewHeight = obvaDexAd.getExpressViewHeight();
        // 未设置宽度时，按屏幕可用宽度（dp）乘以配置比例计算
        if (expressViewWidth == 0) {

            // On API 30 and above, the width is the current window bounds minus the left and right
            // system-bar insets, ignoring visibility; older versions use the default display
            // width. Example: if px2dp yields 360 and expressWidthRatio is 10, the width is 360 ×
            // 10 × 0.1 = 360, so the ratio is given in tenths of the available width.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                expressViewWidth = (float) (DensityUtils.px2dp(activity,
                        windowMetrics.getBounds().width()
                                - windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).left
                                - windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).right) * AdConfig2.getInstance().expressWidthRatio * 0.1);
            } else {
                DisplayMetrics outMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                expressViewWidth = (float) (DensityUtils.px2dp(activity, outMetrics.widthPixels) * AdConfig2.getInstance().expressWidthRatio * 0.1);
            }
        }
        // A missing height falls back to a fixed 500.
        if(expressViewHeight == 0){
            expressViewHeight = 500;
        }
        // The slot uses the entry's positionId as the code id and asks for exactly one ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getUnionInfo().getPositionId())
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setAdCount(1)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLog.log(true, "穿山甲新插屏广告请求失败: i:" + code + " s" + message);
                // Uses the same guard as the dialog's onADError, so a request failure reaches the
                // preload callback only if no earlier error was passed on and nothing has been
                // shown.
                if (!errorReported && !adShown) {
                    errorReported = true;
                    if (callBack != null) {
                        callBack.onError(position, code, message);
                    }
                }
                reportAd(activity, "rade", obvaDexAd, adInfo, "", "", source, extraInfo);
                reportEvent("穿山甲", source, obvaDexAd, "rade", message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The type only changes the log text; any other value skips the log but is stored
                // and handled the same way.
                switch (ad.getFullVideoAdType()) {
                    case 0:
                        AdLog.log(true, "穿山甲新插屏视频 type:" + ad.getFullVideoAdType());
                        break;
                    case 1:
                        AdLog.log(true, "穿山甲Playable插屏视频 type:" + ad.getFullVideoAdType());
                        break;
                    case 2:
                        AdLog.log(true, "穿山甲纯Playable type:" + ad.getFullVideoAdType());
                        break;
                }
                // Stored so that the cached callback can show it. Both listeners are attached
                // here, before that show happens.
                fullScreenVideoAd = ad;
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLog.log(true, "穿山甲新插屏广告onAdShow:" + System.currentTimeMillis());
                        // Signals exposure; notifyAdShown is sent from the cached callback
                        // instead.
                        notifyAdExposed(listener);
                        adShown = true;

                        reportAd(activity, "exads", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "exads", "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLog.log(true, "穿山甲新插屏广告 " + " onAdClicked");
                        notifyAdClicked(listener);
                        adShown = true;

                        reportAd(activity, "ckads", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "ckads", "");
                    }

                    @Override
                    public void onAdClose() {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onAdClosed");
                        notifyAdClosed(listener);

                        reportAd(activity, "adclose", obvaDexAd, adInfo, "", "", source, extraInfo);
                        reportEvent("穿山甲", source, obvaDexAd, "adclose", "");
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onVideoComplete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onSkippedVideo");
                    }
                });
                // Download events are only logged, and idle, active and paused are ignored.
                fullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onDownloadFailed:" + fileName + "_" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onDownloadFinished:" + fileName + "_" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdLog.log(true, "穿山甲新插屏广告 " + "onInstalled:" + fileName + "_" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // This overload only logs; showing happens in the overload that receives the ad.
                AdLog.log(true, "穿山甲新插屏广告  缓存成功！");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                AdLog.log(true, "穿山甲新插屏广告  缓存成功！ new");
                // Shows the ad held in the field set by onFullScreenVideoAdLoad, not the ad
                // parameter, under the GAME_GIFT_BONUS scene, then clears the field. The ad is
                // shown as soon as it is cached, with no separate show call from the caller.
                fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                fullScreenVideoAd = null;
                // The rads report follows the show request, so in this path a successful load and
                // the show are recorded together.
                notifyAdShown(listener);

                reportAd(activity, "rads", obvaDexAd, adInfo, "", "", source, extraInfo);
                reportEvent("穿山甲", source, obvaDexAd, "rads", "");
            }
        });
    }

    /**
     * Nothing is freed here; fullScreenVideoAd is cleared only after it is shown.
     */
    @Override
    public void release() {

    }

}
