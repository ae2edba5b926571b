/*
 * show() does not display the dialog at once. It first initialises the Chuanshanjia SDK, then
 * loadAd requests one template ad sized from the screen width and renders it. On render success,
 * present inflates the layout, adds the ad view and only then calls Dialog.show. Failures reach
 * callBack.onADError with the SDK's code or with 10018 for init, 10003 for no ad or 10001 for no
 * layout. Any dismissal reports onADClosed and destroys the loaded ad.
 */
package com.obvadex.adcore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obvadex.admediation.interfaces.DnCsjInitCallBack;
import com.obvadex.admediation.interfaces.DnInterDialogCallBack;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.utils.AdSdkManager;
import com.obvadex.core.utils.DensityUtils;

import java.util.List;

/**
 * An interstitial dialog that loads one Chuanshanjia template ad itself and shows it in the given
 * layout, whose root must be a ViewGroup. The dialog appears once the ad has rendered.
 */
public class InterDialog extends Dialog {

    private final Activity activity;
    private final int layoutId;
    private final String appId;
    private final String positionId;
    private final int downloadTip;
    private final DnInterDialogCallBack callBack;
    private TTNativeExpressAd expressAd;

    public InterDialog(Activity activity, int layoutId, String appId, String positionId, int downloadTip,
                       DnInterDialogCallBack callBack) {
        super(activity);
        this.activity = activity;
        this.layoutId = layoutId;
        this.appId = appId;
        this.positionId = positionId;
        this.downloadTip = downloadTip;
        this.callBack = callBack;
        // Set in the constructor so every dismissal, including back or cancel, reports the close
        // and destroys the ad if one was loaded.
        setOnDismissListener(d -> {
            callBack.onADClosed();
            if (expressAd != null) {
                expressAd.destroy();
            }
        });
    }

    /**
     * Starts loading the ad; the dialog shows itself when the ad is ready.
     */
    @Override
    public void show() {
        // download_tip is passed on only as whether it is nonzero.
        AdSdkManager.init(activity, appId, downloadTip != 0, new DnCsjInitCallBack() {
            @Override
            public void initSuccesss() {
                loadAd();
            }

            @Override
            public void initFail(String error) {
                // 10018 is the code this dialog uses for a failed SDK init; nothing is loaded.
                callBack.onADError(10018, error);
            }
        });
    }

    private void loadAd() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080px screen at density 3 is 360dp; with expressWidthRatio 9 the ad is 360 ×
        // 9 × 0.1 = 324dp wide.
        float widthDp = DensityUtils.px2dp(activity, screenWidth) * AdConfig2.getInstance().expressWidthRatio * 0.1f;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(positionId)
                .setSupportDeepLink(AdConfig2.getInstance().supportDeepLink)
                .setExpressViewAcceptedSize(widthDp, 0)
                .setAdCount(1)
                .build();
        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(activity);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callBack.onADError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list gives error 10003 and the dialog is never shown.
                if (ads == null || ads.isEmpty()) {
                    callBack.onADError(10003, "穿山甲插屏没有广告");
                    return;
                }
                // The slot asks for one ad, so only the first is used and kept for later
                // destroy().
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callBack.onADClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callBack.onADExposure();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (expressAd != null) {
                            expressAd.destroy();
                        }
                        callBack.onADError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // onSuccess fires before present, so the caller hears success even when
                        // present then bails out and shows nothing.
                        callBack.onSuccess();
                        present(view);
                    }
                });
                // Rendering drives the rest: success leads to present, failure destroys the ad and
                // reports the SDK's code.
                expressAd.render();
            }
        });
    }

    private void present(View adView) {
        // When the activity is finishing the ad is destroyed and no further callback is made.
        if (activity.isFinishing()) {
            if (expressAd != null) {
                expressAd.destroy();
            }
            return;
        }
        // 0 means no layout was given; this error follows an onSuccess already sent.
        if (layoutId == 0) {
            callBack.onADError(10001, "obvadex_ad_dialog layout missing");
            return;
        }
        // Inflated without a parent, so the root's own layout params are not applied; a root that
        // is not a ViewGroup throws here.
        ViewGroup root = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        root.addView(adView);
        setContentView(root);
        // super.show() is called because this class's show() would start loading again.
        super.show();
        // onShow marks the dialog on screen; exposure is reported separately when the SDK calls
        // onAdShow.
        callBack.onShow();
    }
}
