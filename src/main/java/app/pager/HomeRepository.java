/*
 * Fetches and holds the home screen's state. loadHomeData requests the per-user index endpoint and
 * copies many fields of its "data" object into this instance's public fields, plus several static
 * fields shared by every instance; callers read them once the returned Bundle has ISSUCCESS. A
 * load also starts coupon countdowns on the environment handler, saves the oaid session, may copy
 * a keycode to the clipboard and stores share_url, and stopCouponCountdowns stops those
 * countdowns. loadDialogTask and setInviteCode are separate single requests, and saveBalance
 * persists whatever balance was last loaded.
 */
package app.pager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.obrevel.application.MyApp;
import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignRedEnvelopeBean;
import com.obrevel.home.CplTaskBean;
import com.obrevel.home.HomeActivityEnvelopeBean;
import com.obrevel.home.HomeEntryBgBean;
import com.obrevel.home.HomeTaskModelBean;
import com.obrevel.home.HomeUserStateBean;
import com.obrevel.home.QuestionTaskBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.ShopBannerBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import analytics.CommonParams;
import app.AppEnvironmentHolder;
import app.util.BannerPreloader;
import app.util2.LogUtils2;
import app.util2.ShareUrls;
import app.util2.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 数据请求层
 */
public class HomeRepository {

    public List<ShopBannerBean> bannerList = new ArrayList<>();
    public String broadcast;
    public List<CouponBean> regCoupons;
    /**
     * Null until a load sets it through setBalance from the "balance" key.
     */
    public String balance = null;
    public String incomeToday = null;
    public String incomeTotal;
    public int msgNumber;
    public boolean haveCoupon;
    public List<HomeEntryBean> homeEntries = new ArrayList<>();
    public List<CouponBean> coupons;
    public String regMoney;
    public String channel;
    public List<HomeEntryBean> homeEntries2 = new ArrayList<>();
    public HomeEntryBean entryBean1;
    public HomeEntryBean entryBean2;
    public HomeEntryBean entryBean3;
    public HomeEntryBean entryBean4;
    /**
     * Static, like updateGuide, topUpGuide, inputInviteCodeTime, inviteActivityAvailable and
     * withdrawLotteryBean, so the latest loadHomeData on any instance overwrites the value seen by
     * all instances.
     */
    public static int alipayWithdrawRemain;
    public static boolean hideWithdraw;
    public String titleCouponDialog;
    public HomeEntryBean shortCutEntry;

    public boolean pendingDailyReward;
    public static boolean updateGuide;
    public static boolean topUpGuide;
    public static int inputInviteCodeTime;
    public boolean showGuide;
    public static boolean inviteActivityAvailable;
    /**
     * Read from the "daibal" key.
     */
    public String pendingBalance = null;
    public int showInviteDialog;
    public Gson gson = new Gson();
    public String shareUrl;
    public boolean canCancelQuestionGuide;
    public boolean fake;
    public boolean isVip;
    public HomeTaskModelBean dialogTask;
    public HomeEntryBgBean homeEntryBg;
    public HomeUserStateBean userState;
    public HomeEntryBean inviteDialogEntry;
    public QuestionTaskBean questionTask;
    public CplTaskBean cplTask;
    public HomeEntryBean floatEntry;
    public int floatEntryCountdown;
    public static HomeActivityEnvelopeBean withdrawLotteryBean;
    public DailySignRedEnvelopeBean dailySignEnvelope;

    public HomeRepository() {
    }

    /**
     * Returns an empty Bundle when the request yields null or parsing throws. Code 200 sets
     * dialogTask and ISSUCCESS, and any other code puts the server text under "MSG", upper case,
     * unlike the "msg" key of loadHomeData.
     */
    public Bundle loadDialogTask() {

        Map<String, String> params = new HashMap();
        String url = ApiClient.getBaseUrl() + "/app/home/dialogTask";
        JSONObject resultObj = ApiClient.requestJson(url, params);
        Bundle bd = new Bundle();
        if (resultObj != null) {
            try {
                String code = resultObj.optString("code");
                if ("200".equals(code)) {
                    String data = resultObj.optString("data");
                    dialogTask = gson.fromJson(data, HomeTaskModelBean.class);
                    bd.putBoolean("ISSUCCESS", true);
                } else {
                    bd.putString("MSG", resultObj.optString("msg"));
                }
            } catch (Exception e) {
            }
        }
        return bd;
    }

    /**
     * Runs the banner preload on every call, then returns the field's current list itself.
     */
    public List<ShopBannerBean> getBannerList() {
        BannerPreloader.preload(bannerList);
        return bannerList;
    }

