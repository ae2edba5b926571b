/*
 * Read-only screen showing the stored payment account's holder name, account and bound phone
 * number from the UserInfo singleton, with a back button as its only action.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

public class AlipayAccountActivity extends BaseActivity implements View.OnClickListener {

	TextView realNameView;

	TextView accountView;

	TextView phoneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_account);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

		realNameView = (TextView) findViewById(R.id.real_name_tv);
		accountView = (TextView) findViewById(R.id.aipay_account_tv);
		phoneView = (TextView) findViewById(R.id.bind_phone_tv);

		// Values are read once in onCreate, so changes to UserInfo while the screen is open are
		// not shown.
		realNameView.setText("姓名：" + UserInfo.getUserInfo().getRealname());
		accountView.setText(UserInfo.getUserInfo().getZhifb());
		phoneView.setText("手机号码：" + UserInfo.getUserInfo().getZhifb_mobile());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		}
	}
}
