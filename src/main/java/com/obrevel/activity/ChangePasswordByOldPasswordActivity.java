/*
 * Lets the user change the login password by typing the current password and a new one, with a
 * button that shows or hides the new password. The submit tap goes to ChangePasswordPresenter,
 * which gets this activity as its ChangePwdView. Through that interface it can read both fields
 * with getCurrentPwd and getNewPwd, and wrap its work in showWaitingDialog and
 * dismissWaitingDialog. It ends with modifySuccess, which closes the screen, or modifyFail, which
 * shows the given reason.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.callback.ChangePwdView;
import app.presenter.ChangePasswordPresenter;

/**
 * 原密码修改登录密码
 * 
 */
public class ChangePasswordByOldPasswordActivity extends BaseActivity implements
		View.OnClickListener, ChangePwdView {

	public EditText password_current;// 当前登录密码
	public EditText userpwd_new;// 新密码
	public Button userpwd_btn;// 显示或隐藏密码
	public ProgressDialog pd;

	public ChangePasswordPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(
				this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		password_current = (EditText) findViewById(R.id.password_current);
		userpwd_new = (EditText) findViewById(R.id.userpwd_new);
		userpwd_btn = (Button) findViewById(R.id.userpwd_btn);
		userpwd_btn.setOnClickListener(this);

		// Built after every view lookup, with this activity passed in as the presenter's view.
		presenter = new ChangePasswordPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.submit_btn:
			presenter.changePassword();
			break;
		case R.id.userpwd_btn:
			// If the type is exactly the visible-password variation, it switches to masked
			// class-text input. Any other type becomes the visible variation, so each tap flips
			// the state.
			if (userpwd_new.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				userpwd_new.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				// The button background tracks the state: login_close while masked, login_open
				// while visible.
				userpwd_btn.setBackgroundResource(R.mipmap.login_close);
			} else {
				userpwd_new
						.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				userpwd_btn.setBackgroundResource(R.mipmap.login_open);
			}
			// Moves the cursor back to the end of the text after the input type is replaced.
			userpwd_new.setSelection(userpwd_new.getText().length());
			break;
		}

	}

	@Override
	public void showWaitingDialog() {
		// The dialog is built once and reused on later calls, and it is not cancelable, so a back
		// press does not close it.
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setCancelable(false);
		}
		pd.show();
	}

	@Override
	public void dismissWaitingDialog() {
		// The isShowing check makes a dismiss with no dialog open, or a repeated dismiss, do
		// nothing.
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

	@Override
	public void modifySuccess() {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void modifyFail(String reason) {
		Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getCurrentPwd() {
		return password_current.getText().toString();
	}

	@Override
	public String getNewPwd() {
		return userpwd_new.getText().toString();
	}

}
