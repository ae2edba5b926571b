/*
 * Fetches the manage overview with no parameters and stores the parsed WantedTaskManageModelBean
 * in manageModel only on success, so callers read it after checking isSuccess.
 */
package com.obrevel.wanted;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

public class WantedTaskManageRepository {

    public WantedTaskManageModelBean manageModel;

    public ApiResponse fetchManage() {
        Map<String, String> params = new HashMap<>();
        ApiResponse response = ApiClient.request("/app/bounty/manage", params, WantedTaskManageModelBean.class);
        if (response.isSuccess()) {
            manageModel = (WantedTaskManageModelBean) response.getParsedData();
        }
        return response;
    }

}
