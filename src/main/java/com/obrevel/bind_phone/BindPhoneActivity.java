/*
 * Lets the logged-in user bind a phone number. It checks the number and code locally, sends the
 * SMS code request or the binding on MyApp's executor, and reports the outcome on the main thread
 * through MyApp.mainHandler. A successful code request starts a 60-second countdown on the code
 * button; the timer is kept in countDownTimer and cancelled in onDestroy. A successful binding
 * reloads the account into UserInfo. It then closes the screen or, when the launch flag is set,
 * opens the withdraw password screen first.
 */
package com.obrevel.bind_phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.SetWithdrawPasswordActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.VerifyCodeTimer;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.ApiClient;
import app.util2.StringUtils;
import page.PageJson;

/**
 * Binds a phone number to the logged-in account with an SMS code. Opened with
 * toSetWithdrawPassword, it goes on to set the withdraw password once the phone is bound.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneNumberEdit;
    public EditText verificationCodeEdit;
    public Button getCodeButton;
    public VerifyCodeTimer countDownTimer;
    /**
     * Read once from the to_set_withdraw_password extra in onCreate; it is false when the extra is
     * missing.
     */
    public boolean toSetWithdrawPassword;

    /**
     * Packs the flag as the to_set_withdraw_password extra that onCreate reads back.
     */
    public static void launch(Context context, boolean toSetWithdrawPassword) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("to_set_withdraw_password", toSetWithdrawPassword);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        toSetWithdrawPassword = getIntent().getBooleanExtra("to_set_withdraw_password", false);
        ((TextView) findViewById(R.id.maintab_activity_head_middle)).setText("绑定手机");
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_number_edit);
        getCodeButton = (Button) findViewById(R.id.getverificationcode_btn);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click, and final so the worker runnable of the code request can capture
        // it.
        final String mobile = phoneNumberEdit.getText().toString();
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.getverificationcode_btn:
                // Only the length is checked: exactly 11 characters passes, and anything shorter
                // or longer shows a toast and sends nothing.
                if (mobile.length() != 11) {
                    StringUtils.showToast("请输入正确的手机号码");
                    break;
                }
                MyApp.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> params = new HashMap<>();
                        params.put("tel", mobile);
                        // PageJson.build gets bind_phone here, where registration passes regist.
                        params.put("pjson", PageJson.build("bind_phone"));
                        final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/sms/vercode", params);
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success is a non-null answer whose code is the string "200"; a
                                // null answer shows the network message instead of a server msg.
                                if (result != null && "200".equals(result.optString("code"))) {
                                    getCodeButton.setEnabled(false);
                                    countDownTimer = new VerifyCodeTimer(60 * 1000L, 1000L, getCodeButton, getCodeButton);
                                    countDownTimer.start();
                                } else {
                                    StringUtils.showToast(result == null ? "网络异常！" : result.optString("msg"));
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.submit_btn:
                final String code = verificationCodeEdit.getText().toString();
                // The phone is checked before the code, so an empty code with a bad number reports
                // only the number.
                if (mobile.length() != 11) {
                    StringUtils.showToast("请输入正确的手机号码");
                    break;
                }
                if (StringUtils.isEmpty(code)) {
                    StringUtils.showToast("请输入验证码");
                    break;
                }
                submit(mobile, code);
                break;
        }
    }

    /**
     * On success the account is reloaded, so the stored user info carries the new number.
     */
    public void submit(final String mobile, final String code) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobile);
                params.put("vercode", code);
                params.put("pjson", PageJson.build("bind_phone"));
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/bindMobile", params);
                final boolean success = result != null && "200".equals(result.optString("code"));
                // The account is fetched only after a successful bind, still on the worker thread,
                // so the main thread never waits on it.
                if (success) {
                    // The path uses the stored user id with an empty parameter map.
                    JSONObject account = ApiClient.requestJson(ApiClient.getBaseUrl() + "/app/user/account/" + UserInfo.getUserId(), new HashMap<String, String>());
                    // A failed account reload leaves the bind counted as a success and the toast
                    // unchanged; only the stored user info keeps its older data.
                    if (account != null) {
                        UserInfo.addUserInfo(account);
                        UserInfo.saveUserInfo();
                    }
                }
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!success) {
                            StringUtils.showToast(result == null ? "网络异常！" : result.optString("msg"));
                            return;
                        }
                        StringUtils.showToast("绑定成功");
                        if (toSetWithdrawPassword) {
                            // Started before finish, so the user moves on to the password screen
                            // rather than back to the caller.
                            startActivity(new Intent(BindPhoneActivity.this, SetWithdrawPasswordActivity.class));
                        }
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown, if one was started, so it does not run on after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
