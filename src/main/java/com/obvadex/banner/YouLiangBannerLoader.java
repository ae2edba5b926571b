/*
 * Loads one Youlianghui banner for a waterfall entry. After the SDK is initialised with the
 * entry's app id, a UnifiedBannerView for the entry's position id is made and loaded, and that
 * view itself goes into the container once an ad is received. No-ad, exposure, click and close
 * events map to the base class's handlers.
 */
package com.obvadex.banner;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 优量汇Banner: loads one Youlianghui banner into the ad's container.
 */
public class YouLiangBannerLoader extends BannerLoaderBase {

    /**
     * The banner and its view in one; the listener reads this field.
     */
    private UnifiedBannerView bannerView;

    public YouLiangBannerLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvaDexBannerADListener listener,
                                List<NewAdInfo.DataBean> adList, int position, String requestId) {
        super("优量汇", activity, obvaDexAd, listener, adList, position, requestId);
    }

    @Override
    public void loadAd(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            // Initialised on each load with the entry's app id.
            GDTAdSdk.init(activity, adInfo.getUnionInfo().getAppId());
            bannerView = new UnifiedBannerView(activity, adInfo.getUnionInfo().getPositionId(),
                    new UnifiedBannerADListener() {
                        @Override
                        public void onNoAD(AdError error) {
                            failed(callBack, error.getErrorCode(), error.getErrorMsg());
                        }

                        @Override
                        public void onADReceive() {
                            // Refers to the field, which is set before loadAD() below, so it is
                            // not null here.
                            showBanner(callBack, bannerView);
                        }

                        @Override
                        public void onADExposure() {
                            exposed();
                        }

                        @Override
                        public void onADClosed() {
                            closed();
                        }

                        @Override
                        public void onADClicked() {
                            clicked();
                        }

                        @Override
                        public void onADLeftApplication() {
                        }
                    });
            bannerView.loadAD();
        } catch (Throwable e) {
            // Covers what init, the view's constructor or loadAD throws at once.
            failed(callBack, 10002, e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
