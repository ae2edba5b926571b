/*
 * Wraps the activity's five server calls. Each one builds a CommonParams object, adds any ids to
 * it, and sends its string form under the single key param through ApiClient.request, naming the
 * bean class that the response body is parsed into. Only fetchMainData keeps state: on success it
 * stores the parsed model in modelBean, which the presenter reads right after the call.
 */
package com.obrevel.everyday_188;

import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;

public class Everyday188Api {

    /**
     * Null until the first successful fetchMainData.
     */
    public Everyday188ModelBean modelBean;

    //拉取主面板数据
    public ApiResponse fetchMainData() {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        params.put("param", commonParams.toString());
        ApiResponse apiResponse = ApiClient.request("/app/act/everyday188Gain", params, Everyday188ModelBean.class);
        if (apiResponse.isSuccess()) {
            // A failed fetch leaves the previous modelBean in place, so callers must check
            // isSuccess before trusting it.
            modelBean = (Everyday188ModelBean) apiResponse.getParsedData();
        }
        return apiResponse;
    }

    //大礼包：领取任务
    public ApiResponse gainTask() {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        params.put("param", commonParams.toString());
        return ApiClient.request("/app/act/everyday188GainTask", params, DialogBean.class);
    }

    //兑换奖励红包
    public ApiResponse gainReward(String activityId, String type) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        // Both values go inside the param payload, not as separate request keys.
        commonParams.put("id", activityId);
        commonParams.put("type", type);
        params.put("param", commonParams.toString());
        return ApiClient.request("/app/act/everyday188GainReward", params, WithdrawLotteryResultBean.class);
    }


    //再次提现
    public ApiResponse retryWithdraw(String id) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        params.put("param", commonParams.toString());
        return ApiClient.request("/app/act/everyday188withdrawRetry", params, DialogBean.class);
    }

    //提现抽奖
    public ApiResponse drawWithdrawLottery(String id) {
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        params.put("param", commonParams.toString());
        return ApiClient.request("/app/act/everyday188withdrawLottery", params, WithdrawLotteryResultBean.class);
    }

}
