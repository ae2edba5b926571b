/*
 * Fetches and submits transfer-out requests through ApiClient, keeping parsed server data in
 * public fields and returning each outcome as a Bundle or an ApiResponse. loadTransferInfo fills
 * the amount, gold and coupon lists and the account flags; hasVipUrl later reads vipUrl from them.
 * submitWxTransfer posts the chosen name, password, amount and coupon, updates UserInfo on success
 * and copies the server's follow-up payloads into its Bundle. submitLotteryTransfer hands a task
 * id to ApiClient.postForResponse and returns that response. Both Bundle methods always put "msg",
 * and set "ISSUCCESS" to true only when the server code is "200".
 */
package com.obrevel.mvp_model_impl;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.CouponBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.withdraw_lottery.LotteryBean;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.StringUtils;

import org.json.JSONObject;

import analytics.CommonParams;
import analytics.ApiResponse;
import analytics.ApiClient;

public class TransferOutToWXModel{
    /**
     * Filled from the "data" array by loadTransferInfo, with a fresh list on each "200" response;
     * stays null until then.
     */
    public List<TransferOutQuantityBean> quantityList;

    public List<TransferOutQuantityBean> goldList;

    /**
     * Filled from "coupon_data"; it holds com.obrevel.model.CouponBean items, not the
     * coupon-package beans that submitWxTransfer returns.
     */
    public ArrayList<CouponBean> couponList;

    public String wxBindPhrase;

    /**
     * submitWxTransfer checks for this response code after "200"; it then puts a true boolean
     * under this same string as the key, and "msg" keeps the default text.
     */
    public String specialCode ="250";

    public String unavailable;

    public String balance;

    public int gold;
    public String realName;
    public boolean nameUnmodifiable;
    public WithdrawDialog withdrawDialog;
    public boolean needBindWxOfficial;
    public boolean novice48Hour;
    public String vipUrl;

