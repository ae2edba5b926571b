/*
 * Fetches the ad list and floating-view settings from the /app/ad/bd endpoint and reports the
 * outcome in a Bundle holding ISSUCCESS and msg. The parsed data stays in public fields, which
 * BdAdPresenter reads once the Bundle reports success. The request blocks, so the call is made off
 * the main thread.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.os.Bundle;

import com.obrevel.model.BDMSSPCategoryBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;

public class BdAdLoader {
    public Gson gson = new Gson();

    public String downloadUrl;
    public boolean showFloatView;
    public String floatViewUrl;
    public String floatViewImgUrl;

    public List<BDMSSPCategoryBean> adList;

    public Bundle loadAds() {
        Bundle data = new Bundle();
        String url = ApiClient.getBaseUrl() + "/app/ad/bd";
        Map<String, String> params = new HashMap<>();
        JSONObject result = ApiClient.request(url, params);
        // Default failure text, also left in the Bundle on success, because msg is reassigned only
        // for a non-200 reply.
        String msg = "操作失败,请重试";
        try {
            if(result != null && "200".equals(result.getString("code"))) {
                downloadUrl = result.optString("download_url");
                // getBoolean throws if the key is absent; the catch then skips ISSUCCESS, so the
                // load counts as failed though downloadUrl was already updated.
                showFloatView = result.getBoolean("show_float_view");
                if(showFloatView) {
                    floatViewUrl = result.getString("float_view_url");
                    floatViewImgUrl = result.getString("float_view_img_url");
                }
                adList = new ArrayList<>();
                JsonParser jp = new JsonParser();
                String dataStr = result.getString("data");
                JsonElement jsonElement = jp.parse(dataStr);
                // Only a JSON array yields items; any other value leaves adList empty but the load
                // still succeeds.
                if (jsonElement.isJsonArray()) {
                    JsonArray objList = jsonElement.getAsJsonArray();
                    for (JsonElement obj : objList) {
                        BDMSSPCategoryBean bean = gson.fromJson(obj, BDMSSPCategoryBean.class);
                        adList.add(bean);
                    }
                }
                data.putBoolean("ISSUCCESS", true);
            } else {
                if(result != null) {
                    // Code and message are joined with no separator, e.g. code "500" and msg
                    // "busy" give "500busy"; a missing msg throws and keeps the default text.
                    msg = result.optString("code") + result.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.putString("msg", msg);
        return data;
    }
}
