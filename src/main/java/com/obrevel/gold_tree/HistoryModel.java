/*
 * Fetches the tree earnings history and keeps the parsed bean when the request succeeds. The
 * request result is returned directly, so the caller runs it on a worker thread, as
 * HistoryPresenter does.
 */
package com.obrevel.gold_tree;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

public class HistoryModel {
    /**
     * Stays null until the first success and keeps its previous value after a failed fetch.
     */
    public GoldTreeHistoryModelBean historyBean;

    public ApiResponse fetchHistory() {
        Map<String, String> param = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        param.put("param", commonParams.toString());
        ApiResponse<GoldTreeHistoryModelBean> response
                = ApiClient.request("/app/develop/history", param, GoldTreeHistoryModelBean.class);
        if (response.isSuccess()) {
            historyBean = response.getParsedData();
        }
        return response;
    }
}
