package com.obvadex.ad.template;

import android.content.Context;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.utils.ReportUtils;

/**
 * Base of the template ad wrappers: reports their events.
 */
public abstract class AdTemplateBase {

    /** The kind of ad in reports: template (express) feed ads. */
    public static final int AD_TYPE = 5;

    protected void reportEvent(Context context, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                               String msg, String adTag, String extraInfo) {
        ReportUtils.upload(context, event, ad, data, code, msg, adTag, extraInfo, AD_TYPE);
    }

    protected void trackEvent(String platform, String adTag, ObvaDexAD ad, String event, String msg) {
        ReportUtils.report(platform, adTag, ad.getPositionid(), event, msg);
    }
}
