/*
 * Requests the account log with no parameters and keeps the parsed bean in incomeBean only on
 * success. On failure any earlier value stays, and callers decide by the returned response.
 */
package com.obrevel.wanted;

import analytics.ApiClient;
import analytics.ApiResponse;

import java.util.HashMap;

public class WantedIncomeModel {
    public WantedTaskIncomeModelBean incomeBean;

    public ApiResponse<WantedTaskIncomeModelBean> loadIncome() {
        ApiResponse response = ApiClient.request("/app/bounty/accountLog", new HashMap<String, String>(), WantedTaskIncomeModelBean.class);
        if (response.isSuccess()) {
            incomeBean = (WantedTaskIncomeModelBean) response.getParsedData();
        }
        return response;
    }
}
