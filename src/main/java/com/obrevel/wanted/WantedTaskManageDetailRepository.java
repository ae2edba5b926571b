/*
 * Data layer for the bounty task manage details page: loadManageInfo fetches one task's management
 * info by id and keeps the parsed WantedTaskManageBean on success, while the static
 * saveManageSettings sends one action type with an amount for a task.
 */
package com.obrevel.wanted;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

/**
 * 悬赏任务管理详情页 - 数据层
 */
public class WantedTaskManageDetailRepository {

    /**
     * Action names; saveManageSettings sends whatever type string it receives.
     */
    public static String actionPause = "pause";
    public static String actionRestart = "restart";
    public static String actionStop = "stop";
    public static String actionAdd = "add";
    public static String actionOneClickCheck = "one_click_check";

    /**
     * Replaced only on a successful load, so a failed request keeps the previous bean, or null
     * before the first success.
     */
    public WantedTaskManageBean manageBean;

    public ApiResponse loadManageInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ApiResponse response = ApiClient.request("/app/bounty/manageInfo", params, WantedTaskManageBean.class);
        if (response.isSuccess()) {
            manageBean = (WantedTaskManageBean) response.getParsedData();
        }
        return response;
    }

    public static ApiResponse saveManageSettings(String id, String type, String amount) {
        Map<String, String> params = new HashMap<>();

        // Unlike loadManageInfo, which sends id as a plain parameter, the fields are wrapped in
        // CommonParams and sent as its string under "param".
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        commonParams.put("type", type);
        commonParams.put("amount", amount);

        params.put("param", commonParams.toString());
        return ApiClient.request("/app/bounty/manageSet", params, Object.class);
    }
}
