/*
 * Offers three tappable views, all handled by one click listener: the header back button closes
 * the screen, and the other two open ChangePasswordByPhoneActivity or
 * ChangePasswordByOldPasswordActivity.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

/**
 * Lets the user pick how to change the login password: by a code sent to the bound phone or by
 * the old password.
 */
public class ChangePasswordWaysActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_ways);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.layout_by_phone).setOnClickListener(this);
        findViewById(R.id.layout_by_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.layout_by_phone:
                // This screen is not finished when another opens, so pressing back on the chosen
                // screen returns here.
                startActivity(new Intent(this, ChangePasswordByPhoneActivity.class));
                break;
            case R.id.layout_by_password:
                startActivity(new Intent(this, ChangePasswordByOldPasswordActivity.class));
                break;
        }
    }
}
