/*
 * Collects a phone number, SMS code and password, checks them locally, and sends either a code
 * request or the registration through post. post runs the HTTP call on MyApp's executor and hands
 * the outcome back to the main thread through MyApp.mainHandler. One method serves both requests,
 * and its register flag picks what a success does. A registration success stores the returned user
 * and moves on to the profile screen. A code success starts the 60-second countdown on the code
 * button. The countdown timer is the one piece of state kept between calls, and onDestroy cancels
 * it.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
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
 * Registration by phone, SMS code and password, opened from LoginActivity once the server allows
 * registering. On success the user is logged in, the result 1486 tells LoginActivity to go on to
 * the main tab, and AfterRegistActivity asks for the profile.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

    public EditText phoneNumberEdit;
    public EditText verificationCodeEdit;
    public EditText passwordEdit;
    public Button getCodeButton;
    /**
     * Created only after a code request succeeds, so it stays null until then, which is why
     * onDestroy checks it.
     */
    public VerifyCodeTimer countDownTimer;

    /**
     * The reg_money text is shown as it is in reg_money_tv; a missing extra gives null, and the
     * TextView then shows nothing.
     */
    public static Intent getLaunchIntent(Context context, String regMoney) {
        return new Intent(context, RegistActivity.class).putExtra("reg_money", regMoney);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ((TextView) findViewById(R.id.maintab_activity_head_middle)).setText("注册");
        ((TextView) findViewById(R.id.reg_money_tv)).setText(getIntent().getStringExtra("reg_money"));
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
        verificationCodeEdit = (EditText) findViewById(R.id.verification_number_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        getCodeButton = (Button) findViewById(R.id.getverificationcode_btn);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before the switch so the code button and submit both use the same number; the back
        // button ignores it.
        final String mobile = phoneNumberEdit.getText().toString();
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.getverificationcode_btn:
                // Only the character count is checked: an 11-character entry passes whatever its
                // characters are, while 10 or 12 characters stop here with a toast.
                if (mobile.length() != 11) {
                    StringUtils.showToast("请输入正确的手机号码");
                    break;
                }
                Map<String, String> params = new HashMap<>();
                params.put("tel", mobile);
                params.put("pjson", PageJson.build("regist"));
                post("/app/sms/vercode", params, false);
                break;
            case R.id.submit_btn:
                String code = verificationCodeEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                // Checks run in the order phone, code, password, so only the first failing one is
                // reported; for example, a valid number with an empty code and a 3-character
                // password shows only the code message.
                if (mobile.length() != 11) {
                    StringUtils.showToast("请输入正确的手机号码");
                } else if (StringUtils.isEmpty(code)) {
                    StringUtils.showToast("请输入验证码");
                } else if (password.length() < 6) {
                    StringUtils.showToast("密码至少6位");
                } else {
                    Map<String, String> form = new HashMap<>();
                    form.put("mobile", mobile);
                    form.put("vercode", code);
                    form.put("password", password);
                    form.put("pjson", PageJson.build("regist"));
                    // true marks this as the registration, so post stores the returned user when
                    // it succeeds.
                    post("/app/pass/reg", form, true);
                }
                break;
        }
    }

    /** Sends the code request or the registration, off the main thread, and shows the answer. */
    public void post(final String path, final Map<String, String> params, final boolean register) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + path, params);
                // Success means a non-null answer whose code field is the string "200"; a null
                // result is reported below as a network failure.
                boolean success = result != null && "200".equals(result.optString("code"));
                // Only the registration answer is written to UserInfo; a code request's answer
                // never is.
                if (success && register) {
                    try {
                        UserInfo.setUserInfo(result);
                        UserInfo.addUserInfo(result);
                        UserInfo.saveUserInfo();
                    } catch (Exception e) {
                        // A failure while storing the user undoes the partial login and turns the
                        // outcome into a failure, so the toast shows the server's msg even though
                        // the code was 200.
                        UserInfo.clearUserInfo();
                        success = false;
                    }
                }
                // Copied into a final local because the main-thread Runnable can capture only
                // effectively final values, and success may have changed in the catch.
                final boolean done = success;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            StringUtils.showToast(result == null ? "网络异常！" : result.optString("msg"));
                        } else if (register) {
                            // The profile screen is started from this activity first, and the
                            // result is set before finish so the caller receives it.
                            startActivity(new Intent(RegistActivity.this, AfterRegistActivity.class).putExtra("from", "RegistActivity"));
                            setResult(1486);
                            finish();
                        } else {
                            // The button is disabled here, and the timer gets 60 000 ms in total
                            // with 1 000 ms ticks and the button as both of its view arguments.
                            getCodeButton.setEnabled(false);
                            countDownTimer = new VerifyCodeTimer(60 * 1000L, 1000L, getCodeButton, getCodeButton);
                            countDownTimer.start();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels any running countdown so it does not outlive the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
