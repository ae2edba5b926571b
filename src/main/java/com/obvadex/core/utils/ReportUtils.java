package com.obvadex.core.utils;

import android.content.Context;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.net.AdRequester;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad events (BI): the log line of each, and the upload to the ad server's report path.
 * Event names: radfac/radfs/radfe ask for, get or fail to get the waterfall; radac/rads/rade ask a
 * platform for an ad, get one or fail; exads shown, exadvs video watched, ckads clicked, adclose
 * closed, adskip skipped, adreward rewarded.
 */
public class ReportUtils {

    /**
     * Logs one event: tag (the platform, or a BI label), the request id, the position id, the
     * event and its message.
     */
    public static void report(String tag, String requestId, String positionId, String event, String msg) {
        AdLog.log(true, tag + " requestId:" + requestId + " positionId:" + positionId + " event:" + event
                + " msg:" + msg);
    }

    /**
     * Sends one event to the ad server; failures are only logged.
     *
     * @param data   the waterfall entry the event is about, or null for waterfall events
     * @param adType the kind of ad: see the loaders' AD_TYPE
     */
    public static void upload(Context context, String event, ObvaDexAD ad, NewAdInfo.DataBean data, String code,
                              String msg, String requestId, String extraInfo, int adType) {
        AdConfig2 config = AdConfig2.getInstance();
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put("positionid", ad.getPositionid());
            json.put("appid", ad.getAppid());
            json.put("uuid", config.uuid != null ? config.uuid : DeviceInfoUtil.getUuid(context));
            json.put("package", context.getPackageName());
            json.put("request_id", requestId);
            json.put("ad_type", adType);
            json.put("code", code);
            json.put("msg", msg);
            json.put("extra_info", extraInfo);
            json.put("time", System.currentTimeMillis());
            if (data != null) {
                json.put("ad_from", data.getAd_from());
                if (data.getUnionInfo() != null) {
                    json.put("union_appid", data.getUnionInfo().getAppId());
                    json.put("union_positionid", data.getUnionInfo().getPositionId());
                }
            }
        } catch (JSONException e) {
            AdLog.log(true, "report: " + e.getMessage());
            return;
        }
        AdRequester.request(config.baseUrl + config.reportPath, json.toString(), requestId, null);
    }
}
