/*
 * Requests the home data and stores the parsed bean in activityBean on success. HomeLoadResultTask
 * later reads that bean through the presenter.
 */
package com.obrevel.gold_tree;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

public class HomeModel {
    public GoldTreeActivityModelBean activityBean;

    public ApiResponse fetchHome(int treeType) {
        Map<String, String> param = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        // Type 0 sends no treeType key, as refreshHome does; type 1, for example, sends
        // treeType=1.
        if (treeType != 0) {
            commonParams.put("treeType", treeType);
        }
        param.put("param", commonParams.toString());
        ApiResponse<GoldTreeActivityModelBean> response
                = ApiClient.request("/app/develop/home", param, GoldTreeActivityModelBean.class);
        // On failure activityBean keeps whatever the last successful load stored.
        if (response.isSuccess()) {
            activityBean = response.getParsedData();
        }
        return response;
    }
}
