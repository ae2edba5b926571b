/*
 * Holds the data for the WeChat transfer-out screen and makes its two network calls: one loads
 * withdrawal info into withdrawInfo, and the other submits a transfer and packs the outcome into a
 * Bundle. withdrawInfo is null until the first successful load and keeps the last good value when
 * a later load fails. A successful submit also updates the cached UserInfo with the transfer
 * account, the withdraw coupon and the balance.
 */
package com.obrevel.wanted;

import android.os.Bundle;

import androidx.annotation.Keep;

import analytics.ApiClient;
import analytics.ApiResponse;
import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WantedTaskTransferOutToWXModel {
    /**
     * Response code that submitWithdraw treats as the bind-required case; the same string is also
     * used as a Bundle key set to true.
     */
    public final String bindRequiredCode = "250";

    public Bean withdrawInfo;

    @Keep
    public static class Bean {
        public double balance;
        public boolean name_unmodifiable;
    }

    public ApiResponse loadWithdrawInfo() {
        ApiResponse apiResponse = ApiClient.requestBean("/app/bounty/withdraw", new HashMap(), Bean.class);

        if (apiResponse.isSuccess()) {
            withdrawInfo = (Bean) apiResponse.getParsedData();
        }
        return apiResponse;
    }

    /**
     * The returned Bundle always holds "msg". On code "200" it also holds ISSUCCESS true plus the
     * follow-up lists, on the bind-required code it holds that code key set to true, and otherwise
     * msg is the server's message. The default failure text stays for a null response, on success
     * and on any exception, and keys put before an exception stay in the Bundle.
     */
    public Bundle submitWithdraw(String realName, String withdrawPassword, String amount) {
        Bundle args = new Bundle();
        String msg = "操作失败,请重试";

        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("withdrawPassword", withdrawPassword);
        params.put("amount", amount);

        JSONObject o = ApiClient.requestJson(ApiClient.getBaseUrl() + "/app/bounty/wxPay", params);

        if (o != null) {
            try {
                if ("200".equals(o.getString("code"))) {
                    args.putBoolean("ISSUCCESS", true);
                    UserInfo.getUserInfo().setWXTransferOutAccount(realName);
                    UserInfo.getUserInfo().setWithdrawCoupon(o.getString("withdraw_coupon"));
                    UserInfo.saveBalance(o.getString("balance"));

                    // Follow-up content is read with optString and optBoolean, so missing fields
                    // do not throw, unlike code, withdraw_coupon and balance, which are read with
                    // getString.
                    ArrayList<HomeEntryBean> taskList = new Gson().fromJson(o.optString("taskList"), new TypeToken<ArrayList<HomeEntryBean>>() {
                    }.getType());
                    ArrayList<HomeEntryBean> taskList2 = new Gson().fromJson(o.optString("taskList2"), new TypeToken<ArrayList<HomeEntryBean>>() {
                    }.getType());
                    DailySignTaskDetailBean rewardVideoBean = new Gson().fromJson(o.optString("reward_video_bean"), DailySignTaskDetailBean.class);
                    ArrayList<CouponBean> couponList = new Gson().fromJson(o.optString("couponList"), new TypeToken<ArrayList<CouponBean>>() {
                    }.getType());

                    args.putBoolean("showWxRedEnvelope", o.optBoolean("showWxRedEnvelope"));
                    args.putSerializable("taskList", taskList);
                    args.putSerializable("taskList2", taskList2);
                    args.putParcelable("reward_video_bean", rewardVideoBean);
                    args.putSerializable("couponList", couponList);
                } else if (bindRequiredCode.equals(o.getString("code"))) {
                    args.putBoolean(bindRequiredCode, true);
                } else {
                    msg = o.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        args.putString("msg", msg);
        return args;
    }
}
