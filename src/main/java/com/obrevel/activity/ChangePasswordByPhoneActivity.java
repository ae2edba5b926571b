/*
 * Changes the login password in two steps, gated by an SMS code sent to the stored mobile number.
 * Step one asks /app/sms/vercode for a code and starts a 60-second countdown on the request
 * button. It then posts the typed code to /app/pass/changePasswordCodeVerify, and a "200" reply
 * swaps layout_step1 for layout_step2. Step two checks the new password's format locally, posts it
 * to /app/pass/changePassword and closes the screen on success. Each request runs on the app
 * executor, and its callback shows the shared progress dialog in onPrepare and dismisses it in
 * onFinally, both posted to the main thread.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.ReminderCountdownTimer;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import page.PageJson;

import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机修改登录密码
 */
public class ChangePasswordByPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	// step1
	private EditText verification_number_edit;// 验证码输入框
	private Button getverificationcode_btn;// 获取验证吗按钮

	// step2
	private EditText userpwd;// 新密码输入框
	private Button userpwd_btn;// 显示或隐藏密码

	// step1
	public View layout_step1;

	// step2
	public View layout_step2;

	/**
	 * Shared by all three requests: created lazily in showpd, dismissed in each onFinally and
	 * again in onDestroy.
	 */
	public ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password_by_phone);
		// 标题栏
		((TextView) findViewById(R.id.maintab_activity_head_middle))
				.setText("修改登录密码");
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(
				this);
		findViewById(R.id.maintab_activity_head_right_btn).setVisibility(
				View.GONE);
		// step1
		verification_number_edit = (EditText) findViewById(R.id.verification_number_edit);// 验证码输入框
		getverificationcode_btn = (Button) findViewById(R.id.getverificationcode_btn);// 获取验证吗按钮
		// step2
		userpwd = (EditText) findViewById(R.id.userpwd);// 新密码输入框
		userpwd_btn = (Button) findViewById(R.id.userpwd_btn);// 显示或隐藏密码
		userpwd_btn.setOnClickListener(this);

		layout_step1 = findViewById(R.id.layout_step1);

		layout_step2 = findViewById(R.id.layout_step2);

		findViewById(R.id.submit_btn).setOnClickListener(this);
		findViewById(R.id.submit_btn_step2).setOnClickListener(this);
		getverificationcode_btn.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.tv_hint);

		// The number comes from the stored user info, not from any input field on this screen.
		String userPhone = UserInfo.getUserInfo().getMobile();
		userPhone = StringUtils.maskMiddle(userPhone, 3, 7);
		String text = "为保护您的账户安全,需要验证手机号,点击获取验证码,输入" + userPhone + "收到的短信验证码";
		SpannableString sp = new SpannableString(text);
		ForegroundColorSpan fbcs = new ForegroundColorSpan(Color.parseColor(
				"#f9a61a"));
		// The hint text before the phone number is 28 characters long, so the span starts at index
		// 28. For an 11-character masked number it ends at 39 and colours exactly the number.
		sp.setSpan(fbcs, 28, 39, 0);
		tv.setText(sp);
	}

	/**
	 * Posts to the main handler because it is called from request callbacks. The dialog is made
	 * once, and it is shown only if it is not already visible and the activity is not finishing,
	 * so repeated calls do not stack dialogs.
	 */
	private synchronized void showpd() {
		MyApp.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pd == null) {
					pd = StringUtils
							.showProgressDialog(
									ChangePasswordByPhoneActivity.this,
									null,
									"加载中,请稍候...",
									false,
									false,
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
										}
									});
				}
				if (!pd.isShowing() && !isFinishing()) {
					pd.setMessage("加载中,请稍候...");
					pd.show();
				}
			}
		});

	}

	/**
	 * Kept as a field so onDestroy can cancel a countdown that is still running.
	 */
	public ReminderCountdownTimer countDownTimer;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.submit_btn:
			// Read on the UI thread and captured as final so the executor task can send it.
			final String verification_number = verification_number_edit
					.getText().toString();
			// An empty code is rejected locally with a toast, and no request is made.
			if (TextUtils.isEmpty(verification_number)) {
				StringUtils.showToast("请输入验证码");
				return;
			}
			// The request runs on the app executor, off the UI thread.
			MyApp.getInstance().executor.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("vercode", verification_number);
					ApiClient.post(ApiClient.getBaseUrl()
							+ "/app/pass/changePasswordCodeVerify", params,
							new EmptyActionCallback() {

								@Override
								public void onSuccess(JSONObject json) {
									try {
										if (json != null) {
											// The server signals success with the string "200" in
											// code. Any other value sends its msg to onFail, which
											// shows it as a toast.
											if ("200".equals(json.getString(
													"code"))) {
												// Switching layouts touches views, so it is posted
												// to the environment handler rather than run inside
												// the callback.
												AppEnvironmentHolder
														.getEnvironment()
														.getHandler()
														.post(new Runnable() {
															@Override
															public void run() {
																layout_step1
																		.setVisibility(View.GONE);
																layout_step2
																		.setVisibility(View.VISIBLE);
															}
														});
											} else {
												onFail(json.getString("msg"));
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onPrepare() {
									showpd();
								}

								@Override
								public void onFinally() {
									MyApp.mainHandler.post(new Runnable() {
										@Override
										public void run() {
											if (pd != null)
												pd.dismiss();
										}
									});
								}

								@Override
								public void onFail(String msg) {
									StringUtils.showToast(msg);
								}
							});
				}
			});
			break;
		case R.id.getverificationcode_btn:
			// 获取验证码
			final String mobile = UserInfo.getUserInfo().getMobile();
			// Only an 11-character number is sent. Null or any other length shows a toast with the
			// value and sends no request.
			if (mobile != null && mobile.length() == 11) {
				MyApp.getInstance().executor.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("tel", mobile);
						// The pjson parameter is built by PageJson from a fixed tag.
						params.put("pjson", PageJson.build("typeverificationcode_findpwd"));
						ApiClient.post(ApiClient.getBaseUrl()
								+ "/app/sms/vercode", params,
								new EmptyActionCallback() {

									@Override
									public void onSuccess(JSONObject json) {
										try {
											if (json != null) {
												if ("200".equals(json.getString(
														"code"))) {
													MyApp.mainHandler
															.post(new Runnable() {
																@Override
																public void run() {
																	// Disables the button and starts a 60000 ms
																	// countdown that ticks every 1000 ms, giving 60
																	// ticks. The button is passed to the timer as both
																	// of its view arguments.
																	getverificationcode_btn
																			.setEnabled(false);
																	countDownTimer = new ReminderCountdownTimer(
																			60000,
																			1000,
																			getverificationcode_btn,
																			getverificationcode_btn);
																	countDownTimer
																			.start();

																}
															});
												} else {
													onFail(json.getString("msg"));
												}
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onPrepare() {
										showpd();
									}

									@Override
									public void onFinally() {
										MyApp.mainHandler.post(new Runnable() {
											@Override
											public void run() {
												pd.dismiss();
											}
										});
									}

									@Override
									public void onFail(String msg) {
										StringUtils.showToast(msg);
									}
								});
					}
				});
			} else {
				StringUtils.showToast("错误的手机号码 " + mobile);
			}
			break;
		case R.id.submit_btn_step2:
			// The format is checked by StringUtils.isValidPassword before any request. A failing
			// password shows a toast and returns.
			final String password = userpwd.getText().toString();
			if (!StringUtils.isValidPassword(password)) {
				StringUtils.showToast("密码格式错误");
				return;
			}
			MyApp.getInstance().executor.execute(new Runnable() {
				@Override
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("password", password);
					ApiClient.post(ApiClient.getBaseUrl() + "/app/pass/changePassword", params,
							new EmptyActionCallback() {

								@Override
								public void onSuccess(JSONObject json) {
									try {
										if (json != null) {
											if ("200".equals(json.getString(
													"code"))) {
												// On a "200" reply the screen shows a toast and
												// finishes directly from the callback.
												StringUtils.showToast("修改成功");
												finish();
											} else {
												onFail(json.getString("msg"));
											}
										}
									} catch (JSONException e) {
									}
								}

								@Override
								public void onPrepare() {
									showpd();
								}

								@Override
								public void onFinally() {
									MyApp.mainHandler.post(new Runnable() {
										@Override
										public void run() {
											if (pd != null)
												pd.dismiss();
										}
									});
								}

								@Override
								public void onFail(String msg) {
									StringUtils.showToast(msg);
								}
							});
				}
			});

			break;
		case R.id.userpwd_btn:
			// Same toggle as the other password screens: exactly the visible variation switches to
			// masked text, and anything else becomes visible.
			if (userpwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
				userpwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				userpwd_btn.setBackgroundResource(R.mipmap.login_close);
			} else {
				userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				userpwd_btn.setBackgroundResource(R.mipmap.login_open);
			}
			// Keeps the cursor at the end of the text after the input type changes.
			userpwd.setSelection(userpwd.getText().length());
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1486 is passed on to the caller through setResult before finishing. Every
		// other result also finishes, but sets no result.
		if (resultCode == 1486) {
			setResult(1486);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		// Dismisses any open dialog and cancels the countdown before teardown, so neither keeps
		// acting on the destroyed screen.
		if (pd != null)
			pd.dismiss();
		if (countDownTimer != null)
			countDownTimer.cancel();
		super.onDestroy();
	}
}
