package com.obvadex.core.base;

import android.app.Activity;
import android.os.Build;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.utils.AdLog;
import com.obvadex.core.utils.ReportUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the waterfall controllers: builds the request for an ad position's waterfall and
 * reports the controller's events.
 */
public abstract class AdLoaderBase {

    /**
     * The json the ad server is asked with for ad's waterfall.
     *
     * @param requestType how the ad is requested (a count of tries the server may hand out)
     * @param adType      the kind of ad of the position
     */
    protected String buildParams(Activity activity, int width, int height, ObvaDexAD ad, int requestType, int adType) {
        JSONObject json = new JSONObject();
        try {
            json.put("positionid", ad.getPositionid());
            json.put("appid", ad.getAppid());
            json.put("width", width);
            json.put("height", height);
            json.put("request_type", requestType);
            json.put("ad_type", adType);
            json.put("extend_extra", ad.getExtendExtra());
            json.put("uuid", AdConfig2.getInstance().uuid);
            json.put("package", activity.getPackageName());
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
        } catch (JSONException e) {
            AdLog.log(true, "buildParams: " + e.getMessage());
        }
        return json.toString();
    }

    /**
     * Sends one of the controller's events; see ReportUtils.upload.
     */
    protected void reportAd(Activity activity, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                            String msg, String requestId, String extraInfo, int reportType) {
        ReportUtils.upload(activity, event, ad, data, code, msg, requestId, extraInfo, reportType);
    }
}
