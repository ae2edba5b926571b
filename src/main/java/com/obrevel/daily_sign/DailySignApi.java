/*
 * Builds the daily sign-in requests, sends them to the server and turns the replies into results
 * the presenter reads. Three methods pass a path, a parameter map and a result class to
 * ApiClient.requestBean and return its ApiResponse. claimDailyReward and loadDailySign call
 * ApiClient.postForJson directly and pack the outcome into a Bundle that holds an ISSUCCESS flag
 * and a msg string. loadDailySign also stores the parsed page model in dailySignModel, the only
 * state kept between calls, which callers read after it reports success.
 */
package com.obrevel.daily_sign;

import android.os.Bundle;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.util2.SignHelper;

import com.obrevel.coupon.CouponBean;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DailySignApi {
    public Gson gson = new Gson();
    /**
     * Null until loadDailySign first succeeds, replaced on each later success and left unchanged
     * when a load fails.
     */
    public DailySignModelBean dailySignModel;

    public ApiResponse requestGainReward(String id){
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        // The passcode is SignHelper's signature of the id alone; both values are wrapped in
        // CommonParams and sent as its string form under the single key param.
        String passcode = SignHelper.createSignature(id);
        commonParams.put("passcode", passcode);
        params.put("param", commonParams.toString());

        return ApiClient.requestBean("/app/ad/dailyRewardV2", params, GainDailySignRewardResultBean.class);
    }

    //领取每日签到奖
    public Bundle claimDailyReward(String id){
        Bundle result = new Bundle();
        // Replaced only by the server's msg on a non-200 code; on success the msg key still
        // carries this default, so callers must branch on ISSUCCESS, not on msg.
        String errorMsg= "领取失败";
        Map<String,String> params= new HashMap<>();
        params.put("id", id);
        String passcode = SignHelper.createSignature(id);
        params.put("passcode", passcode);
        String url = ApiClient.getBaseUrl() + "/app/ad/dailyReward";

        // Unlike requestGainReward, id and passcode go out as plain form fields and are not
        // wrapped in param.
        JSONObject resultJson = ApiClient.postForJson(url, params);
        // A null reply skips to the return with no ISSUCCESS key, which Bundle.getBoolean reads as
        // false.
        if(resultJson != null){
            try {
                // getString coerces a numeric code to text, so both 200 and "200" match here.
                if("200".equals(resultJson.getString("code"))){
                    JSONObject data = resultJson.optJSONObject("data");
                    // A 200 reply without a data object leaves ISSUCCESS unset, so it counts as a
                    // failure with the default message.
                    if(data != null){
                        String reward = data.optString("reward");
                        String message = data.optString("msg");
                        // The TypeToken keeps the CouponBean element type that erasure would
                        // otherwise drop. Parsing runs before any put, so a parse error leaves the
                        // Bundle empty apart from msg.
                        ArrayList<CouponBean> couponList = new Gson().fromJson(data.optString("couponList"),
                                new TypeToken<ArrayList<CouponBean>>() {
                                }.getType());
                        result.putString("reward",reward);
                        result.putString("message",message);
                        result.putParcelableArrayList("couponList",couponList);
                        result.putBoolean("ISSUCCESS", true);
                    }
                }else{
                    errorMsg = resultJson.getString("msg");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        result.putString("msg", errorMsg);
        return result;
    }

    //获取每日签到数据
    public Bundle loadDailySign(boolean refresh){
        Bundle result = new Bundle();
        String errorMsg= "操作失败,请重试";
        Map<String,String>params=new HashMap<>();
        // refresh is sent as "1" only when requested; otherwise the key is left out entirely.
        if(refresh){
            params.put("refresh", "1");
        }
        String url = ApiClient.getBaseUrl() + "/app/ad/daily_sign";

        JSONObject resultObj = ApiClient.postForJson(url, params);

        if(resultObj != null){
            try {
                if("200".equals(resultObj.getString("code"))){
                    // ISSUCCESS is set only after the model parses, so a Gson error keeps the
                    // previous model and reports failure.
                    dailySignModel = gson.fromJson(resultObj.getString("data"),DailySignModelBean.class);
                    result.putBoolean("ISSUCCESS", true);
                }else{
                    errorMsg = resultObj.getString("msg");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        result.putString("msg", errorMsg);
        return result;
    }

    public ApiResponse requestThreeDaySign(String id){
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        commonParams.put("id", id);
        // No passcode is sent here, unlike the gain-reward request.
        params.put("param", commonParams.toString());

        return ApiClient.requestBean("/app/ad/three_day_sign_v2", params, ThreeDaySignResultBean.class);
    }

    public ApiResponse requestWithdrawLotterySign(String id){
        Map<String, String> params = new HashMap<>();
        CommonParams commonParams = new CommonParams();
        params.put("param", commonParams.toString());

        // The reply is parsed into a WithdrawLotteryResultBean, which the presenter hands to its
        // caller's callback unchanged.
        return ApiClient.requestBean("/app/ad/withdrawLottery3DaySign", params, WithdrawLotteryResultBean.class);
    }
}
