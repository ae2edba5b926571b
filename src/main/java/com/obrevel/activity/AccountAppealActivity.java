/*
 * Runs the account appeal form. It checks the appeal text and the email, shows a wait dialog, and
 * sends the appeal with the account from the "mobile" intent extra on the app executor. On a
 * response code of "200" the form and its divider lines are swapped for a success panel.
 * Otherwise, or on failure, the message is stored in errorMsg and shown as a toast. All view
 * changes are posted to MyApp.mainHandler because the callback and the submit work do not run on
 * the main thread.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.common.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

// 账号申诉activity
public class AccountAppealActivity extends BaseActivity implements View.OnClickListener {

    public View appeal_lay;
    public View submit_successfully_layout;
    public EditText contentET;
    public EditText emailET;

    public View line_1, line_2;

    public String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_appeal);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_comp).setOnClickListener(this);
        findViewById(R.id.i_know_tv).setOnClickListener(this);
        // A missing extra leaves account null, and it is sent as login_id unchanged.
        account = getIntent().getStringExtra("mobile");
        contentET = (EditText) findViewById(R.id.appeal_content);
        emailET = (EditText) findViewById(R.id.email_et);
        appeal_lay = findViewById(R.id.appeal_lay);
        submit_successfully_layout = findViewById(R.id.submit_sucessfully_lay);
        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
    }

    /**
     * Starts with a generic failure text; onFail overwrites it with the server message before the
     * toast reads it.
     */
    public String errorMsg = "申诉失败";

    /**
     * Called from the executor thread in onClick. The wait dialog is dismissed as soon as this
     * method returns.
     */
    public void accoutAppeal(String account, final String content, final String email) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("login_id", account);
        map.put("content", content);
        map.put("email", email);

        try {
            ApiClient.post(ApiClient.getHost() + "/app/about/appeal", map, new EmptyActionCallback() {

                @Override
                public void onSuccess(JSONObject t) {
                    // A null response produces no toast and no panel change.
                    if (t != null) {
                        try {
                            // A missing "code" or, below, a missing "msg" throws JSONException,
                            // which is only printed, so the user sees nothing.
                            String code = t.getString("code");

                            if ("200".equals(code)) {
                                MyApp.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSuccessfullAppeal();
                                    }
                                });
                            } else {
                                String errorMsg = t.getString("msg");
                                // A non-200 response goes through the same onFail path as a
                                // transport failure, so both show the same kind of toast.
                                onFail(errorMsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(final String msg) {
                    errorMsg = msg;
                    MyApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Runnable reads the field when it runs, not the msg captured at
                            // the time of the call.
                            StringUtils.showToast(errorMsg);
                        }
                    });
                }

                @Override
                public void onFinally() {
                }

                @Override
                public void onPrepare() {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProgressDialog pd;

    /**
     * Touches views, so it is called only through the main handler.
     */
    private void showSuccessfullAppeal() {
        line_1.setVisibility(View.GONE);
        line_2.setVisibility(View.GONE);
        appeal_lay.setVisibility(View.GONE);
        submit_successfully_layout.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is created once, on first use, and reused. show() is skipped while it is already
     * visible, so repeated taps do not stack dialogs.
     */
    private synchronized void showpd() {
        MyApp.mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (pd == null) {
                    pd = StringUtils.showProgressDialog(AccountAppealActivity.this, null, "请稍候...", false, false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
                }
                if (!pd.isShowing()) {
                    pd.setMessage("请稍候...");
                    pd.show();
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_comp:
                final String content = contentET.getText().toString();
                final String email = emailET.getText().toString();
                // The checks run in order and stop at the first failure. For example, "too short"
                // (9 characters) passes the empty check and then fails the 10-character minimum.
                if (content == null || content.equals("")) {
                    StringUtils.showToast("请输入申诉信息");
                    return;
                }
                // length() counts UTF-16 chars, so 10 Chinese characters are enough.
                if (content.length() < 10) {
                    StringUtils.showToast("请输入不少于10个字的申诉信息");
                    return;
                }
                if (email == null || email.equals("")) {
                    StringUtils.showToast("请输入邮箱地址");
                    return;
                }
                if (!StringUtils.isEmail(email)) {
                    StringUtils.showToast("请输入合法邮箱地址");
                    return;
                }

                // The dialog is requested before the background work starts so it covers the whole
                // request.
                showpd();
                MyApp.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        accoutAppeal(account, content, email);
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The null check covers the case where the posted showpd Runnable
                                // has not yet created the dialog.
                                if (pd != null) {
                                    pd.dismiss();
                                }
                            }
                        });
                    }
                });

                break;
            case R.id.i_know_tv:
                finish();
                break;
        }

    }
}
