/*
 * A menu for picking how to change the withdrawal password. One row opens
 * SetWithdrawPasswordActivity, the other opens ChangeWithDrawPasswordByOldPasswordActivity, and
 * the back button finishes. It also shows the withdrawal hint with the channel name highlighted.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

// 提现密码修改方式
public class ChangeWithdrawPasswordWaysActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_withdraw_password_ways);
		// 标题栏
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(
				this);
		findViewById(R.id.layout_by_phone).setOnClickListener(this);
		findViewById(R.id.layout_by_password).setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.tv_hint);
		String text = "在糖果乐园使用" + "微信" + "提现时,均需通过提现密码进行身份验证。请务必牢记您的提现密码。";
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan fbcs = new ForegroundColorSpan(Color.parseColor(
				"#f9a61a"));
		// Indices 7 to 9 cover the two characters after the 7-character prefix.
		sp.setSpan(fbcs, 7, 9, 0);
		tv.setText(sp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.layout_by_phone:
			// This screen does not finish itself, so returning from either path lands back here.
			startActivity(new Intent(this, SetWithdrawPasswordActivity.class));
			break;
		case R.id.layout_by_password:
			startActivity(new Intent(this, ChangeWithDrawPasswordByOldPasswordActivity.class));
			break;
		}
	}

}
