package com.obvadex.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.ReportUtils;

import java.util.List;

/**
 * Base of the banner loaders made for one waterfall entry: keeps the entry, puts the banner into
 * the ad's container and turns the platform's answers into the controller's callback, the app's
 * listener and the reports.
 */
public abstract class BannerLoaderBase {

    /** The kind of ad in reports: banner. */
    public static final int AD_TYPE = 8;

    protected final Activity activity;
    protected final ObvaDexAD obvaDexAd;
    protected final ObvaDexAdNative.ObvaDexBannerADListener listener;
    protected final NewAdInfo.DataBean adInfo;
    protected final int position;
    protected final String requestId;
    private final String extraInfo;
    private final String platform;
    private boolean errorReported;
    private boolean adShown;

    protected BannerLoaderBase(String platform, Activity activity, ObvaDexAD obvaDexAd,
                               ObvaDexAdNative.ObvaDexBannerADListener listener, List<NewAdInfo.DataBean> adList,
                               int position, String requestId) {
        this.platform = platform;
        this.activity = activity;
        this.obvaDexAd = obvaDexAd;
        this.listener = listener;
        this.position = position;
        this.requestId = requestId;
        adInfo = adList.get(position);
        extraInfo = adInfo.getExtra_info();
    }

    /**
     * Loads the banner into the ad's container; a failure goes to callBack with the entry's
     * position.
     */
    public abstract void loadAd(DnPreloadAdCallBack callBack);

    public abstract void destroy();

    protected void requested() {
        report("radac", "", "");
    }

    /** Makes bannerView the container's only child and tells the controller and the app. */
    protected void showBanner(DnPreloadAdCallBack callBack, View bannerView) {
        AdLog.log(true, platform + "Banner 加载成功");
        ViewGroup container = obvaDexAd.getView();
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        container.removeAllViews();
        container.addView(bannerView);
        adShown = true;
        if (callBack != null) {
            callBack.onSuccess(adInfo.getAd_from());
        }
        if (listener != null) {
            listener.onAdShow();
        }
        report("rads", "", "");
    }

    /**
     * Only the first failure before the banner was shown goes to the controller, which then tries
     * the next entry.
     */
    protected void failed(DnPreloadAdCallBack callBack, int code, String msg) {
        AdLog.log(true, platform + "Banner 加载失败: " + code + " " + msg);
        if (!errorReported && !adShown) {
            errorReported = true;
            if (callBack != null) {
                callBack.onError(position, code, msg);
            }
        }
        report("rade", "" + code, msg);
    }

    protected void exposed() {
        if (listener != null) {
            listener.onAdExposure();
        }
        report("exads", "", "");
    }

    protected void clicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
        report("ckads", "", "");
    }

    /** The user closed the banner: it leaves the container. */
    protected void closed() {
        obvaDexAd.getView().removeAllViews();
        if (listener != null) {
            listener.onAdClosed();
        }
        report("adclose", "", "");
    }

    private void report(String event, String code, String msg) {
        ReportUtils.upload(activity, event, obvaDexAd, adInfo, code, msg, requestId, extraInfo, AD_TYPE);
        ReportUtils.report(platform, requestId, obvaDexAd.getPositionid(), event, msg);
    }
}