    /**
     * Posts an empty parameter map. On code "200" it reads the scalar fields, then parses "data",
     * "listGold" and "coupon_data" into lists; a value that is not a JSON array leaves its list
     * empty. getString on "data" or "coupon_data" throws when that key is absent. The catch block
     * absorbs this, and also the throw from the else branch when the response is null. In every
     * such case ISSUCCESS stays unset and the default message is returned, although fields already
     * assigned keep their new values.
     */
    public Bundle loadTransferInfo() {
        Bundle bundle = new Bundle();
        String url = ApiClient.getBaseUrl() + "/app/user/wx_to_amount";
        Map params = new HashMap<>();

        // Default failure text, replaced only when the server answers with a code other than "200"
        // and supplies a msg.
        String description = "操作失败,请重试";
        JSONObject jsonObject = ApiClient.postJson(url, params);

        try {
            if (null != jsonObject && "200".equals(jsonObject.getString("code"))) {
                quantityList = new ArrayList<>();
                goldList = new ArrayList<>();
                unavailable = jsonObject.optString("unavailable");
                balance = jsonObject.optString("balance");
                gold = jsonObject.optInt("gold");
                realName = jsonObject.optString("real_name");
                // Only a non-empty name overwrites the cached account in UserInfo, so an empty
                // server value keeps what was stored before.
                if(!StringUtils.isEmpty(realName)) {
                    UserInfo.getUserInfo().setWXTransferOutAccount(realName);
                }
                nameUnmodifiable = jsonObject.optBoolean("name_unmodifiable");
                needBindWxOfficial = jsonObject.optBoolean("need_bind_wx_official");
                novice48Hour = jsonObject.optBoolean("novice_48hour");
                vipUrl = jsonObject.optString("vip_url");
                wxBindPhrase = jsonObject.optString("wx_bind_phrase");
                withdrawDialog = new Gson().fromJson(jsonObject.optString("withdrawDialog"),WithdrawDialog.class);
                JsonParser parser = new JsonParser();
                JsonElement jsonElement = parser.parse(jsonObject.getString("data"));
                if(jsonElement.isJsonArray()){
                    //数组
                    JsonArray jsonArray = jsonElement.getAsJsonArray();
                    for(JsonElement bean :jsonArray){
                        TransferOutQuantityBean quantityBean = new Gson().fromJson(bean,TransferOutQuantityBean.class);
                        quantityList.add(quantityBean);
                    }
                }

                // listGold is read with optString, unlike "data" and "coupon_data", so a missing
                // key does not throw at this read.
                JsonElement jsonElementGold = parser.parse(jsonObject.optString("listGold"));
                if(jsonElementGold.isJsonArray()){
                    //数组
                    JsonArray jsonArray = jsonElementGold.getAsJsonArray();
                    for(JsonElement bean :jsonArray){
                        TransferOutQuantityBean quantityBean = new Gson().fromJson(bean,TransferOutQuantityBean.class);
                        goldList.add(quantityBean);
                    }
                }
                // Created only after the first two lists are parsed, so a throw above leaves
                // couponList as the previous call set it.
                couponList = new ArrayList<>();
                JsonElement jsonElementCoupon = parser.parse(jsonObject.getString("coupon_data"));
                if(jsonElementCoupon.isJsonArray()){
                    JsonArray jsonArray = jsonElementCoupon.getAsJsonArray();
                    for(JsonElement bean : jsonArray){
                        CouponBean couponBean = new Gson().fromJson(bean,CouponBean.class);
                        couponList.add(couponBean);
                    }
                }
                // Reached only after all three lists parse without throwing.
                bundle.putBoolean("ISSUCCESS", true);
            } else {
                description = jsonObject.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bundle.putString("msg", description);
        return bundle;
    }

    /**
     * Depends on the latest successful loadTransferInfo; returns false before any load or when the
     * server sent no vip_url.
     */
    public boolean hasVipUrl() {
        return !StringUtils.isEmpty(vipUrl);
    }

    /**
     * Wraps the four inputs in a CommonParams string under the single key "param". Code "200"
     * stores the name, coupon and balance in UserInfo and copies the banner entries, task lists,
     * reward bean, coupon list, red-envelope flag and fee into the Bundle. specialCode sets only
     * its own boolean, and any other code takes the server msg. A null response returns just the
     * default msg.
     */
    public Bundle submitWxTransfer(String _realName, String _withdrawPassword, String _amount, String _couponId){
        Bundle bundle = new Bundle();
        String description = "操作失败,请重试";

        String url = ApiClient.getBaseUrl() + "/app/user/wxpay";
        Map params = new HashMap<>();
        CommonParams parameter = new CommonParams();
        parameter.put("realName",_realName);
        parameter.put("withdrawPassword",_withdrawPassword);
        parameter.put("amount",_amount);
        parameter.put("couponId", _couponId);
        params.put("param", parameter.toString());
        JSONObject jsonObject =  ApiClient.postJson(url, params);
        try {
            if (null != jsonObject) {
                //解析
                String code = jsonObject.getString("code");
                if ("200".equals(code)) {
                    //成功
                    bundle.putBoolean("ISSUCCESS", true);
                    UserInfo.getUserInfo().setWXTransferOutAccount(_realName);//保存微信号
                    // ISSUCCESS is already true at this point, so if withdraw_coupon or balance is
                    // missing, getString throws and the Bundle reports success without any of the
                    // payload keys below.
                    UserInfo.getUserInfo().setWithdrawCoupon(jsonObject.getString("withdraw_coupon"));
                    UserInfo.saveBalance(jsonObject.getString("balance"));
                    HomeEntryBean bannerEntry = new Gson().fromJson(jsonObject.optString("bannerEntry"), HomeEntryBean.class);
                    HomeEntryBean bannerEntry2 = new Gson().fromJson(jsonObject.optString("bannerEntry2"),HomeEntryBean.class);
                    ArrayList<HomeEntryBean> taskList = new Gson().fromJson(jsonObject.optString("taskList"),
                            new TypeToken<ArrayList<HomeEntryBean>>() {
                            }.getType());
                    ArrayList<HomeEntryBean>taskList2 = new Gson().fromJson(jsonObject.optString("taskList2"),
                            new TypeToken<ArrayList<HomeEntryBean>>() {
                        }.getType());
                    DailySignTaskDetailBean rewardVideoBean = new Gson().fromJson(jsonObject.optString("reward_video_bean"), DailySignTaskDetailBean.class);
                    // This list uses the com.obrevel.coupon CouponBean, not the com.obrevel.model one
                    // held in the couponList field.
                    ArrayList<com.obrevel.coupon.CouponBean> couponBeans = new Gson().fromJson(jsonObject.optString("couponList"),
                            new TypeToken<ArrayList<com.obrevel.coupon.CouponBean>>(){}.getType());
                    bundle.putBoolean("showWxRedEnvelope",jsonObject.optBoolean("showWxRedEnvelope"));
                    bundle.putDouble("fee",jsonObject.optDouble("fee"));
                    bundle.putSerializable("taskList", taskList);
                    bundle.putSerializable("taskList2",taskList2);
                    bundle.putSerializable("bannerEntry",bannerEntry);
                    bundle.putSerializable("bannerEntry2",bannerEntry2);
                    // The reward bean is stored as a Parcelable while the other payloads are
                    // Serializable, so readers must use the matching Bundle getter for each key.
                    bundle.putParcelable("reward_video_bean",rewardVideoBean);
                    bundle.putSerializable("couponList", couponBeans);
                } else if (specialCode.equals(code)){
                    bundle.putBoolean(specialCode, true);
                } else {
                    description = jsonObject.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bundle.putString("msg", description);
        return bundle;
    }

    /**
     * Passes a relative path, unlike the other two methods, which prefix ApiClient.getBaseUrl().
     * Request and parsing into WithdrawLotteryResultBean are left to ApiClient.postForResponse.
     */
    public ApiResponse submitLotteryTransfer(String _taskId) {
        Map<String, String> params = new HashMap<>();
        CommonParams _param = new CommonParams();
        _param.put("task_id", _taskId);
        params.put("param", _param.toString());
        return ApiClient.postForResponse("/app/user/withdrawLotteryTransfer", params, WithdrawLotteryResultBean.class);
    }

    @Keep
    public static class WithdrawDialog {
        public String task_id;
        public boolean showDialog;//是否显示弹窗 true 显示；false 不显示
        public float lotteryResult;//抽到的红包金额
        public int countdown;
        public List<LotteryBean> lotteryData;

        /**
         * True only for a strictly positive amount; 0 and negative values both mean no result.
         */
        public boolean haveLotteryResult() {
            return lotteryResult > 0;
        }
    }
}
