/*
 * Loads one Chuanshanjia template interstitial for the waterfall entry at position and shows it as
 * soon as it renders. preload reports the request and then initialises the SDK with the entry's
 * app id. Only after init succeeds does loadAd build the slot and ask for a single ad. That ad's
 * interaction listener shows it on render success and maps dismiss, click and show to closed,
 * clicked and exposed. Every failure goes through failed: init, load, an empty result or
 * rendering.
 */
package com.obvadex.interstitial;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.utils.AdSdkManager;

import java.util.List;

/**
 * 穿山甲插屏 (render version 0): loads one Chuanshanjia template interstitial and shows it once
 * rendered.
 */
public class ChuanshanjiaV1AdLoader extends PlatformInterstitialLoader {

    /**
     * The loaded ad, kept so that release can destroy it; it stays null until an ad arrives.
     */
    private TTNativeExpressAd expressAd;

    public ChuanshanjiaV1AdLoader(Activity activity, ObvaDexAD obvaDexAd,
                                  ObvaDexAdNative.ObvadexInterstitialADListener listener,
                                  List<NewAdInfo.DataBean> adList, int position, String source) {
        // The platform name tags this loader's log lines and BI log entries.
        super("穿山甲", activity, obvaDexAd, listener, adList, position, source);
    }

    @Override
    public void preload(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            // A download_tip other than 0 asks the user before downloads. Init runs on every
            // preload, and the load waits for its success callback.
            AdSdkManager.init(activity, adInfo.getUnionInfo().getAppId(), adInfo.getDownload_tip() != 0,
                    new DnCsjInitCallBack() {
                        @Override
                        public void initSuccesss() {
                            loadAd(callBack);
                        }

                        @Override
                        public void initFail(String error) {
                            failed(callBack, 10018, error);
                        }
                    });
        } catch (Throwable e) {
            // Anything thrown synchronously, such as a null union info, fails with 10018, the same
            // code as an init failure.
            failed(callBack, 10018, e.getMessage());
        }
    }

    private void loadAd(final DnPreloadAdCallBack callBack) {
        // The width comes from expressWidthDp and the height from the ad as given; one ad is
        // requested.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getUnionInfo().getPositionId())
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(expressWidthDp(), obvaDexAd.getExpressViewHeight())
                .setAdCount(1)
                .build();
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(callBack, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated as a failure with code 10003 rather than as an
                // SDK error.
                if (ads == null || ads.isEmpty()) {
                    failed(callBack, 10003, "穿山甲插屏没有广告");
                    return;
                }
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        closed();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        clicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        exposed();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        failed(callBack, code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // loaded tells the controller of success first, then the ad is shown at
                        // once. shown() then marks it so that later failures no longer reach the
                        // controller.
                        loaded(callBack);
                        expressAd.showInteractionExpressAd(activity);
                        shown();
                    }
                });
                // Nothing is shown until rendering finishes; the result arrives in onRenderSuccess
                // or onRenderFail.
                expressAd.render();
            }
        });
    }

    @Override
    public void release() {
        // Does nothing when no ad was loaded.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
