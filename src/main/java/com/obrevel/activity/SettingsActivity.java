/*
 * Shows the app's settings screen, where checkboxes read their start state from NetworkStatus and
 * write each change back to it, and rows open help dialogs, system settings screens or the logout
 * flow. Listeners are attached only after initView has restored the saved states, so restoring
 * does not trigger writes. On Xiaomi devices it reads the MIUI version through reflection and uses
 * it twice: in onCreate to decide whether the extra setting row appears, and later to build the
 * intent that row opens. The quick-task float window setting is stored as 1 for on and 2 for off,
 * and turning it on can prompt for the overlay permission. Logout and account deletion share one
 * confirmation dialog that differs only by a type code.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import app.floatview.FloatViewManager;

import java.io.File;
import java.lang.reflect.Method;

import common.OverlayPermissionHelper;

import app.shortcut.NetworkStatus;

import app.util2.StringUtils;
import app.util2.ToastUtils;

public class SettingsActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read once from the device build info and compared against "Xiaomi" in onCreate.
     */
    private final static String MANUFACTURER = Build.MANUFACTURER;
    /**
     * Holds the reflected SystemProperties.get method once it has been looked up; it stays null on
     * other manufacturers.
     */
    private static Method getProperty = null;
    /**
     * Set only on Xiaomi devices in onCreate and read again when the Xiaomi row is clicked; it
     * stays null elsewhere.
     */
    private String MIUI_V;

    public CheckBox shortcut_launch_checkbox, lockscreen_checkbox, message_notification_checkbox, checkbox_question_task_float_window;
    public TextView shortcut_launch_tv;
    public LinearLayout xiaomi_special_setting;
    public View set_notification_listener_service_lay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Everything in this block is skipped on other manufacturers, so the Xiaomi row keeps its
        // layout visibility and gets no click listener.
        if ("Xiaomi".equals(MANUFACTURER)) {
            try {
                xiaomi_special_setting = (LinearLayout) findViewById(R.id.xiaomi_special_setting);

                // SystemProperties is not part of the public SDK, so it is reached by reflection;
                // any failure here is caught below and only leaves the Xiaomi row hidden.
                getProperty = Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class);
                // The static get(String) is invoked with a null receiver and returns the MIUI
                // version name, for example "V6".
                MIUI_V = (String) getProperty.invoke(null, "ro.miui.ui.version.name");
                Intent in = new Intent();
                // V5 maps to one system action and V6 or V7 to another; for any other version the
                // intent is left without an action.
                if ("V5".equals(MIUI_V)) {
                    in.setAction("miui.intent.action.PERM_CENTER");
                } else if ("V6".equals(MIUI_V) || "V7".equals(MIUI_V)) {
                    in.setAction("miui.intent.action.LICENSE_MANAGER");
                }
                // The row is shown and made clickable only when the chosen intent resolves to an
                // activity on this device.
                if (getPackageManager().resolveActivity(in, 0) != null) {
                    xiaomi_special_setting.setVisibility(View.VISIBLE);
                    xiaomi_special_setting.setOnClickListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        shortcut_launch_checkbox = (CheckBox) findViewById(R.id.shortcut_launch_checkbox);
        lockscreen_checkbox = (CheckBox) findViewById(R.id.lockscreen_checkbox);
        message_notification_checkbox = (CheckBox) findViewById(R.id.message_notification_checkbox);
        checkbox_question_task_float_window = (CheckBox) findViewById(R.id.checkbox_question_task_float_window);
        shortcut_launch_tv = (TextView) findViewById(R.id.shortcut_launch_tv);
        // Called before the checkbox listeners are attached below, so restoring the saved states
        // does not trigger the change handlers.
        initView();
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.exit_btn).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
        findViewById(R.id.choose_app_lay).setOnClickListener(this);
        findViewById(R.id.shortcut_launch_question).setOnClickListener(this);
        findViewById(R.id.data_flow_intelligent_question).setOnClickListener(this);
        findViewById(R.id.clear_apk_btn).setOnClickListener(this);
        shortcut_launch_checkbox.setOnCheckedChangeListener(this);
        lockscreen_checkbox.setOnCheckedChangeListener(this);
        message_notification_checkbox.setOnCheckedChangeListener(this);
        checkbox_question_task_float_window.setOnCheckedChangeListener(this);

        //设置通知监听lay
        set_notification_listener_service_lay = findViewById(R.id.set_notification_listener_service_lay);
        set_notification_listener_service_lay.setOnClickListener(this);

        // Decides from the SDK level whether the notification-listener row is offered.
        shouldShowSetNotificationServiceLay();

    }

    /**
     * Only turns boxes on; a box whose stored setting is off keeps its layout default.
     */
    public void initView() {
        if(NetworkStatus.isShortcutLaunchEnabled()){
            shortcut_launch_checkbox.setChecked(true);
            // Uses the same darker colour that resetShortCutLaunchAppView applies for the enabled
            // state.
            shortcut_launch_tv.setTextColor(Color.parseColor("#666666"));
        }
        if(NetworkStatus.isLockscreenEnabled()){
            lockscreen_checkbox.setChecked(true);
        }
        if(NetworkStatus.isMessageNotificationEnabled()){
            message_notification_checkbox.setChecked(true);
        }
        // Any stored state other than 2, including a value that was never set, shows the float
        // window as enabled.
        if(NetworkStatus.getQuestionTaskFloatWindowState() != 2){
            checkbox_question_task_float_window.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every change is written straight to NetworkStatus, so no separate save step exists.
        switch (buttonView.getId()){
            case R.id.shortcut_launch_checkbox:
                resetShortCutLaunchAppView(isChecked);
                break;
            case R.id.lockscreen_checkbox:
                NetworkStatus.setLockscreenEnabled(isChecked);
                break;
            case R.id.message_notification_checkbox:
                NetworkStatus.setMessageNotificationEnabled(isChecked);
                break;
            case R.id.checkbox_question_task_float_window:
                //    快速任务悬浮窗
                if (isChecked){
                    //   1-勾选  2-取消
                    NetworkStatus.setQuestionTaskFloatWindowState(1);
                    // The state is saved as enabled before the permission check, so it stays 1
                    // even if the user never grants the overlay permission.
                    if(!OverlayPermissionHelper.hasOverlayPermission()){
                        OverlayPermissionHelper.showOverlayPermissionDialog(this,"快速任务悬浮窗","要开启快速任务悬浮窗功能,需要打开以下权限开关:[悬浮窗]或[显示悬浮图标]");
                    }

                }else{
                    // Turning the option off stores 2 and hides the float view at once.
                    NetworkStatus.setQuestionTaskFloatWindowState(2);
                    FloatViewManager.hide();
                }
                break;
        }
    }

    /**
     * Keeps the label colour in step with the setting: dark grey when enabled, light grey when
     * disabled.
     */
    public void resetShortCutLaunchAppView(boolean isChecked) {
        if (isChecked) {
            shortcut_launch_tv.setTextColor(Color.parseColor("#666666"));
        } else {
            shortcut_launch_tv.setTextColor(Color.parseColor("#ababab"));
        }
        NetworkStatus.setShortcutLaunchEnabled(isChecked);
    }

    public void shouldShowSetNotificationServiceLay(){
        // The row appears only on versions above JELLY_BEAN_MR2, that is API level 19 and up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            set_notification_listener_service_lay.setVisibility(View.VISIBLE);
        } else {
            set_notification_listener_service_lay.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                this.finish();
                break;
            case R.id.exit_btn:
                // Type 1 selects the logout wording and clearUserInfo; type 9 selects account
                // deletion.
                showConfirmLoginOutDialog(1);
                break;
            case R.id.logout_btn:
                showConfirmLoginOutDialog(9);
                break;
            case R.id.xiaomi_special_setting:
                showXiaomiAutoRunSettingStepDialog();
                break;
            case R.id.shortcut_launch_question:
                showShortLaunchQuestionDialog();
                break;
            case R.id.data_flow_intelligent_question:
                showQuestionTaskFloatWindowQuestionDialog();
                break;
            case R.id.set_notification_listener_service_lay:
                showSetNotificationServiceDialog();
                break;
            case R.id.choose_app_lay:
                // Picking the launch app only works while shortcut launch is on; otherwise the tap
                // does nothing.
                if (shortcut_launch_checkbox.isChecked()) {
                    Intent in = new Intent(this, ChooseLaunchAppActivity.class);
                    this.startActivity(in);
                }
                break;
            case R.id.clear_apk_btn:
                // An empty directory path means it could not be set up, so the user is asked to
                // retry instead of deleting anything.
                String APP_PATH = StringUtils.getApkDir();
                if(!StringUtils.isEmpty(APP_PATH)) {
                    StringUtils.deleteFile(new File(APP_PATH),true);
                }else{
                    ToastUtils.showWithDuration("目录初始化失败，请重试", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 要开启快速任务悬浮窗功能,需要打开以下权限开关
     *
     */
    public void showQuestionTaskFloatWindowQuestionDialog() {
        // The dialog is shown before its content is set, so the custom view below replaces the
        // default AlertDialog content in a window that already exists.
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        View v = View.inflate(this, R.layout.data_flow_intelligent_question_dialog, null);
        final TextView title_tv = (TextView) v.findViewById(R.id.tv_title);
        final TextView msg_tv = (TextView) v.findViewById(R.id.msg_tv);
        title_tv.setText("快速任务悬浮窗");
        final String[] STR_TYPES_ARRAY = new String[]{
                "开启快速任务悬浮窗后,在做快速任务时能快捷返回豆豆趣玩哦~",
                "要开启快速任务悬浮窗功能,需要打开以下权限开关:[悬浮窗]或[显示悬浮图标]"
        };
        // Both messages are joined with a newline into one text block.
        msg_tv.setText(
                STR_TYPES_ARRAY[0] + "\n" + STR_TYPES_ARRAY[1]);
        TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        ad.setContentView(v);
    }

    public void showSetNotificationServiceDialog() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        View v = View.inflate(this, R.layout.auto_run_setting_dialog, null);
        final TextView msg_tv = (TextView) v.findViewById(R.id.msg_tv);
        final TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
        confirm_btn.setText("去设置");
        msg_tv.setText(
                "打开【豆豆趣玩】的开关\n小贴士：豆豆趣玩不会盗用您的个人信息，开启权限才能保证豆豆趣玩的正常使用，快去设置吧！");
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
                try {
                    // Any failure to open the notification-listener settings screen, for example
                    // when no activity handles the action, is caught and ignored; the dialog has
                    // already been dismissed.
                    Intent i = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    SettingsActivity.this.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        ad.setContentView(v);
    }

    /**
     * Runs only from the Xiaomi row, which is clickable only after onCreate has resolved an intent
     * from MIUI_V, so the action chosen here matches that check.
     */
    public void showXiaomiAutoRunSettingStepDialog() {
        Intent in = new Intent();
        if ("V5".equals(MIUI_V)) {
            in.setAction("miui.intent.action.PERM_CENTER");
        } else if ("V6".equals(MIUI_V) || "V7".equals(MIUI_V)) {
            in.setAction("miui.intent.action.LICENSE_MANAGER");
        }
        SettingsActivity.this.startActivity(in);
        Bundle bundle = new Bundle();
        bundle.putString("miui_v", MIUI_V);
        Intent fakeDialogIntent = new Intent(SettingsActivity.this, FakeDialogActivity.class).putExtras(bundle);
        // Started after the system screen so it appears on top of it, and the MIUI version is
        // passed as "miui_v" so it can show steps for that version.
        startActivity(fakeDialogIntent);
    }

    public void showShortLaunchQuestionDialog() {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        View v = View.inflate(this, R.layout.shortcut_launchapp_dialog, null);
        TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        ad.setContentView(v);
    }

    /**
     * iType 9 deletes the account; any other value is treated as a plain logout.
     */
    public void showConfirmLoginOutDialog(final int iType) {
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        ad.show();
        View v = View.inflate(this, R.layout.confirm_login_out_dialog, null);
        TextView confirm_btn = (TextView) v.findViewById(R.id.confirm_btn);
        TextView msg_tv = (TextView) v.findViewById(R.id.msg_tv);
        if (9 == iType) {
            confirm_btn.setText("注销账号");
            msg_tv.setText("注销后，同一设备，手机号、微信\n永久不支持再次注册");
        } else {
            confirm_btn.setText("退出登录");
            msg_tv.setText("确定要退出么？\n退出后将无法获得收入哦！");
        }
        v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ad.dismiss();

                // Account deletion calls removeUserInfo, while logout calls clearUserInfo.
                if (9 == iType) {
                    UserInfo.removeUserInfo();
                } else {
                    // 清理配置
                    UserInfo.clearUserInfo();
                }
                // The welcome screen is opened before this one finishes, and the result code
                // 20150929 tells the caller that the user session has ended.
                SettingsActivity.this.startActivity(new Intent(SettingsActivity.this,
                        Welcome.class));
                SettingsActivity.this.setResult(20150929);
                SettingsActivity.this.finish();
            }
        });
        ad.setContentView(v);
    }
}
