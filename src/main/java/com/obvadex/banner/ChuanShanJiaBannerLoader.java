/*
 * Loads one Chuanshanjia template banner for a waterfall entry. The SDK is first initialised with
 * the entry's app id. A banner is then requested for the entry's position id at the ObvaDexAD's
 * size and rendered, and only its rendered view is put into the container through showBanner. Init
 * failure, load error, an empty result and render failure all go through failed, so the callback
 * hears of at most one of them, and only before the banner is shown. Choosing a dislike option
 * closes the banner, and destroy releases the loaded ad.
 */
package com.obvadex.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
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
 * 穿山甲Banner: loads one Chuanshanjia template banner into the ad's container once rendered.
 */
public class ChuanShanJiaBannerLoader extends BannerLoaderBase {

    /**
     * Set when the load returns ads and null until then, which destroy checks.
     */
    private TTNativeExpressAd expressAd;

    public ChuanShanJiaBannerLoader(Activity activity, ObvaDexAD obvaDexAd,
                                    ObvaDexAdNative.ObvaDexBannerADListener listener,
                                    List<NewAdInfo.DataBean> adList, int position, String requestId) {
        super("穿山甲", activity, obvaDexAd, listener, adList, position, requestId);
    }

    @Override
    public void loadAd(final DnPreloadAdCallBack callBack) {
        // Reported before init, so a try whose init fails still has its request event.
        requested();
        try {
            // Any nonzero download_tip becomes true; 0 becomes false.
            AdSdkManager.init(activity, adInfo.getUnionInfo().getAppId(), adInfo.getDownload_tip() != 0,
                    new DnCsjInitCallBack() {
                        @Override
                        public void initSuccesss() {
                            loadBanner(callBack);
                        }

                        @Override
                        public void initFail(String error) {
                            failed(callBack, 10018, error);
                        }
                    });
        } catch (Throwable e) {
            // Catches what init or reading the entry throws at once, with the same code as an init
            // failure.
            failed(callBack, 10018, e.getMessage());
        }
    }

    private void loadBanner(final DnPreloadAdCallBack callBack) {
        // Only ads.get(0) is used below, so one ad is asked for.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adInfo.getUnionInfo().getPositionId())
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(obvaDexAd.getExpressViewWidth(), obvaDexAd.getExpressViewHeight())
                .setAdCount(1)
                .build();
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                failed(callBack, code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a load failure, so the callback is still told.
                if (ads == null || ads.isEmpty()) {
                    failed(callBack, 10003, "穿山甲Banner没有广告");
                    return;
                }
                expressAd = ads.get(0);
                // Set before render() below, so the render result reaches this listener.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                        showBanner(callBack, view);
                    }
                });
                // onShow and onCancel do nothing; only a chosen option removes the banner.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        closed();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The banner is shown only after this ends in onRenderSuccess.
                expressAd.render();
            }
        });
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }
}
