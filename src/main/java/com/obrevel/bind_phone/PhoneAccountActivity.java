/*
 * Displays the logged-in account's mobile number and offers a back button and a change button. The
 * view is looked up in onCreate, and resetUI fills it from UserInfo.
 */
package com.obrevel.bind_phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import app.util2.StringUtils;

/**
 * Shows the logged-in user's mobile number. It is refreshed on every resume, so a number changed
 * in BindPhoneActivity shows on return.
 */
public class PhoneAccountActivity extends BaseActivity implements View.OnClickListener {

    public TextView phoneNumberText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_change:
                // This is the last case, so the missing break changes nothing. The false flag is
                // passed through to BindPhoneActivity as it stands.
                BindPhoneActivity.launch(this, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_account);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        // This is assigned in onCreate, which runs before onResume calls resetUI; resetUI relies
        // on that order.
        phoneNumberText = findViewById(R.id.tv_phone_number);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetUI();
    }

    public void resetUI() {
        // When no user is logged in, the view keeps whatever text it already had.
        if (UserInfo.isLogined()) {
            phoneNumberText.setText(UserInfo.getUserInfo().getMobile());
        }
    }
}
