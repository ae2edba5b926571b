/*
 * Loads one Youlianghui interstitial for the position in adInfo and shows it as soon as it
 * arrives, so preload both loads and displays the ad. preload reports the request, starts the GDT
 * SDK with the union app id, and builds the ad with a listener that passes each SDK callback to
 * the base loader's hooks. It then starts the load. release destroys the ad object if preload got
 * far enough to build one.
 */
package com.obvadex.interstitial;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 优量汇插屏: loads one Youlianghui interstitial and shows it once received.
 */
public class YlhAdLoader extends PlatformInterstitialLoader {

    /**
     * Set in preload and read again in onADReceive and release; it stays null until preload has
     * built it.
     */
    private UnifiedInterstitialAD interstitialAD;

    public YlhAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvadexInterstitialADListener listener,
                       List<NewAdInfo.DataBean> adList, int position, String source) {
        super("优量汇", activity, obvaDexAd, listener, adList, position, source);
    }

    @Override
    public void preload(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            // Init runs on every preload with the app id from adInfo's union info. A null union
            // info would throw here and be reported through the catch below as code 10002.
            GDTAdSdk.init(activity, adInfo.getUnionInfo().getAppId());
            interstitialAD = new UnifiedInterstitialAD(activity, adInfo.getUnionInfo().getPositionId(),
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                            // The load is reported first and the ad is shown at once; this loader
                            // has no separate show step.
                            loaded(callBack);
                            interstitialAD.show();
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            // Load failures pass the SDK's own error code and message straight to
                            // failed.
                            failed(callBack, error.getErrorCode(), error.getErrorMsg());
                        }

                        @Override
                        public void onADOpened() {
                            shown();
                        }

                        @Override
                        public void onADExposure() {
                            exposed();
                        }

                        @Override
                        public void onADClicked() {
                            clicked();
                        }

                        @Override
                        public void onADClosed() {
                            closed();
                        }

                        @Override
                        public void onRenderFail() {
                            // A render failure comes with no SDK error object, so a fixed code
                            // 10001 is used. Exceptions thrown in preload use 10002 instead.
                            failed(callBack, 10001, "优量汇插屏渲染失败");
                        }
                    });
            interstitialAD.loadAD();
        } catch (Throwable e) {
            // Any Throwable from SDK init, construction or loadAD is reported as code 10002 with
            // its message, which may be null.
            failed(callBack, 10002, e.getMessage());
        }
    }

    @Override
    public void release() {
        // Guards against release before preload, or after preload threw before the ad was built.
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
