/*
 * Fetches the main activity data with a synchronous GET and no parameters, storing the parsed bean
 * only on success. The response is returned untyped, so callers read the bean through
 * activityBean.
 */
package com.obrevel.gold_box;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class GoldBoxModel {

    public GoldBoxActivityModelBean activityBean;

    /**
     * 加载活动信息
     *
     * @return response
     */
    public ApiResponse fetchActivity() {
        final Map<String, String> params = new HashMap<>();
        ApiResponse<GoldBoxActivityModelBean> response = ApiClient.get("/app/act/goldBox", params, GoldBoxActivityModelBean.class);
        if (response.isSuccess()) {
            activityBean = response.getParsedData();
        }
        return response;
    }
}
