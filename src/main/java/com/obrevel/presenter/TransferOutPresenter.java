/*
 * Submits a withdrawal built from the real name, withdrawal password and chosen amount read from
 * the view, posting it as JSON on the app executor. On code "200" the worker thread saves the
 * returned balance and writes the day's marker to the default SharedPreferences. Both happen
 * before the post to the main thread, so they are in place when onSubmitSuccess runs. Any other
 * outcome goes to onWithdrawResult.
 */
package com.obrevel.presenter;

import android.preference.PreferenceManager;

import app.util2.StringUtils;
import com.ff.common.model.UserInfo;
import com.obrevel.application.MyApp;
import com.obrevel.view.TransferOutView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.CommonParams;

/**
 * Sends an Alipay withdrawal. A success is remembered for the day under "alipay_" plus the date,
 * the key the screen checks to allow one withdrawal a day.
 */
public class TransferOutPresenter {

    /**
     * Answer code for a real name that does not match the account's.
     */
    public static final String NAME_MISMATCH_CODE = "250";

    public TransferOutView view;

    public TransferOutPresenter(TransferOutView view) {
        this.view = view;
    }

    public void submit() {
        CommonParams parameter = new CommonParams();
        parameter.put("realName", view.getRealName());
        parameter.put("withdrawPassword", view.getWithdrawPassword());
        parameter.put("amount", view.getSelectedAmount());
        final Map<String, String> params = new HashMap<>();
        // The three fields travel as one string under "param", built by CommonParams.toString.
        params.put("param", parameter.toString());
        view.showProgressDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.postJson(ApiClient.getBaseUrl() + "/app/user/zfbpay", params);
                // code stays null when there was no answer, which matches neither "200" nor
                // NAME_MISMATCH_CODE.
                final String code = result == null ? null : result.optString("code");
                if ("200".equals(code)) {
                    UserInfo.saveBalance(result.optString("balance"));
                    String day = StringUtils.formatDate(System.currentTimeMillis());
                    // Key and value are both the formatted day: a day D gives key "alipay_D"
                    // holding D. apply updates the in-memory preferences at once and writes to
                    // disk later.
                    PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit()
                            .putString("alipay_" + day, day).apply();
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressDialog();
                        if ("200".equals(code)) {
                            view.onSubmitSuccess();
                        } else {
                            // The first argument is true only for code "250". The message is a
                            // fixed network-error text when there was no answer, else the server's
                            // "msg".
                            view.onWithdrawResult(NAME_MISMATCH_CODE.equals(code),
                                    result == null ? "网络异常,请重试" : result.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
