/*
 * Runs the login screen. It loads the account's bound WeChat and phone state through
 * LoginPresenter, offers WeChat, phone and device-change entry points, and handles an invite that
 * would reset an existing account. The WeChat path first authorizes, then works on the environment
 * executor: it waits briefly for install info, chooses an invite code and posts the login request.
 * It then hands the response to the environment handler, which saves the user and opens the main
 * tab. The three StateLayoutView methods switch between the loading, network-error and content
 * layouts. Each resume rechecks the device-change button and, on newer Android versions, the
 * device ids.
 */
package com.obrevel.login;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalia.AdMobileAdUtil;
import com.obrevel.R;
import com.obrevel.activity.AccountAppealActivity;
import com.obrevel.activity.AgreementActivity;
import com.obrevel.activity.DemoActivity;
import com.obrevel.activity.LoginActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.application.MyApp;
import com.obrevel.change_device.ChangeDeviceActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserEnvironment;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;

import ad.AdCallback;

import analytics.ApiClient;
import analytics.CommonParams;
import analytics.EmptyActionCallback;

import app.AppEnvironmentHolder;
import common.WaitingDialogHelper;
import app.cpl.DeviceIds;
import app.oaid.OaidDialogHelper;
import app.util3.CustomerServiceLauncher;
import app.shortcut.StateLayoutView;
import app.util.UpdateDialog;
import app.util2.DeviceInfo;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.wxlogin.WxLogin;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginV2Activity extends BaseActivity implements View.OnClickListener, StateLayoutView {
    public ImageView avatarImage;
    public TextView wxNickname;
    public View loadingView;
    public View netErrorView;
    public View successView;
    public View failBtn;
    public View topPhraseLayout;
    /**
     * The click handlers read the account state from presenter.model.bean, so the phone and WeChat
     * checks depend on what the presenter holds there.
     */
    public LoginPresenter presenter;
    public ImageView topBgImage;
    public Button loginViaPhoneBtn;
    /**
     * Counts taps handled for iv_avatar. The test is greater than 7 and the count is never reset,
     * so the eighth tap and every later one open DemoActivity.
     */
    public int idClickCount = 0;
    /**
     * Its selected state stands for agreement to the service terms. It starts selected, and the
     * WeChat login button refuses to proceed while it is not selected.
     */
    public View agreeBtn;
    public View changeDeviceBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.login_v2_activity);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.layout_success);
        // Hidden here and shown only when showSuccessLayout makes it visible.
        successView.setVisibility(View.GONE);
        failBtn = findViewById(R.id.fail_btn);
        failBtn.setOnClickListener(this);
        avatarImage = findViewById(R.id.iv_avatar);
        wxNickname = findViewById(R.id.tv_wx_nickname);
        topPhraseLayout = findViewById(R.id.layout_top_phrase);
        agreeBtn = findViewById(R.id.btn_agree);
        agreeBtn.setSelected(true);
        topBgImage = findViewById(R.id.iv_bg_top);
        changeDeviceBtn = findViewById(R.id.btn_change_device);
        changeDeviceBtn.setOnClickListener(this);
        findViewById(R.id.btn_contact_official).setOnClickListener(this);

        loginViaPhoneBtn = (Button)findViewById(R.id.btn_login_via_phone);
        loginViaPhoneBtn.setOnClickListener(this);
        // The presenter is built with this activity before loadLoginInfo is called; fail_btn calls
        // loadLoginInfo again to retry.
        presenter = new LoginPresenter(this);
        presenter.loadLoginInfo();
        UpdateDialog.checkUpdate(this,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_test:
            {
                AdMobileAdUtil.getInstance().loadAd(this, new AdCallback() {
                    @Override
                    public boolean onSuccess(JSONObject result) {
                        return false;
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
                break;
            }
            case R.id.btn_change_device: {
                Intent intent = new Intent(this, ChangeDeviceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_contact_official: {
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            }
            case R.id.iv_avatar: {
                idClickCount++;
                if (idClickCount > 7) {
                    Intent intent = new Intent(this, DemoActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.btn_agree:
                if (agreeBtn.isSelected()) {
                    agreeBtn.setSelected(false);
                }
                else {
                    agreeBtn.setSelected(true);
                }
                break;
            case R.id.btn_login_via_phone: {
                // Opens the phone login only when the bean has a bound phone, and this activity
                // finishes only in that case; otherwise a toast asks for WeChat login.
                if (presenter.model.bean.haveBoundPhone()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    ToastUtils.showLong("您的账号尚未绑定手机，请先使用微信登录");
                }
                break;
            }
            case R.id.btn_login: {
                if (!agreeBtn.isSelected()) {
                    ToastUtils.showLong("请先阅读并同意服务协议");
                    return;
                }
                // An account with a phone but no WeChat binding is sent to phone login instead.
                // The phone is passed through StringUtils.mask with 3 and 7; if that throws, the
                // toast is shown with an empty phone string.
                if (presenter.model.bean.haveBoundPhone() && !presenter.model.bean.haveBoundWx()) {
                    String phone = "";
                    try {
                        phone = StringUtils.mask(presenter.model.bean.bound_phone, 3, 7);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showLong("您的账号尚未绑定微信，请先使用"+phone+"手机号登录");
                    break;
                }
                // The first clipboard item is read before authorization as a possible invite code.
                // It stays null when there is no clip. Any exception, such as an item without
                // text, is printed and also leaves it null.
                String clipboardText = null;
                try {
                    final ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    if (primaryClip != null) {
                        clipboardText = primaryClip.getItemAt(0).getText().toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String inviteCode = clipboardText;
                WxLogin.authorize(this, new EmptyActionCallback() {
                    @Override
                    public void onSuccess(final JSONObject result) {
                        // The rest runs on the environment executor because it sleeps and then
                        // makes a blocking request in loginViaWeChat.
                        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    WaitingDialogHelper.showWaitingDialog(LoginV2Activity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // wxCode is "0" only when the callback gives no result; a result
                                // without a code key yields an empty string from optString.
                                String wxCode = "0";
                                if (result != null) {
                                    wxCode = result.optString("code");
                                }
                                // Wait up to 9 seconds for the install info to become available
                                if (!MyApp.installInfo.loaded) {
                                    // The flag is checked after each one-second sleep, so the wait
                                    // ends within about a second of the info loading, and after at
                                    // most nine sleeps. An interrupt is ignored and the loop goes
                                    // on. Login continues even if the info never loads.
                                    for(int attempt = 0;attempt<9;attempt++) {
                                        try {
                                            LogUtils2.logInfo("waiting for install info "+attempt);
                                            Thread.sleep(1000);
                                        } catch (InterruptedException ex) {
                                        }
                                        if (MyApp.installInfo.loaded) {
                                            break;
                                        }
                                    }
                                }
                                // The install info's invite code wins. Clipboard text is used only
                                // when that code is empty and the text starts with "dd_". A null
                                // clipboard value throws in startsWith, the exception is
                                // swallowed, and loginInviteCode keeps its value.
                                String loginInviteCode = MyApp.installInfo.getInviteCode();
                                if (StringUtils.isEmpty(loginInviteCode)) {
                                    try {
                                        if (inviteCode.startsWith("dd_")) {
                                            loginInviteCode = inviteCode;
                                        }
                                        LogUtils2.logInfo(inviteCode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                loginViaWeChat(wxCode,loginInviteCode);
                            }
                        });
                    }
                });
                break;
            }
            case R.id.btn_agreement:
                Intent intent = new Intent(this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_agreement_privacy:
                AgreementActivity.launch(this, AgreementActivity.TYPE_PRIVACY);
                break;
            case R.id.fail_btn: {
                presenter.loadLoginInfo();
                break;
            }
        }
    }

    /**
     * Shows the content for an account known to this device: the background, phone button and
     * phrase become visible. The WeChat nickname and avatar are shown only when a WeChat binding
     * exists, with login_img_logo as the image placeholder. An inviteInfo opens a dialog that back
     * and outside taps cannot cancel, so the user must choose between resetting and keeping the
     * account.
     */
    public void showLoginInfo(final LoginV2ActivityModelBean bean) {
        topBgImage.setImageResource(R.mipmap.login_bg);
        loginViaPhoneBtn.setVisibility(View.VISIBLE);
        topPhraseLayout.setVisibility(View.VISIBLE);
        if (bean.haveBoundWx()) {
            wxNickname.setText("请使用“" + bean.wx_nick_name + "”微信账号登录");
            ImageLoader.getInstance().loadIcon(bean.wx_avatar, avatarImage, ImageLoader.FULLWIDTH, ImageLoader.FULL_HEIGHT, false, R.mipmap.login_img_logo);
        }
        if (bean.inviteInfo != null) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            View view = View.inflate(this, R.layout.dialog_login_activity_invite_reset_, null);
            TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
            TextView subTitleTv = (TextView) view.findViewById(R.id.tv_subtitle);
            View avatarView = view.findViewById(R.id.iv_avatar);
            ImageLoader.getInstance().loadIcon(bean.inviteInfo.avatar_inviter, avatarView);
            titleTv.setText(bean.inviteInfo.nick_name_inviter+"正在邀你试玩");
            subTitleTv.setText("检测到您已有星游账号，余额"+bean.inviteInfo.balance+"元。“重置为新账号”即可成为"+bean.inviteInfo.nick_name_inviter+"的徒弟，原账号将被注销。");
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTryWithOriginalDialog(bean,dialog);
                }
            });
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBecomeNewAccountDialog(bean,dialog);
                }
            });
            // setContentView comes after show, so the inflated layout replaces the AlertDialog's
            // own content, which is installed when the dialog is first shown.
            dialog.setContentView(view);
        }
    }

    /**
     * Second step for keeping the old account; it reuses the invite layout with new texts and a
     * warning icon. Its first button closes only this dialog, leaving the invite dialog open to
     * choose again. Its second button closes both dialogs and makes no request, so the original
     * account stays.
     */
    public void showTryWithOriginalDialog(final LoginV2ActivityModelBean bean,final AlertDialog parentDialog) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = View.inflate(this, R.layout.dialog_login_activity_invite_reset_, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView subTitleTv = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView option1Btn = (TextView) view.findViewById(R.id.btn_cancel);
        TextView option2Btn = (TextView) view.findViewById(R.id.btn_confirm);
        option1Btn.setText("重新选择");
        option2Btn.setText("确认继续试玩");
        View avatarView = view.findViewById(R.id.iv_avatar);
        avatarView.setBackgroundResource(R.mipmap.pop_importanthints_icon);
        titleTv.setText("确认用原账号试玩？");
        subTitleTv.setText("用原账号试玩将拒绝"+bean.inviteInfo.nick_name_inviter+"的邀请，保留原账号余额"+bean.inviteInfo.balance+"元。");
        option1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        option2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    parentDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Second step for resetting to a new account. Its confirm button sends the invite sign to
     * presenter.logout and closes both dialogs only from that call's success callback.
     */
    public void showBecomeNewAccountDialog(final LoginV2ActivityModelBean bean, final AlertDialog parentDialog) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View view = View.inflate(this, R.layout.dialog_login_activity_invite_reset_, null);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView subTitleTv = (TextView) view.findViewById(R.id.tv_subtitle);
        TextView option1Btn = (TextView) view.findViewById(R.id.btn_cancel);
        TextView option2Btn = (TextView) view.findViewById(R.id.btn_confirm);
        option1Btn.setText("重新选择");
        option2Btn.setText("确认成为新账号");
        View avatarView = view.findViewById(R.id.iv_avatar);
        avatarView.setBackgroundResource(R.mipmap.pop_newpeople_icon);
        titleTv.setText("确认成为"+bean.inviteInfo.nick_name_inviter+"的徒弟？");
        subTitleTv.setText("请确认成为"+bean.inviteInfo.nick_name_inviter+"的徒弟，原账号注销后不可恢复。");
        option1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        option2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.logout(bean.inviteInfo.sign, new EmptyActionCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            dialog.dismiss();
                            parentDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Posts to the main handler so it can be called from the login response path. The first button
     * dismisses the dialog and opens AccountAppealActivity with the given value under the mobile
     * extra; loginViaWeChat passes the response's user_id there. Back can still close the dialog,
     * since only outside touches are disabled. A failing show is swallowed.
     */
    public final void showAccountExceptionDialog(final Context context, final String mobile) {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final View dialogContent = View.inflate(context, R.layout.show_account_exception_dialog, null);
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                dialogContent.findViewById(R.id.i_know_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(context, AccountAppealActivity.class);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                    }
                });
                dialogContent.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                try {
                    dialog.show();
                } catch (Exception e) {
                }
                dialog.setContentView(dialogContent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resetChangeDevice();
        // SDK_INT above P means Android 10 or later. The OAID dialog is offered only when the OAID
        // and the Android ID are both judged invalid.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String oaid = AppEnvironmentHolder.getEnvironment().getOaid();
            boolean invalidOaid = DeviceIds.isInvalidDeviceId(oaid);
            if (invalidOaid && isInvalidDeviceId(DeviceInfo.getAndroidId())) {
                OaidDialogHelper.checkOaidDialog(this, true);
            }
        }
    }

    /**
     * Examples: an empty id, "0", or any id containing a run of twelve zeros, such as
     * "0000000000000000", is invalid; "12ab34cd" is valid.
     */
    public boolean isInvalidDeviceId(String androidId) {
        if (StringUtils.isEmpty(androidId)) {
            return true;
        }
        if (androidId.contains("000000000000")) {
            return true;
        }
        if ("0".equals(androidId)) {
            return true;
        }
        return false;
    }

    /**
     * The button is hidden at the start of every resume and shown again only if /app/user/isNew
     * answers with code "200". A null response or any exception leaves it hidden. The button is
     * made visible through the environment handler because the request runs on the executor.
     */
    public void resetChangeDevice() {
        changeDeviceBtn.setVisibility(View.GONE);
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    JSONObject ret = ApiClient.post(ApiClient.getBaseUrl() + "/app/user/isNew", stringStringHashMap);
                    if (ret == null) {
                        return;
                    }
                    String code = ret.optString("code");
                    if ("200".equals(code)) {
                        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                changeDeviceBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each of the three layout methods makes exactly one of the loading, network-error and content
     * views visible and hides the other two.
     */
    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the calling background thread: it blocks on the post, then hands the result to the
     * environment handler. The request sends the code and invite code inside param, and a Gson
     * serialization of UserEnvironment tagged loginViaWeChat as pjson.
     */
    public void loginViaWeChat(String wxCode, String inviteCode) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        CommonParams param = new CommonParams();
        param.put("code", wxCode);
        param.put("inviteCode",inviteCode);
        stringStringHashMap.put("param", param.toString());
        String pjson = new Gson().toJson(new UserEnvironment("loginViaWeChat"));
        stringStringHashMap.put("pjson", pjson);
        final JSONObject response = ApiClient.post(ApiClient.getBaseUrl() + "/app/pass/loginWx", stringStringHashMap);
        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    ToastUtils.showLong("登录失败");
                    return;
                }

                // Code 402 opens the account exception dialog, codes 200 and 300 both count as
                // success, and any other code shows the server's msg. getString throws when code
                // is missing; the outer catch then clears the user info and shows the exception
                // text.
                try {
                    String code = response.getString("code");
                    if ("402".equals(code)) {
                        showAccountExceptionDialog(LoginV2Activity.this,response.optString("user_id"));
                        return;
                    }
                    if (!"200".equals(code) && !"300".equals(code)) {
                        ToastUtils.showLong(response.optString("msg"));
                        return;
                    }
                    // If adding or saving the user, or starting the main tab, throws, the user
                    // info set just before is cleared and the error is shown with a support hint.
                    UserInfo.setUserInfo(response);
                    try {
                        UserInfo.addUserInfo(response);
                        UserInfo.saveUserInfo();
                        Intent intent = new Intent(LoginV2Activity.this, MainTabActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity already in the
                        // task, so back from the main tab does not return to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        UserInfo.clearUserInfo();
                        ToastUtils.showLong("数据错误,请联系客服处理。" + e.toString());
                    }
                }
                catch (Exception e) {
                    UserInfo.clearUserInfo();
                    ToastUtils.showLong(e.toString());
                }
            }
        });
        // The waiting dialog is dismissed right after posting, on the calling thread, so it can
        // close before the posted response handling runs.
        try {
            WaitingDialogHelper.dismissWaitingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the first steps of showLoginInfo: the phone button is removed, while the phrase
     * layout is only made invisible and so keeps its space.
     */
    public void showDefaultAvatar() {
        topBgImage.setImageResource(R.mipmap.login_head);
        loginViaPhoneBtn.setVisibility(View.GONE);
        topPhraseLayout.setVisibility(View.INVISIBLE);
    }
}
