/*
 * Fetches the exchange page with a synchronous GET that sends no parameters, and caches the parsed
 * bean for the presenter to read.
 */
package com.obrevel.gold_box;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class GoldBoxExchangeModel {

    public GoldBoxExchangeModelBean exchangeBean;

    /**
     * 加载兑换页数据
     *
     * @return response
     */
    public ApiResponse<GoldBoxExchangeModelBean> fetchExchangePage() {
        final Map<String, String> params = new HashMap<>();
        ApiResponse<GoldBoxExchangeModelBean> response = ApiClient.get("/app/act/goldBoxExchangePage", params, GoldBoxExchangeModelBean.class);
        // On failure the earlier bean stays in exchangeBean, or null if nothing has loaded yet.
        if (response.isSuccess()) {
            exchangeBean = response.getParsedData();
        }
        return response;
    }
}
