/*
 * Loads one direct template ad for a waterfall entry. A request with the entry's position id and
 * the ObvaDexAD's size goes to the ZK ad loader. The first returned ad is rendered, and its view
 * goes into the container through showBanner on render success. Load errors, render failures and
 * anything thrown at once go through failed, and a close from the ad removes it from the
 * container.
 */
package com.obvadex.banner;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.InfoTemplateAdListener;
import com.obvadex.zkad.managers.ZKAdManagerHolder;

import java.util.List;

/**
 * 直客Banner: loads one direct ad from the ad server into the ad's container.
 */
public class DirectBannerLoader extends BannerLoaderBase {

    /**
     * The loaded ad, kept so destroy can release it; null if none arrived.
     */
    private ZKInfoTemplateAd templateAd;

    public DirectBannerLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvaDexBannerADListener listener,
                              List<NewAdInfo.DataBean> adList, int position, String requestId) {
        super("直客", activity, obvaDexAd, listener, adList, position, requestId);
    }

    @Override
    public void loadAd(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            ZkAdRequest request = new ZkAdRequest.Builder()
                    .setPositionId(adInfo.getUnionInfo().getPositionId())
                    .setExpressViewWidth(obvaDexAd.getExpressViewWidth())
                    .setExpressViewHeight(obvaDexAd.getExpressViewHeight())
                    .build();
            // Each load makes a new ZK native loader.
            ZKAdManagerHolder.get().createZKAdNative().loadInfoTemplateAd(activity, request, new InfoTemplateAdListener() {
                @Override
                public void onAdError(int code, String message) {
                    failed(callBack, code, message);
                }

                @Override
                public void onInfoTemplateAdLoad(List<ZKInfoTemplateAd> ads) {
                    // Only the first ad of the list is used.
                    templateAd = ads.get(0);
                    // Set before render(activity), so the render result reaches this listener.
                    templateAd.setInteractionListener(new ZKInfoTemplateAd.InteractionListener() {
                        @Override
                        public void onRenderSuccess() {
                            // The view is taken from the ad after rendering, not at load time.
                            showBanner(callBack, templateAd.getView());
                        }

                        @Override
                        public void onRenderFail(int code, String msg) {
                            failed(callBack, code, msg);
                        }

                        @Override
                        public void onAdShow() {
                            exposed();
                        }

                        @Override
                        public void onAdClicked() {
                            clicked();
                        }

                        @Override
                        public void onAdClose() {
                            closed();
                        }
                    });
                    templateAd.render(activity);
                }
            });
        } catch (Throwable e) {
            // Covers what building the request or starting the load throws at once.
            failed(callBack, 10002, e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (templateAd != null) {
            templateAd.destroy();
        }
    }
}
