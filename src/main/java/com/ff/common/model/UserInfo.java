package com.ff.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrevel.model.ReceiveAddressList;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppEnvironmentHolder;

/**
 * The logged-in user: the id and token from login and the account's details from the server,
 * whose keys the fields are named after. It is kept as JSON in the app's preferences, so it
 * survives restarts; changes made through the setters stay in memory until a save.
 */
public class UserInfo {

    private static final String PREFS = "user_info";
    private static final String KEY = "user";
    private static final Gson gson = new Gson();

    private static UserInfo userInfo;

    private String user_id;
    private String token;
    private String mobile;
    private String invite_code;
    private String balance;
    private String sex;
    private String birthday;
    private String wx_icon;
    private String WXOfficialAccounts;
    private String WX_realName;
    private String wx_idCard;
    private String withdraw_password;
    private String withdraw_coupon;
    private String realname;
    private String sfz_code;
    private String zhifb;
    private String zhifb_mobile;
    private String bank_name;
    private String bank_code;
    private String bank_account_num;
    private String bankBranch;
    private String area;
    private ReceiveAddressList receiveAddress = new ReceiveAddressList();

    private static SharedPreferences preferences() {
        return AppEnvironmentHolder.getEnvironment().getContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Never null: without a stored user it is an empty one, not logged in. */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            String json = preferences().getString(KEY, null);
            userInfo = json == null ? new UserInfo() : gson.fromJson(json, UserInfo.class);
        }
        return userInfo;
    }

    public static String getUserId() {
        return getUserInfo().user_id;
    }

    public static boolean isLogined() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getUserInfo().token);
    }

    /** Starts a new user from a login answer, which must carry user_id and token. */
    public static synchronized void setUserInfo(JSONObject json) throws JSONException {
        UserInfo user = new UserInfo();
        user.user_id = json.getString("user_id");
        user.token = json.getString("token");
        userInfo = user;
    }

    /** Takes over every key of the answer that names a field; the other fields keep their values. */
    public static synchronized void addUserInfo(JSONObject json) {
        JsonObject merged = gson.toJsonTree(getUserInfo()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json.toString()).getAsJsonObject().entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        userInfo = gson.fromJson(merged, UserInfo.class);
    }

    public static synchronized void saveUserInfo() {
        preferences().edit().putString(KEY, gson.toJson(getUserInfo())).apply();
    }

    /** Logs out: the user is forgotten in memory and in storage. */
    public static synchronized void clearUserInfo() {
        userInfo = new UserInfo();
        preferences().edit().clear().apply();
    }

    /** After the account is deleted nothing of it stays on the device, as after a logout. */
    public static void removeUserInfo() {
        clearUserInfo();
    }

    public static void saveBalance(String balance) {
        getUserInfo().balance = balance;
        saveUserInfo();
    }

    public static void saveSex() {
        saveUserInfo();
    }

    public static void saveBirthday() {
        saveUserInfo();
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean haveBindMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getBalance() {
        return balance;
    }

    /** The balance as a number, 0 while unknown. */
    public float getBalanceF() {
        return TextUtils.isEmpty(balance) ? 0 : Float.parseFloat(balance);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWx_icon() {
        return wx_icon;
    }

    public void setWx_icon(String wx_icon) {
        this.wx_icon = wx_icon;
    }

    /** The nickname of the bound WeChat account. */
    public String getWXOfficialAccounts() {
        return WXOfficialAccounts;
    }

    public void setWXOfficialAccounts(String WXOfficialAccounts) {
        this.WXOfficialAccounts = WXOfficialAccounts;
    }

    public boolean hasBindWXOfficialAccounts() {
        return !TextUtils.isEmpty(WXOfficialAccounts);
    }

    /** The real name that WeChat withdrawals go out under. */
    public String getWX_realName() {
        return WX_realName;
    }

    public boolean haveWXRealName() {
        return !TextUtils.isEmpty(WX_realName);
    }

    public void setWXTransferOutAccount(String realName) {
        this.WX_realName = realName;
    }

    public String getWx_idCard() {
        return wx_idCard;
    }

    public void setWXTransferOutIdCard(String idCard) {
        this.wx_idCard = idCard;
    }

    public boolean hasSettledWithdrawPassword() {
        return "1".equals(withdraw_password);
    }

    public void setHasSettledWithdrawPassword() {
        withdraw_password = "1";
    }

    public void setWithdrawCoupon(String withdrawCoupon) {
        this.withdraw_coupon = withdrawCoupon;
    }

    public String getRealname() {
        return realname;
    }

    public String getSfz_code() {
        return sfz_code;
    }

    public String getZhifb() {
        return zhifb;
    }

    public String getZhifb_mobile() {
        return zhifb_mobile;
    }

    public boolean hasSetAlipay() {
        return !TextUtils.isEmpty(zhifb);
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getBank_account_num() {
        return bank_account_num;
    }

    public boolean hasSetBankAccount() {
        return !TextUtils.isEmpty(bank_account_num);
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getArea() {
        return area;
    }

    public ReceiveAddressList getReceiveAddress() {
        return receiveAddress;
    }
}
