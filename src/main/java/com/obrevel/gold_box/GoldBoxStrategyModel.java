/*
 * Loads the strategy content with a synchronous GET carrying an empty parameter map. Only a
 * successful response replaces strategyBean, which the presenter reads after posting back.
 */
package com.obrevel.gold_box;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class GoldBoxStrategyModel {

    public GoldBoxStrategyModelBean strategyBean;

    /**
     * 加载攻略
     *
     * @return response
     */
    public ApiResponse<GoldBoxStrategyModelBean> fetchStrategy() {
        final Map<String, String> params = new HashMap<>();
        ApiResponse<GoldBoxStrategyModelBean> response = ApiClient.get("/app/act/goldBoxStrategy", params, GoldBoxStrategyModelBean.class);
        // A failed call leaves strategyBean as it was.
        if (response.isSuccess()) {
            strategyBean = response.getParsedData();
        }
        return response;
    }
}