    /**
     * Nests the code in a CommonParams serialized under the single "param" key, and passes only
     * the path to ApiClient.request instead of a full base-URL address.
     */
    public ApiResponse setInviteCode(String inviteCode) {
        Map<String, String> params = new HashMap<>();
        CommonParams cparams = new CommonParams();
        cparams.put("inviteCode", inviteCode);
        params.put("param", cparams.toString());
        return ApiClient.request("/app/act/setInviteCode", params, Object.class);
    }

    public String getBalance() {
        return balance;
    }

    public String getIncomeToday() {
        return incomeToday;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    /**
     * flag is sent as the string "first", e.g. 1 becomes "1".
     */
    public Bundle loadHomeData(int flag) {
        Bundle bundle = new Bundle();

        Map<String, String> params = new HashMap<>();
        params.put("first", flag + "");

        String url = ApiClient.getBaseUrl() + "/app/home/index/"
                + UserInfo.getUserId();

        JSONObject resultObj = ApiClient.requestJson(url, params);
        // With no response the Bundle carries only msg "resultObj.is.null", and the 445 check
        // further down is skipped.
        if (resultObj == null) {
            bundle.putString("msg", "resultObj.is.null");
            Log.w("aa", "homeModel.initData.fail: resultObj.is.null");
        } else {
            try {
                JSONObject data = resultObj.getJSONObject("data");
                if (data == null) {
                    bundle.putString("msg", "data.is.null");
                    Log.w("aa", "homeModel.initData.fail: data.is.null");
                    return bundle;
                }
                // Fields are assigned in order, and an exception before the success flag abandons
                // the remaining assignments while the earlier ones stay updated, leaving the
                // instance partly refreshed.
                userState = gson.fromJson(data.optString("homeUserStateBean"), HomeUserStateBean.class);
                JSONArray bannerArray = data.optJSONArray("activityBannerList");
                // bannerList is replaced only when the array is present, otherwise the previous
                // banners stay; the lists below are overwritten on every load.
                if (bannerArray != null)
                    bannerList = gson.fromJson(bannerArray.toString(), new TypeToken<List<ShopBannerBean>>() {
                    }.getType());
                homeEntries = gson.fromJson(data.optString("homeEntryList"), new TypeToken<List<HomeEntryBean>>() {
                }.getType());
                homeEntries2 = gson.fromJson(data.optString("homeEntryList2"), new TypeToken<List<HomeEntryBean>>() {
                }.getType());
                regCoupons = gson.fromJson(data.optString("reg_coupon"), new TypeToken<List<CouponBean>>() {
                }.getType());
                coupons = gson.fromJson(data.optString("couponList"), new TypeToken<List<CouponBean>>() {
                }.getType());
                // The posted runnable reads the coupons field when the handler runs it, so a load
                // that replaces coupons before then starts countdowns on the newer list.
                AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (coupons != null) {
                            for (CouponBean bean : coupons) {
                                bean.startCountdown();
                            }
                        }
                    }
                });
                entryBean1 = gson.fromJson(data.optString("entryBean1"), HomeEntryBean.class);
                entryBean2 = gson.fromJson(data.optString("entryBean2"), HomeEntryBean.class);
                entryBean3 = gson.fromJson(data.optString("entryBean3"), HomeEntryBean.class);
                entryBean4 = gson.fromJson(data.optString("entryBean4"), HomeEntryBean.class);
                pendingDailyReward = data.optBoolean("pending_daily_reward");
                titleCouponDialog = data.optString("title_coupon_dialog");
                JSONObject shortCutObject = data.optJSONObject("short_cut_entry");
                // shortCutEntry is replaced only when the object is present, otherwise the
                // previous entry stays.
                if (shortCutObject != null) {
                    shortCutEntry = gson.fromJson(shortCutObject.toString(), HomeEntryBean.class);
                }
                incomeToday = data.optString("incomeToday");
                incomeTotal = data.optString("incomeTotal");
                regMoney = data.optString("reg_money");
                channel = data.optString("channel");
                broadcast = data.optString("broadcast");

                String oaid = data.optString("oaidRecord");
                // Saved on every successful parse, even when the key is absent and optString gives
                // an empty string.
                AppEnvironmentHolder.getEnvironment().saveSession(oaid);

                msgNumber = data.optInt("msgNumber");
                alipayWithdrawRemain = data.optInt("alipayWithdrawRemain");
                hideWithdraw = data.optBoolean("hideWithdraw");
                canCancelQuestionGuide = data.optBoolean("canCancelQuestionGuide");

                showGuide = data.optBoolean("showGuide");

                inputInviteCodeTime = data.optInt("input_invite_code_time");

                topUpGuide = data.optBoolean("topUpGuide");
                updateGuide = data.optBoolean("updateGuide");
                haveCoupon = data.optBoolean("haveCoupon");

                // Only held in memory here, and saveBalance must be called to persist it.
                setBalance(data.optString("balance"));
                pendingBalance = data.optString("daibal");
                // getInt, unlike the opt calls, throws when the key is missing or not a number,
                // which jumps to the outer catch and skips every later field, saveShareUrl and
                // ISSUCCESS.
                showInviteDialog = data.getInt("showInviteDialog");
                fake = data.optBoolean("fake");
                isVip = data.optBoolean("isVip");

                // 如果有keycode字段,复制到系统剪切板；没有则不复制
                try {
                    // This block has its own try, so a clipboard failure does not cancel the rest
                    // of the load.
                    String invitationCode = data.optString("keycode");
                    if (invitationCode != null && !invitationCode.isEmpty()) {
                        Context context = AppEnvironmentHolder.getEnvironment().getContext();
                        ClipboardManager clipboard = (ClipboardManager) context
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("keycode", invitationCode);
                        clipboard.setPrimaryClip(clip);
                    }
                } catch (Exception e) {
                    // 忽略复制失败
                }

                // 解析首页入口背景配置
                try {
                    homeEntryBg = gson.fromJson(data.optString("homeEntryBg"), HomeEntryBgBean.class);
                } catch (Exception e) {
                    // 忽略解析失败
                }

                // The six parses share one try: a failure skips the parses after it and the two
                // flags, but the load still reaches ISSUCCESS.
                try {
                    inviteDialogEntry = gson.fromJson(data.optString("inviteDialogEntry"), HomeEntryBean.class);
                    cplTask = gson.fromJson(data.optString("cplTaskBean"), CplTaskBean.class);
                    questionTask = gson.fromJson(data.optString("questionTaskBean"), QuestionTaskBean.class);
                    floatEntry = gson.fromJson(data.optString("floatEntry"), HomeEntryBean.class);
                    withdrawLotteryBean = gson.fromJson(data.optString("withdrawLotteryBean"), HomeActivityEnvelopeBean.class);
                    dailySignEnvelope = gson.fromJson(data.optString("dailySignEnvelopeBean"), DailySignRedEnvelopeBean.class);

                    floatEntryCountdown = data.optInt("floatEntryCountdown");
                    inviteActivityAvailable = data.optBoolean("inviteActivityAvailable");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveShareUrl(data);

                bundle.putBoolean("ISSUCCESS", true);
                LogUtils2.logInfo("homeModel.initData.success: Over");
            } catch (Exception e) {
                Log.e("aa", "homeModel.initData.err: " + e.getMessage());
                e.printStackTrace();
            }
            // Runs after, and independently of, the parsing above, so a "445" code sets msg to the
            // server text or "设备异常" when that text is empty, even when ISSUCCESS was also set.
            try {
                String code = resultObj.optString("code");
                if ("445".equals(code)) {
                    String msg = resultObj.optString("msg");
                    bundle.putString("msg", StringUtils.isEmpty(msg) ? "设备异常" : msg);
                }
            } catch (Exception e) {
            }
        }
        return bundle;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Persists the in-memory balance through UserInfo.saveBalance; before any successful load this
     * passes null.
     */
    public void saveBalance() {
        UserInfo.saveBalance(this.balance);
    }

    /**
     * Returns early when data is null or share_url is absent or JSON null. Otherwise it sets
     * shareUrl and writes the value to default SharedPreferences under "share_url" with commit,
     * which blocks until the write finishes; a JSONException is ignored.
     */
    public final void saveShareUrl(JSONObject data) {
        if (data == null || data.isNull("share_url")) {
            return;
        }
        try {
            String newShareUrl = data.getString("share_url");
            if (ShareUrls.getShareUrl() != newShareUrl) {
                this.shareUrl = newShareUrl;
                PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit()
                        .putString("share_url", newShareUrl).commit();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Stops the countdowns started in loadHomeData for the current coupons list; coupons from a
     * list replaced by a later load are not reached.
     */
    public void stopCouponCountdowns() {
        if (coupons != null) {
            for (CouponBean bean : coupons) {
                bean.stopCountdown();
            }
        }
    }
}
