/*
 * Fetches direct ads for one position. loadInfoTemplateAd builds a JSON body from the request plus
 * the device uuid and package name, and posts it through AdRequester to the configured base url
 * and path. It parses the reply with Gson into ZKInfoTemplateAd objects and gives each ad the
 * request's size before delivering the list. Network outcomes reach the listener through
 * AdConfig2's mainHandler; a failure to build the JSON answers at once on the caller's thread.
 */
package com.obvadex.zkad.managers;

import android.app.Activity;

import com.google.gson.Gson;
import com.obvadex.admediation.interfaces.DnServerNewCallBack;
import com.obvadex.core.config.AdConfig2;
import com.obvadex.core.net.AdRequester;
import com.obvadex.core.utils.DeviceInfoUtil;
import com.obvadex.core.utils.RequestIdUtils;
import com.obvadex.zkad.bean.ZKInfoTemplateAd;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.listener.InfoTemplateAdListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads direct ads (sold by the ad server itself) of a position from the ad server.
 */
public class ZKAdNative {

    /** The server had no ad for the position. */
    public static final int NO_AD = 40004;
    /** The server's answer was not a list of ads. */
    public static final int BAD_RESPONSE = 40005;

    /**
     * Shape of the reply body: a JSON object whose data array holds the ads; Gson ignores other
     * fields.
     */
    private static class AdList {
        List<ZKInfoTemplateAd> data;
    }

    /**
     * Asks the ad server for the position's template ads; listener answers on the main thread.
     */
    public void loadInfoTemplateAd(Activity activity, ZkAdRequest request, InfoTemplateAdListener listener) {
        AdConfig2 config = AdConfig2.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("positionid", request.getPositionId());
            params.put("width", request.getExpressViewWidth());
            params.put("height", request.getExpressViewHeight());
            params.put("annotation", request.getAnnotation());
            params.put("uuid", DeviceInfoUtil.getUuid(activity));
            params.put("package", activity.getPackageName());
        } catch (JSONException e) {
            // Answered synchronously on the caller's thread, unlike the network answers, and
            // reported as BAD_RESPONSE even though no request was sent.
            listener.onAdError(BAD_RESPONSE, e.getMessage());
            return;
        }
        AdRequester.request(config.baseUrl + config.zkAdPath, params.toString(), RequestIdUtils.generate(activity),
                new DnServerNewCallBack() {
                    @Override
                    public void onSuccess(String body) {
                        AdList list;
                        try {
                            // Gson throws a RuntimeException on malformed JSON, caught below. An
                            // empty body parses to null and ends up as NO_AD.
                            list = new Gson().fromJson(body, AdList.class);
                        } catch (RuntimeException e) {
                            config.mainHandler.post(() -> listener.onAdError(BAD_RESPONSE, e.getMessage()));
                            return;
                        }
                        config.mainHandler.post(() -> {
                            // A null result, a missing data field or an empty array all count as
                            // no ad.
                            if (list == null || list.data == null || list.data.isEmpty()) {
                                listener.onAdError(NO_AD, "no direct ad");
                            } else {
                                for (ZKInfoTemplateAd ad : list.data) {
                                    // The size is copied from the request, so render later uses
                                    // the same dp size the server was asked for.
                                    ad.setSize(request.getExpressViewWidth(), request.getExpressViewHeight());
                                }
                                listener.onInfoTemplateAdLoad(list.data);
                            }
                        });
                    }

                    @Override
                    public void onError(String error, int errorCode, int httpCode) {
                        // A nonzero HTTP status is used as the code; otherwise the requester's own
                        // code is used. Example: an HTTP 500 gives 500, while httpCode 0 with
                        // errorCode -1 gives -1.
                        config.mainHandler.post(() -> listener.onAdError(httpCode != 0 ? httpCode : errorCode, error));
                    }
                });
    }
}
