/*
 * Loads one JD interstitial for the waterfall entry and shows it as soon as it renders. The single
 * JD listener carries the whole lifecycle. Load and render failures go to failed, and render
 * success reports success and shows the ad. Exposure, click and close map to exposed, clicked and
 * closed.
 */
package com.obvadex.interstitial;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.interstitial.JADInterstitial;
import com.jd.ad.sdk.interstitial.JADInterstitialListener;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * 京东插屏: loads one JD interstitial and shows it once rendered.
 */
public class JdAdLoader extends PlatformInterstitialLoader {

    /**
     * Created in preload and kept for release; it is null if preload never got that far.
     */
    private JADInterstitial interstitial;

    public JdAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvadexInterstitialADListener listener,
                      List<NewAdInfo.DataBean> adList, int position, String source) {
        super("京东", activity, obvaDexAd, listener, adList, position, source);
    }

    @Override
    public void preload(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            JADSlot slot = new JADSlot.Builder()
                    .setSlotID(adInfo.getUnionInfo().getPositionId())
                    .setSize(expressWidthDp(), obvaDexAd.getExpressViewHeight())
                    .build();
            interstitial = new JADInterstitial(activity, slot);
            interstitial.loadAd(new JADInterstitialListener() {
                // Load success alone reports nothing; success waits for rendering.
                @Override
                public void onLoadSuccess() {
                }

                @Override
                public void onLoadFailure(int code, String error) {
                    failed(callBack, code, error);
                }

                @Override
                public void onRenderSuccess(View view) {
                    // Success is reported before the ad is shown. shown() then stops any later
                    // failure from reaching the controller.
                    loaded(callBack);
                    interstitial.showAd(activity);
                    shown();
                }

                @Override
                public void onRenderFailure(int code, String error) {
                    failed(callBack, code, error);
                }

                @Override
                public void onExposure() {
                    exposed();
                }

                @Override
                public void onClick() {
                    clicked();
                }

                @Override
                public void onClose() {
                    closed();
                }
            });
        } catch (Throwable e) {
            // Anything thrown, for example while building the slot, fails with code 10002.
            failed(callBack, 10002, e.getMessage());
        }
    }

    @Override
    public void release() {
        if (interstitial != null) {
            interstitial.destroy();
        }
    }
}
