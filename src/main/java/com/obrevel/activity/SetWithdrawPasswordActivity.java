/*
 * Runs a two-step flow for setting the user's withdrawal password: first an SMS code sent to the
 * stored mobile number is checked, then a six-digit password is sent to the server. Each button in
 * onClick validates its input on the main thread, hands the request to the app executor, and uses
 * an ApiClient callback whose onPrepare shows the shared progress dialog and whose onFinally
 * dismisses it. Step one and step two are two layouts in one screen; a successful code check hides
 * the first and reveals the second, and the "step2" intent extra can open the screen directly on
 * step two. The countdown timer and progress dialog are fields so onDestroy can stop them.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.InputType;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.ReminderCountdownTimer;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import app.AppEnvironmentHolder;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

import java.util.HashMap;
import java.util.Map;

import page.PageJson;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.StringUtils;

/**
 * Acts as the click listener for every button on the screen, so onClick dispatches on the view id.
 */
public class SetWithdrawPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily by showpd and reused for every request; it is only touched from runnables
     * posted to the main handler or from onDestroy.
     */
    public ProgressDialog pd;
    private EditText verification_number_edit, userpwd;
    private Button getverificationcode_btn, userpwd_btn;
    public View layout_step1, layout_step2;
    /**
     * Set only after the server accepts an SMS request; it stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    public ReminderCountdownTimer countDownTimer;

    /**
     * Can be called from a worker thread because onPrepare runs inside the executor task, so all
     * dialog work is posted to the main handler and only scheduled here.
     */
    private synchronized void showpd() {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built once with a no-op cancel listener; later calls reuse the
                // same instance.
                if (pd == null) {
                    pd = StringUtils.showProgressDialog(SetWithdrawPasswordActivity.this, null, "加载中,请稍候...", false, false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // 取消时不做处理
                        }
                    });
                }
                // Skips showing when the dialog is already up or the activity is closing, which
                // avoids stacking the dialog or attaching it to a finishing window.
                if (!pd.isShowing() && !isFinishing()) {
                    pd.setMessage("加载中,请稍候...");
                    pd.show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_withdraw_password);
        ((TextView)findViewById(R.id.maintab_activity_head_middle)).setText("设置提现密码");
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_right_btn).setVisibility(View.GONE);
        verification_number_edit = (EditText)findViewById(R.id.verification_number_edit);
        getverificationcode_btn = (Button)findViewById(R.id.getverificationcode_btn);
        userpwd = (EditText)findViewById(R.id.userpwd);
        userpwd_btn = (Button)findViewById(R.id.userpwd_btn);
        userpwd_btn.setOnClickListener(this);
        layout_step1 = findViewById(R.id.layout_step1);
        layout_step2 = findViewById(R.id.layout_step2);
        // Callers that already passed code verification can set this extra to true to skip
        // straight to the password step; without it the layout's default visibility applies.
        if (getIntent().getBooleanExtra("step2", false)) {
            layout_step1.setVisibility(View.GONE);
            layout_step2.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.submit_btn).setOnClickListener(this);
        findViewById(R.id.submit_btn_step2).setOnClickListener(this);
        getverificationcode_btn.setOnClickListener(this);

        TextView tvHint = (TextView) findViewById(R.id.tv_hint);
        TextView tvHintStep2 = (TextView) findViewById(R.id.tv_hint_step2);
        // The stored mobile number is masked between positions 3 and 7 before it is shown in the
        // hint.
        String strMobile = StringUtils.mask(UserInfo.getUserInfo().getMobile(), 3, 7);

        String hintText = "为保护您的账户安全,需要验证手机号,点击获取验证码,输入"+ strMobile +"收到的短信验证码";
        SpannableString hintString = new SpannableString(hintText);
        // The prefix before the number is 28 characters, so the highlight starts at index 28; an
        // 11-character masked number then ends at index 39, giving a span of 28 to 39. A masked
        // number of another length shifts this range away from the number.
        hintString.setSpan( new ForegroundColorSpan(Color.parseColor("#f9a61a")), 28, 39, 0);
        tvHint.setText(hintString);

        String hintStep2Text = "在豆豆趣玩使用" + "微信"
                + "提现时,均需通过提现密码进行身份验证。请务必牢记您的提现密码。";
        SpannableString hintStep2String = new SpannableString(hintStep2Text);
        // The seven-character prefix puts the two-character payment channel name at indices 7 to
        // 9, which is the only part coloured.
        hintStep2String.setSpan( new ForegroundColorSpan(Color.parseColor("#f9a61a")), 7, 9, 0);
        tvHintStep2.setText(hintStep2String);

    }

    /**
     * Whatever the child activity returns, this screen closes; a result code of 1486 is also
     * passed on to this activity's caller, while any other code closes without setting a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != 1486){
            SetWithdrawPasswordActivity.this.finish();
        } else {
            SetWithdrawPasswordActivity.this.setResult(1486);
            SetWithdrawPasswordActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.maintab_activity_head_left_btn:
                // The header's left button is the back action and just closes the screen.
                SetWithdrawPasswordActivity.this.finish();
                break;
            case R.id.submit_btn:
                final String verification_number = verification_number_edit.getText()
                        .toString();
                // getText().toString() does not return null here, so the empty-string check is the
                // one that blocks submitting without a code.
                if (verification_number == null
                        || verification_number.equals("")) {
                    StringUtils.showToast( "请输入验证码");
                    return;
                }
                // Network work is moved off the main thread; the final local is captured so the
                // background task sends the value read at click time.
                MyApp.getInstance().executor.execute(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             Map<String, String> params = new HashMap<>();
                                                             params.put("vercode", verification_number);
                                                             // The entered code goes in the "vercode" parameter;
                                                             // only a response whose "code" field is the string
                                                             // "200" counts as success.
                                                             ApiClient.request(ApiClient.getBaseUrl()
                                                                     + "/app/pass/withdrawPasswordCodeVerify", params, new EmptyActionCallback() {
                                                                 @Override
                                                                 public void onPrepare() {
                                                                     // onPrepare runs on the executor thread, which
                                                                     // showpd handles by posting to the main handler.
                                                                     showpd();
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(JSONObject object) {
                                                                     if (object != null) {
                                                                         try {
                                                                             if ("200".equals(object.getString("code"))) {
                                                                                 // 验证码正确，进入下一步骤
                                                                                 AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                                                                                     @Override
                                                                                     public void run() {
                                                                                         layout_step1.setVisibility(View.GONE);
                                                                                         layout_step2.setVisibility(View.VISIBLE);
                                                                                     }
                                                                                 });
                                                                             } else {
                                                                                 // Any non-200 reply is routed through onFail with
                                                                                 // the server's "msg", so the user sees the same
                                                                                 // toast as for transport failures.
                                                                                 onFail(object
                                                                                         .getString("msg"));
                                                                             }
                                                                         } catch (JSONException e) {
                                                                             // A reply missing "code" or "msg" is only logged,
                                                                             // and no toast is shown for it.
                                                                             e.printStackTrace();
                                                                         }
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onFail(String msg) {
                                                                     StringUtils.showToast( msg);
                                                                 }

                                                                 @Override
                                                                 public void onFinally() {
                                                                     // Dismissal is posted to the main handler because
                                                                     // this callback may run off the UI thread; the null
                                                                     // check covers the case where the dialog was never
                                                                     // created.
                                                                     MyApp.mainHandler.post(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             if (pd != null)
                                                                                 pd.dismiss();
                                                                         }
                                                                     });
                                                                 }
                                                             });
                                                         }
                                                     }
                );
                break;
            case R.id.submit_btn_step2:
                final String password = userpwd.getText().toString();
                // The password format check runs before any request, so an invalid entry never
                // reaches the server.
                if (!StringUtils.isValidWithdrawPassword(password)) {
                    StringUtils.showToast( "密码必须是6位数字组成");
                    return;
                }
                MyApp.getInstance().executor.execute(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             Map<String, String> params_1 = new HashMap<>();
                                                             // Sent as "withdraw_password" to the set-password
                                                             // endpoint; success is again a "200" code string.
                                                             params_1.put("withdraw_password", password);
                                                             ApiClient.request(ApiClient.getBaseUrl() + "/app/pass/setWithdrawPassword", params_1, new EmptyActionCallback() {
                                                                 @Override
                                                                 public void onPrepare() {
                                                                     showpd();
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(JSONObject object) {
                                                                     if (object != null) {
                                                                         try {
                                                                             if ("200".equals(object.getString("code"))) {
                                                                                 // 设置密码成功
                                                                                 StringUtils.showToast("设置成功");
                                                                                 // The local user record is marked as having a
                                                                                 // withdrawal password before the screen closes, so
                                                                                 // other screens can read the new state without
                                                                                 // another request.
                                                                                 UserInfo.getUserInfo().setHasSettledWithdrawPassword();
                                                                                 // Finishing without setResult leaves the caller with
                                                                                 // the default result code.
                                                                                 SetWithdrawPasswordActivity.this.finish();

                                                                             } else {
                                                                                 onFail(object.getString("msg"));
                                                                             }
                                                                         } catch (JSONException e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onFail(String msg) {
                                                                     StringUtils.showToast(msg);
                                                                 }

                                                                 @Override
                                                                 public void onFinally() {
                                                                     MyApp.mainHandler.post(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             if (pd != null)
                                                                                 pd.dismiss();
                                                                         }
                                                                     });
                                                                 }
                                                             });
                                                         }
                                                     }
                );
                break;
            case R.id.getverificationcode_btn:
                // The number comes from the stored user record rather than an input field; a
                // missing record leaves it null.
                String mobile = null;
                if(UserInfo.getUserInfo() !=null){
                    mobile = UserInfo.getUserInfo().getMobile();
                }
                // Null, empty and wrong-length numbers are all rejected here; a null number shows
                // in the toast as "null".
                if(StringUtils.isEmpty(mobile) || mobile.length() != 11){
                    StringUtils.showToast( "错误的手机号码 " + mobile);
                    break;
                }
               // Copied into a final local so the background task can capture it.
               final String mobile_pd = mobile;
                MyApp.getInstance().executor.execute(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             Map<String, String> params = new HashMap<>();
                                                             params.put("tel", mobile_pd);
                                                             // The request also carries a page descriptor built
                                                             // for "set_withdraw_password" in the "pjson"
                                                             // parameter.
                                                             params.put("pjson", PageJson.build("set_withdraw_password"));
                                                             ApiClient.request(ApiClient.getBaseUrl() + "/app/sms/vercode", params, new EmptyActionCallback() {
                                                                 @Override
                                                                 public void onPrepare() {
                                                                     showpd();
                                                                 }

                                                                 @Override
                                                                 public void onSuccess(JSONObject object) {
                                                                     if (object != null) {
                                                                         try {
                                                                             if ("200".equals(object.getString("code"))) {
                                                                                 // After the server accepts the SMS request, the
                                                                                 // button is disabled and a 60000 ms countdown
                                                                                 // ticking every 1000 ms starts on the main thread;
                                                                                 // the same button is passed twice as the timer's
                                                                                 // target views.
                                                                                 MyApp.mainHandler.post(new Runnable() {
                                                                                     @Override
                                                                                     public void run() {
                                                                                         getverificationcode_btn.setEnabled(false);
                                                                                         countDownTimer = new ReminderCountdownTimer(
                                                                                                 60000, 1000,
                                                                                                 getverificationcode_btn, getverificationcode_btn);
                                                                                         countDownTimer.start();
                                                                                     }
                                                                                 });
                                                                             } else {
                                                                                 // A non-200 reply leaves the button enabled so the
                                                                                 // user can ask again.
                                                                                 onFail(object.getString("msg"));
                                                                             }
                                                                         } catch (JSONException e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                     }
                                                                 }

                                                                 @Override
                                                                 public void onFail(String msg) {
                                                                     StringUtils.showToast( msg);
                                                                 }

                                                                 @Override
                                                                 public void onFinally() {
                                                                     MyApp.mainHandler.post(new Runnable() {
                                                                         @Override
                                                                         public void run() {
                                                                             if (pd != null)
                                                                                 pd.dismiss();
                                                                         }
                                                                     });
                                                                 }
                                                             });
                                                         }
                                                     }
                );
                break;
            // Toggles the password field between masked and visible and swaps the eye icon to
            // match.
            case R.id.userpwd_btn:
                // Only an input type exactly equal to the visible-password variation counts as
                // visible; any other type, including the starting type, goes to the else branch
                // and becomes visible.
                if (userpwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userpwd_btn
                            .setBackgroundResource(R.mipmap.login_close);
                } else {
                    userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userpwd_btn.setBackgroundResource(R.mipmap.login_open);
                }
                // Changing the input type resets the cursor, so it is moved back to the end of the
                // current text.
                userpwd.setSelection(userpwd.getText().length());
                break;
        }
    }

    /**
     * Dismisses the dialog and stops the countdown before teardown so neither outlives the
     * activity's window.
     */
    @Override
    public void onDestroy() {
        if(pd !=null){
            pd.dismiss();
        }
        if(countDownTimer!=null)
            countDownTimer.cancel();
        super.onDestroy();
    }
}
