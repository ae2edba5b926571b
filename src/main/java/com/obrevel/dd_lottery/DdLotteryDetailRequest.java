/*
 * Sends the id wrapped in a common-params object, as its string form under "param", and keeps the
 * parsed bean in history only when the response reports success.
 */
package com.obrevel.dd_lottery;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

import java.util.HashMap;
import java.util.Map;

public class DdLotteryDetailRequest {

    public DdLotteryHistoryBean history;

    public ApiResponse fetchDetail(String id) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        params.put("param", commonParams.toString());
        ApiResponse response = ApiClient.request("/app/act/ddLotteryDetail", params, DdLotteryHistoryBean.class);
        if (response.isSuccess()) {
            // After a failed call, history keeps whatever an earlier successful call stored.
            history = (DdLotteryHistoryBean) response.getParsedData();
        }
        return response;
    }
}
