/*
 * Requests one direct ad from the ad server for the waterfall entry and renders it. Once rendering
 * succeeds, it reports success and shows the ad's view in a Dialog on the activity. The ad's own
 * close only dismisses that dialog. The dialog's dismiss listener is what calls closed, so the
 * user, the ad and release all end in the same close report.
 */
package com.obvadex.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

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
 * 直客插屏: loads one direct ad from the ad server and shows it in a dialog.
 */
public class DirectAdLoader extends PlatformInterstitialLoader {

    /**
     * The rendered ad and the dialog holding its view; both stay null until their step runs, and
     * release checks for that.
     */
    private ZKInfoTemplateAd templateAd;
    private Dialog dialog;

    public DirectAdLoader(Activity activity, ObvaDexAD obvaDexAd, ObvaDexAdNative.ObvadexInterstitialADListener listener,
                          List<NewAdInfo.DataBean> adList, int position, String source) {
        super("直客", activity, obvaDexAd, listener, adList, position, source);
    }

    @Override
    public void preload(final DnPreloadAdCallBack callBack) {
        requested();
        try {
            // The width follows expressWidthDp and the height uses the ad's own value.
            ZkAdRequest request = new ZkAdRequest.Builder()
                    .setPositionId(adInfo.getUnionInfo().getPositionId())
                    .setExpressViewWidth(expressWidthDp())
                    .setExpressViewHeight(obvaDexAd.getExpressViewHeight())
                    .build();
            ZKAdManagerHolder.get().createZKAdNative().loadInfoTemplateAd(activity, request, new InfoTemplateAdListener() {
                @Override
                public void onAdError(int code, String message) {
                    failed(callBack, code, message);
                }

                @Override
                public void onInfoTemplateAdLoad(List<ZKInfoTemplateAd> ads) {
                    // Only the first ad of the list is used.
                    templateAd = ads.get(0);
                    templateAd.setInteractionListener(new ZKInfoTemplateAd.InteractionListener() {
                        @Override
                        public void onRenderSuccess() {
                            // Success is reported before the dialog appears. If show finds the
                            // activity finishing, it returns early and shown() is not called.
                            loaded(callBack);
                            show();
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
                            // The close is reported by the dismiss listener set in show, not here.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    templateAd.render(activity);
                }
            });
        } catch (Throwable e) {
            // Any exception while building or starting the request, for example a missing union
            // info, fails with code 10002.
            failed(callBack, 10002, e.getMessage());
        }
    }

    private void show() {
        // A dialog cannot be shown on a finishing activity, so the ad is not shown then.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.setContentView(templateAd.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Every dismissal, whether from the ad's close, the user or release, ends in closed().
        dialog.setOnDismissListener(d -> closed());
        dialog.show();
        shown();
    }

    @Override
    public void release() {
        // Dismissing here also fires the dismiss listener, so release reports a close when the
        // dialog was open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (templateAd != null) {
            templateAd.destroy();
        }
    }
}
