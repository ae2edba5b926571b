/*
 * Loads one JD banner for a waterfall entry at the ObvaDexAD's size and puts its view into the
 * container once it is rendered. A load failure and a render failure both go through failed, so
 * only the first of them to happen before the banner shows reaches the callback.
 */
package com.obvadex.banner;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.banner.JADBanner;
import com.jd.ad.sdk.banner.JADBannerListener;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.List;

/**
 * 京东Banner: loads one JD banner into the ad's container once rendered.
 */
public class JingDongBannerLoader extends BannerLoaderBase {

    /**
     * Kept so destroy can release it; set before the load starts.
     */
    private JADBanner banner;

    public JingDongBannerLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvaDexBannerADListener listener,
                                List<NewAdInfo.DataBean> adList, int position, String requestId) {
        super("京东", activity, obvaDexAd, listener, adList, position, requestId);
    }

    @Override
    public void loadAd(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            // Width and height are passed as ObvaDexAD holds them.
            JADSlot slot = new JADSlot.Builder()
                    .setSlotID(adInfo.getUnionInfo().getPositionId())
                    .setSize(obvaDexAd.getExpressViewWidth(), obvaDexAd.getExpressViewHeight())
                    .build();
            banner = new JADBanner(activity, slot);
            banner.loadAd(new JADBannerListener() {
                @Override
                public void onLoadSuccess() {
                }

                @Override
                public void onLoadFailure(int code, String error) {
                    failed(callBack, code, error);
                }

                @Override
                public void onRenderSuccess(View view) {
                    // The view given here is what goes into the container.
                    showBanner(callBack, view);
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
                    // A close from the banner removes it from the container.
                    closed();
                }
            });
        } catch (Throwable e) {
            // Covers what building the slot or the banner throws at once.
            failed(callBack, 10002, e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (banner != null) {
            banner.destroy();
        }
    }
}
