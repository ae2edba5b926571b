/*
 * Shows the signed-in user's account details and sends taps on its rows to the screens that edit
 * them. onCreate reads two intent extras and the UserInfo singleton once to fill the registration
 * time, valid-task row, invite code, masked real name, sex and birthday. onResume re-reads
 * UserInfo and PersonCenterRepository each time the screen comes to the front, so the phone,
 * WeChat, withdraw-password and inviter rows pick up changes made in the screens opened from
 * onClick. Sex and birthday are refreshed only through onActivityResult, when the profile screen
 * returns result code 111.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.bind_phone.BindPhoneActivity;
import com.obrevel.bind_phone.PhoneAccountActivity;
import com.obrevel.change_device.ChangeDeviceActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import app.pager.HomeRepository;
import app.pager.PersonCenterRepository;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class MyAccountActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_phone_number;
    public TextView tv_register_time;

    public TextView tv_real_name;
    public TextView sex_tv;
    public TextView birthday_tv;
    public TextView tv_invite_code;

    public View iv_bind_phone_fold;
    public View layout_have_not_bind_phone;
    public View layout_real_name;
    public View layout_have_not_bind_wx;
    public View tv_have_not_set_withdraw_password;
    public View layout_have_not_bind_ancestor;
    public View layout_withdraw_password;
    public TextView tv_ancestor_invite_code;
    public View layout_valid_task;
    public TextView tv_valid_task;

    /**
     * Values handed over by the launching screen through intent extras; getStringExtra gives null
     * for either one when the caller did not set it.
     */
    public String register_time;
    public String valid_task;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        StringUtils.setStatusBarColor(this,R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        // The extra keys "valid_task" and "register_time" must match what the launching screen
        // puts into the intent.
        valid_task = getIntent().getStringExtra("valid_task");
        register_time = getIntent().getStringExtra("register_time");
        tv_phone_number = findViewById(R.id.tv_phone_number);
        tv_register_time = findViewById(R.id.tv_register_time);
        tv_register_time.setText(register_time);
        tv_real_name = findViewById(R.id.tv_real_name);
        sex_tv = findViewById(R.id.sex_tv);
        birthday_tv = findViewById(R.id.birthday_tv);
        tv_ancestor_invite_code = findViewById(R.id.tv_ancestor_invite_code);
        tv_invite_code = findViewById(R.id.tv_invite_code);
        iv_bind_phone_fold = findViewById(R.id.iv_bind_phone_fold);
        layout_have_not_bind_phone = findViewById(R.id.layout_have_not_bind_phone);
        layout_valid_task = findViewById(R.id.layout_valid_task);
        layout_valid_task.setOnClickListener(this);
        tv_valid_task = findViewById(R.id.tv_valid_task);
        // The valid-task row is shown only when the extra holds text; a null or empty extra hides
        // the row, so its click case in onClick cannot be reached.
        if(StringUtils.isEmpty(valid_task)){
            layout_valid_task.setVisibility(View.GONE);
        }else{
            layout_valid_task.setVisibility(View.VISIBLE);
            tv_valid_task.setText(valid_task);
        }
        layout_real_name = findViewById(R.id.layout_real_name);
        layout_have_not_bind_wx = findViewById(R.id.layout_have_not_bind_wx);
        tv_have_not_set_withdraw_password = findViewById(R.id.tv_have_not_set_withdraw_password);
        findViewById(R.id.sex_lay).setOnClickListener(this);
        findViewById(R.id.birthday_lay).setOnClickListener(this);
        findViewById(R.id.layout_wx_account).setOnClickListener(this);
        layout_have_not_bind_ancestor = findViewById(R.id.layout_have_not_bind_ancestor);
        layout_withdraw_password = findViewById(R.id.layout_withdraw_password);
        layout_withdraw_password.setOnClickListener(this);
        findViewById(R.id.change_password_lay).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        tv_invite_code.setText(UserInfo.getUserInfo().getInvite_code());
        // This visibility is decided once at creation and is not re-checked in onResume, which
        // only changes the row's label and hint.
        if(UserInfo.getUserInfo().hasSettledWithdrawPassword()){
            layout_withdraw_password.setVisibility(View.VISIBLE);
        }else{
            layout_withdraw_password.setVisibility(View.GONE);
        }
        if(StringUtils.isEmpty(UserInfo.getUserInfo().getWX_realName())){
            layout_real_name.setVisibility(View.GONE);
        }else{
            layout_real_name.setVisibility(View.VISIBLE);
            StringBuilder new_realName = new StringBuilder();
            String realName = UserInfo.getUserInfo().getWX_realName();
            // Masks the first character: "张三" becomes "*三", and a one-character name becomes just
            // "*". The surrounding isEmpty check keeps substring(1) from running on an empty
            // string.
            new_realName.append("*").append(realName.substring(1));
            tv_real_name.setText(new_realName);
        }
        sex_tv.setText(UserInfo.getUserInfo().getSex());
        birthday_tv.setText(UserInfo.getUserInfo().getBirthday());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume because the bind-phone screens opened from onClick update
        // UserInfo while this activity sits in the back stack. With no mobile number, the "not
        // bound" hint and fold icon show and the number is hidden; otherwise the number shows and
        // the icon keeps its space as INVISIBLE.
        if(StringUtils.isEmpty(UserInfo.getUserInfo().getMobile())){
            layout_have_not_bind_phone.setVisibility(View.VISIBLE);
            iv_bind_phone_fold.setVisibility(View.VISIBLE);
            tv_phone_number.setVisibility(View.GONE);
        }else{
            layout_have_not_bind_phone.setVisibility(View.GONE);
            iv_bind_phone_fold.setVisibility(View.INVISIBLE);
            tv_phone_number.setVisibility(View.VISIBLE);
            tv_phone_number.setText(UserInfo.getUserInfo().getMobile());
        }
        // The "not bound" prompt for WeChat is shown only while hasBindWXOfficialAccounts is
        // false.
        if(UserInfo.getUserInfo().hasBindWXOfficialAccounts()){
            layout_have_not_bind_wx.setVisibility(View.GONE);
        }else{
            layout_have_not_bind_wx.setVisibility(View.VISIBLE);
        }
        if(UserInfo.getUserInfo().hasSettledWithdrawPassword()){
            ((TextView)findViewById(R.id.tv_withdraw_password)).setText("修改提现密码");
            tv_have_not_set_withdraw_password.setVisibility(View.GONE);
        }else{
            tv_have_not_set_withdraw_password.setVisibility(View.VISIBLE);
        }
        try {
            // An empty inviter code with inputInviteCodeTime above zero shows the "no inviter
            // bound" layout. If inputInviteCodeTime is zero or less, the text reads "no inviter
            // yet" and the layout is hidden. A non-empty code is shown as text.
            if (StringUtils.isEmpty(PersonCenterRepository.personCenter.ancestor_invite_code)) {
                if (HomeRepository.inputInviteCodeTime > 0) {
                    layout_have_not_bind_ancestor.setVisibility(View.VISIBLE);
                } else {
                    tv_ancestor_invite_code.setText("暂无邀请人");
                    layout_have_not_bind_ancestor.setVisibility(View.GONE);
                }
            } else {
                tv_ancestor_invite_code.setText(PersonCenterRepository.personCenter.ancestor_invite_code);
                layout_have_not_bind_ancestor.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // ignored: person center data may not be loaded yet
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.maintab_activity_head_left_btn:
            finish();
            break;
        case R.id.layout_bind_phone:
            // With no mobile number on record, BindPhoneActivity is launched. Otherwise
            // PhoneAccountActivity opens to show the bound number.
            if (StringUtils.isEmpty(UserInfo.getUserInfo().getMobile())) {
                BindPhoneActivity.launch(this, false);
            } else {
                startActivity(new Intent(MyAccountActivity.this, PhoneAccountActivity.class));
            }
            break;
        case R.id.layout_change_device:
            startActivity(new Intent(MyAccountActivity.this, ChangeDeviceActivity.class));
            break;
        case R.id.layout_wx_account:
            startActivity(new Intent(MyAccountActivity.this, WxAccountActivity.class));
            break;
        case R.id.change_password_lay:
            // A password change needs a bound phone; without one the user gets a long toast asking
            // them to bind a phone first.
            if(StringUtils.isEmpty(UserInfo.getUserInfo().getMobile())){
                ToastUtils.showLong("无法更换密码，请先绑定手机号");
            }else{
                startActivity(new Intent(MyAccountActivity.this, ChangePasswordWaysActivity.class));
            }
            break;
        case R.id.layout_withdraw_password:
            // Chooses between the change flow and the first-time setup flow, using the same
            // hasSettledWithdrawPassword flag as the row's label.
            if(UserInfo.getUserInfo().hasSettledWithdrawPassword()){
                startActivity(new Intent(MyAccountActivity.this, ChangeWithdrawPasswordWaysActivity.class));
            }else{
                startActivity(new Intent(MyAccountActivity.this, SetWithdrawPasswordActivity.class));
            }
            break;
        case R.id.sex_lay:
        case R.id.birthday_lay:
            // Both the sex row and the birthday row open the same profile screen. Request code 1
            // is not checked on return; only the result code is.
            startActivityForResult(new Intent(MyAccountActivity.this, AfterRegistActivity.class), 1);
            break;
            case R.id.layout_valid_task:
                // The "valid_task" type extra tells IGetDetailActivity which detail list to show.
                Intent intent = new Intent(MyAccountActivity.this, IGetDetailActivity.class);
                intent.putExtra("type","valid_task");
                startActivity(intent);
                break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 111 triggers a refresh, and the new values are read from UserInfo, not
        // from the returned intent.
        if(resultCode==111){
            sex_tv.setText(UserInfo.getUserInfo().getSex());
            birthday_tv.setText(UserInfo.getUserInfo().getBirthday());
        }
    }
}
