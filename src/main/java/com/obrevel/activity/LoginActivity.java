/*
 * Runs the phone-and-password login screen: it prefills saved credentials, sends login and
 * registration-check requests on a background executor, and moves to MainTabActivity once login
 * succeeds. The login worker calls Login, then reads the shared errorMsg field and
 * UserInfo.isLogined() to choose between a toast and navigation. A progress dialog, created once
 * and reused, is shown before each request and dismissed on the main thread afterwards. On every
 * resume, a server check decides whether the change-device button is shown.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.change_device.ChangeDeviceActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import page.PageJson;

import app.AppEnvironmentHolder;
import app.util.UpdateDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.util3.CustomerServiceLauncher;

import org.json.JSONObject;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

public class LoginActivity extends BaseActivity implements TextWatcher,
        OnClickListener {
    private EditText username;
    private EditText userpwd;
    private Button username_clear;
    private Button userpwd_btn;
    private Button loginactivity_btn_login;
    public View btn_change_device;
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    /**
     * Shared between the login callback, which overwrites it on failure, and the login worker,
     * which shows it. The worker resets it to this default before each attempt.
     */
    public String errorMsg = "登录失败";

    /**
     * 账户异常弹出框
     */
    private void showAccountExceptionDialog(final Context context, final String account) {
        // Posted to the main handler because this is called from a network callback that may not
        // be on the UI thread.
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                View dialogView = View.inflate(context, R.layout.show_account_exception_dialog, null);
                final AlertDialog ad = new AlertDialog.Builder(context).create();
                dialogView.findViewById(R.id.i_know_tv).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        // The appeal screen receives whatever value the caller passed as account.
                        Intent intent = new Intent(context,AccountAppealActivity.class);
                        intent.putExtra("mobile",account);
                        startActivity(intent);
                    }
                });
                dialogView.findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
                ad.setCanceledOnTouchOutside(false);
                ad.show();
                // The view is set after show(): an AlertDialog installs its own layout when it is
                // first shown, and that would replace a view set earlier.
                ad.setContentView(dialogView);
            }
        });
    }

    public ProgressDialog pd;

    /**
     * The dialog is built on the first call and reused afterwards. It is shown only when not
     * already showing, so back-to-back requests do not stack dialogs.
     */
    private synchronized void showpd() {
        MyApp.mainHandler.post(new Runnable() {
            public void run() {
                if (pd == null) {
                    pd = StringUtils.showProgressDialog(LoginActivity.this,
                            null, "请稍候...", false, false, new OnCancelListener() {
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

    /**
     * 登录
     */
    public void Login(String account, String password) {
        // Request fields: mobile, password, and a page descriptor built for "login".
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", account);
        params.put("password", password);
        params.put("pjson", PageJson.build("login"));
        try {
            String url = ApiClient.getBaseUrl() + "/app/pass/login";
            // The worker in onClick checks UserInfo and errorMsg as soon as this returns, so it
            // sees the outcome only if these callbacks have already run.
            ApiClient.post(url, params, new EmptyActionCallback() {
                @Override
                public void onFail(String errorMsg) {
                    LoginActivity.this.errorMsg = errorMsg;
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // A null response leaves errorMsg at its default "登录失败" and no user info set,
                    // which the worker reports as a plain failure.
                    if (json != null) {
                        try {
                            String code = json.getString("code");
                            // Code 402 sets errorMsg to "账号异常". That exact text makes the worker
                            // skip its toast, because the account dialog already tells the user.
                            if ("402".equals(code)) {
                                onFail("账号异常");
                                showAccountExceptionDialog(LoginActivity.this, json.optString("user_id"));
                            } else if ("200".equals(code) || "300".equals(code)) {
                                UserInfo.setUserInfo(json);
                                try {
                                    UserInfo.addUserInfo(json);
                                    UserInfo.saveUserInfo();
                                } catch (Exception e) {
                                    UserInfo.clearUserInfo();
                                    onFail("数据错误,请联系客服处理。" + e.toString());
                                }
                            } else {
                                onFail(json.getString("msg"));
                            }
                        } catch (Exception e) {
                            UserInfo.clearUserInfo();
                            onFail(e.toString());
                        }
                    }
                }

                @Override
                public void onPrepare() {
                }

                @Override
                public void onFinally() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查手机是否可以注册
     */
    public Bundle checkCanRegist() {
        // Blocks the calling thread on a GET, so it runs only from the executor in isRegisted.
        Bundle bundle = new Bundle();
        JSONObject json = null;
        String msg = "请检查网络";
        Map<String, String> params = new HashMap<String, String>();
        String url = ApiClient.getBaseUrl() + "/app/pass/regCheck";
        json = ApiClient.get(url, params);
        try {
            // If json is null, optString throws a NullPointerException. The catch logs "null" and
            // msg keeps "请检查网络".
            if ("200".equals(json.optString("code"))) { // 200校验注册成功;
                bundle.putBoolean("ISSUCCESS", true);
                bundle.putString("reg_money", json.getString("reg_money"));

            } else {
                msg = json.optString("msg");
            }
        } catch (Exception e) {
            LogUtils2.appendToFile("/app/pass/regCheck " + (json == null ? "null" : json.toString()));
            LogUtils2.writeExceptionToFile(e);
        }
        // msg is always stored, but the caller reads it only when ISSUCCESS is absent.
        bundle.putString("msg", msg);
        return bundle;
    }

    /**
     * Always returns false: the real outcome arrives later on the main thread, either as the
     * registration screen opening or as a toast.
     */
    public boolean isRegisted() {
        showpd();

        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = checkCanRegist();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        if (bundle.getBoolean("ISSUCCESS", false)) {
                            // Started with request code 1. onActivityResult ignores the request
                            // code and reacts only to result code 1486.
                            startActivityForResult(RegistActivity.getLaunchIntent(LoginActivity.this, bundle.getString("reg_money")), 1);
                        } else {
                            Toast.makeText(LoginActivity.this, bundle.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让程序的界面充满顶部，不会在Status Bar上又空出来一块
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.loginactivity);
        try {
            View loginrl_bg = (View) findViewById(R.id.login_bg_top);
            // The background bitmap is decoded and set inside a Throwable catch, so an
            // OutOfMemoryError also leaves the screen usable without that image.
            Bitmap btpm = BitmapFactory.decodeResource(getResources(), R.mipmap.login_bg);
            // setBackgroundDrawable is used below API 16 (JELLY_BEAN), where setBackground does
            // not exist.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                loginrl_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), btpm));
            } else {
                loginrl_bg.setBackground(new BitmapDrawable(getResources(), btpm));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        username = (EditText) findViewById(R.id.username);
        userpwd = (EditText) findViewById(R.id.userpwd);
        btn_change_device = findViewById(R.id.btn_change_device);
        btn_change_device.setOnClickListener(this);

        findViewById(R.id.loginactivity_btn_register).setOnClickListener(this);

        userpwd_btn = (Button) findViewById(R.id.userpwd_btn);
        userpwd_btn.setOnClickListener(this);

        findViewById(R.id.btn_contact_official).setOnClickListener(this);
        findViewById(R.id.login_userpwd_forget_btn).setOnClickListener(this);

        username_clear = (Button) findViewById(R.id.username_clear);

        loginactivity_btn_login = (Button) findViewById(R.id.loginactivity_btn_login);
        username.addTextChangedListener(this);
        loginactivity_btn_login.setOnClickListener(this);
        //若已经登录过了，填入上次保存的账号和密码
        String account = PreferenceManager.getDefaultSharedPreferences(this).getString(ACCOUNT, null);
        String password = PreferenceManager.getDefaultSharedPreferences(this).getString(PASSWORD, null);
        if (account != null) {
            username.setText(account);
        }
        if (password != null) {
            userpwd.setText(password);
        }

        username_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                username.setText("");
                userpwd.setText("");
            }
        });
        // The flag defaults to true, so only the very first launch runs guide(), 500 ms later. The
        // flag is committed right away, so this happens once even if the activity is recreated.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_login_in", true))// 第一次登录
        {
            MyApp.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    guide();
                }
            },500);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("first_login_in", false).commit();
        }

        // 系统升级
        UpdateDialog.checkUpdate(this, false);
    }

    public void guide() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 1486 comes back from the screen started in isRegisted. The new task replaces the
        // whole back stack, so Back does not return to login.
        if (resultCode == 1486) {
            Intent intent = new Intent(this, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // INVISIBLE rather than GONE keeps the clear button's space in the layout, so the fields
        // don't shift as the text goes empty and non-empty.
        if (!TextUtils.isEmpty(username.getText().toString())) {
            username_clear.setVisibility(View.VISIBLE);
        } else {
            username_clear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginactivity_btn_login: {
                final String account = username.getText().toString();
                final String password = userpwd.getText().toString();
                // getText().toString() yields "" for an empty field, so the equals checks are what
                // catch blank input.
                if (account == null || account.equals("")) {
                    StringUtils.showToast("请输入手机号");
                    return;
                }
                if (password == null || password.equals("")) {
                    StringUtils.showToast("请输入密码");
                    return;
                }

                showpd();

                MyApp.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before each attempt so a message left over from an earlier failure
                        // is not shown again.
                        errorMsg = "登录失败";
                        Login(account, password);
                        // Decided only by UserInfo state after Login returns. Code 402 shows its
                        // own dialog, so the toast is skipped for "账号异常".
                        if (!UserInfo.isLogined()) {
                            if (!"账号异常".equals(errorMsg)) {
                                ToastUtils.showLong(errorMsg);
                            }
                        } else {
                            // 保存以便于下次登陆的直接操作. Only a login that worked is kept.
                            PreferenceManager.getDefaultSharedPreferences(LoginActivity.this)
                                    .edit().putString(ACCOUNT, account)
                                    .putString(PASSWORD, password).commit();
                            Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                        // 关闭pd
                        MyApp.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (LoginActivity.this.pd != null) {
                                    LoginActivity.this.pd.dismiss();
                                }
                            }
                        });
                    }
                });
            }
            break;
            case R.id.loginactivity_btn_register:
                isRegisted();
                break;
            case R.id.userpwd_btn:
                // The match is exact against 0x90, the value the else branch sets. A field with
                // TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD (0x81) does not match, so the first
                // tap reveals the password and the next tap masks it again.
                if (userpwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userpwd_btn.setBackgroundResource(R.mipmap.login_close);
                } else {
                    userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userpwd_btn.setBackgroundResource(R.mipmap.login_open);
                }
                // Changing the input type moves the cursor, so it is put back after the last
                // character.
                userpwd.setSelection(userpwd.getText().length());
                break;
            case R.id.btn_change_device:
                startActivity(new Intent(this, ChangeDeviceActivity.class));
                break;
            case R.id.btn_contact_official:// 联系客服
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            case R.id.login_userpwd_forget_btn://忘记密码
                startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window does not stay
        // attached to a finished activity.
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so the button follows the server's latest answer, for example
        // after returning from ChangeDeviceActivity.
        resetChangeDevice();
    }

    /**
     * 是否可以更换设备
     */
    public void resetChangeDevice() {
        // Hidden first; only a response with code "200" shows it again. Any other code, a null
        // response or an exception leaves it hidden.
        btn_change_device.setVisibility(View.GONE);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = ApiClient.getBaseUrl() + "/app/user/isNew";
                    Map<String, String> requestParams = new HashMap<>();
                    JSONObject json = ApiClient.get(url, requestParams);
                    if (json != null && "200".equals(json.optString("code"))) {
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The view change is posted through the environment's handler
                                // because this runnable runs on its executor.
                                btn_change_device.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
