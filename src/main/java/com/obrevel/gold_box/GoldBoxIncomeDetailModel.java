/*
 * Loads the income detail with a synchronous, parameterless GET. A successful response also
 * replaces detailBean, while a failure leaves the previous value in place, which is null before
 * any success.
 */
package com.obrevel.gold_box;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class GoldBoxIncomeDetailModel {

    public GoldBoxIncomeDetailModelBean detailBean;

    public ApiResponse<GoldBoxIncomeDetailModelBean> fetchIncomeDetail() {
        final Map<String, String> params = new HashMap<>();
        ApiResponse<GoldBoxIncomeDetailModelBean> response = ApiClient.get("/app/act/goldBoxIncomeDetail", params, GoldBoxIncomeDetailModelBean.class);
        if (response.isSuccess()) {
            detailBean = response.getParsedData();
        }
        return response;
    }
}
