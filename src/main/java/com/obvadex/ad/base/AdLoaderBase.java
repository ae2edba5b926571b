package com.obvadex.ad.base;

import android.app.Activity;

import com.obvadex.ad.template.AdTemplateBase;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadTempAdCallBack;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the template (express) ad loaders of each platform.
 */
public abstract class AdLoaderBase {

    /**
     * Loads the ads; each one, and each one that could not be had, is told to callBack.
     */
    public abstract void loadAd(DnPreloadTempAdCallBack callBack);

    public abstract void release();

    protected void reportEvent(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                               String msg, String adTag, String extraInfo) {
        ReportUtils.upload(activity, event, ad, data, code, msg, adTag, extraInfo, AdTemplateBase.AD_TYPE);
    }

    protected void trackEvent(String platform, String adTag, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adTag, ad.getPositionid(), event, msg);
    }
}
