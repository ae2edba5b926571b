/*
 * Password reset screen built on two server calls. The first asks for an SMS code for the entered
 * number and, when the reply code is "200", locks the request button behind a 60-second countdown.
 * The second sends number, code and new password, and closes the screen on success. Both requests
 * are started on the application executor and report through EmptyActionCallback hooks that post
 * UI work to MyApp.mainHandler. The progress dialog and the countdown timer are shared across
 * calls and torn down in onDestroy.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.VerifyCodeTimer;
import com.ff.common.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import page.PageJson;

import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

/**
 * 找回密码
 *
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{

	private EditText phone_number_edit;
	private EditText verification_number_edit;
	private EditText userpwd;
	private Button getverificationcode_btn;
    private Button userpwd_btn;

	/**
	 * Created lazily by showpd on the main thread and reused for both requests. It is dismissed by
	 * each request's onFinally and by onDestroy.
	 */
	public ProgressDialog pd;
	/**
	 * Assigned only after a successful code request, so it stays null until then; onDestroy checks
	 * for that.
	 */
	public VerifyCodeTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find_password_activity);

		((TextView) this.findViewById(R.id.maintab_activity_head_middle)).setText("重置密码");
		this.findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		this.findViewById(R.id.maintab_activity_head_right_btn).setVisibility(View.GONE);

		phone_number_edit = (EditText) this.findViewById(R.id.phone_number_edit);
		verification_number_edit = (EditText) this.findViewById(R.id.verification_number_edit);
		userpwd = (EditText) this.findViewById(R.id.userpwd);
		getverificationcode_btn = (Button) this.findViewById(R.id.getverificationcode_btn);
		this.findViewById(R.id.submit_btn).setOnClickListener(this);
        getverificationcode_btn.setOnClickListener(this);

        userpwd_btn=(Button)this.findViewById(R.id.userpwd_btn);
        userpwd_btn.setOnClickListener(this);
	}

	/**
	 * Posts to the main handler because it is called from request callbacks, and the requests
	 * themselves are started on the executor thread. The dialog is built on first use and shown
	 * only if it is not already showing, so overlapping requests share one dialog.
	 */
	private synchronized void showpd() {
		MyApp.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pd == null) {
					pd = StringUtils.buildProgressDialog(FindPasswordActivity.this, null,
							"加载中,请稍候...", false, false, new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
								}
							});
				}
				// Skips showing while the activity is finishing, since the dialog's window would
				// belong to an activity that is closing.
				if (!pd.isShowing() && !isFinishing()) {
					pd.setMessage("加载中,请稍候...");
					pd.show();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned result closes this screen; only result code 1486 is also passed back to the
		// caller.
		if (resultCode == 1486) {
			setResult(1486);
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.maintab_activity_head_left_btn:
				finish();
				break;
            case R.id.userpwd_btn:
                // The field counts as visible only when its input type equals the visible-password
                // variation exactly. The hidden state is class text plus the password variation,
                // which never matches, so the next tap reveals the text. Hidden, then tap, gives
                // visible with the open icon; tap again gives hidden with the close icon.
                if (userpwd.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    userpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    userpwd_btn.setBackgroundResource(R.mipmap.login_close);
                } else {
                    userpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    userpwd_btn.setBackgroundResource(R.mipmap.login_open);
                }
                // Moves the cursor back to the end of the text after the input type changes.
                userpwd.setSelection(userpwd.getText().length());
                break;
            case R.id.getverificationcode_btn:

                final String mobile=phone_number_edit.getText().toString();
                // Only the length is checked. Any 11-character entry is sent, and anything shorter
                // or longer shows a toast instead.
                if (mobile != null && mobile.length() == 11) {
                    MyApp.getInstance().executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, String> data = new HashMap<>();
                            data.put("tel", mobile);
                            data.put("pjson", PageJson.build("typeverificationcode_findpwd"));
                            ApiClient.request(ApiClient.getBaseUrl() + "/app/sms/vercode", data, new EmptyActionCallback() {
                                @Override
                                public void onPrepare() {
                                    showpd();
                                }

                                @Override
                                public void onSuccess(JSONObject dataJS) {
                                    // A null response is ignored. A response whose code is not the
                                    // string "200" goes to onFail with the server's msg field. A
                                    // missing code or msg field throws JSONException, which is
                                    // only printed, so the user sees nothing.
                                    if (dataJS != null) {
                                        try {
                                            if ("200".equals(dataJS.getString("code"))) {
                                                MyApp.mainHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The button changes and the timer are posted to the
                                                        // main thread. The button is disabled and greyed,
                                                        // and VerifyCodeTimer gets the same button for both
                                                        // view arguments and runs 60 seconds in 1-second
                                                        // ticks.
                                                        getverificationcode_btn.setEnabled(false);
                                                        getverificationcode_btn.setTextColor(MyApp.getInstance().getResources().getColor(R.color.hint_color));
                                                        getverificationcode_btn.setBackgroundResource(R.drawable.register_sms_pressed);
                                                        countDownTimer = new VerifyCodeTimer(60 * 1000L, 1000L, getverificationcode_btn, getverificationcode_btn);
                                                        countDownTimer.start();
                                                    }
                                                });
                                            } else {
                                                onFail(dataJS.getString("msg"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    StringUtils.showToast(msg);
                                }

                                @Override
                                public void onFinally() {
                                    // Posted to the main thread so the dialog that showpd created
                                    // there is dismissed on the same thread.
                                    MyApp.mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pd != null) {
                                                pd.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                } else {
                    StringUtils.showToast("请输入正确的手机号码");
                }
                break;
			case R.id.submit_btn:
				final String mobile1=phone_number_edit.getText().toString();
				final String verification_number = verification_number_edit.getText().toString();
				final String password = userpwd.getText().toString();
				// The code is checked only for emptiness. The password rule lives in
				// StringUtils.isValidPassword and is described to the user as 6 to 14 letters or
				// digits.
				if (TextUtils.isEmpty(verification_number)) {
					StringUtils.showToast("请输入验证码");
					return;
				}
				if (!StringUtils.isValidPassword(password)) {
					StringUtils.showToast("密码必须是6-14位字母或数字组成");
					return;
				}
                MyApp.getInstance().executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> data = new HashMap<>();
                        data.put("mobile", mobile1);
                        data.put("vercode", verification_number);
                        data.put("password", password);
                        // The form has a single password field, so the same value fills both
                        // password and repassword.
                        data.put("repassword", password);
                        //修改密码
                        ApiClient.request(ApiClient.getBaseUrl() + "/app/pass/changePassword", data, new EmptyActionCallback() {
                            @Override
                            public void onPrepare() {
                                showpd();
                            }

                            @Override
                            public void onSuccess(JSONObject dataJS) {
                                if (dataJS != null) {
                                    try {
                                        if ("200".equals(dataJS.getString("code"))) {
                                            StringUtils.showToast("修改成功");
                                            // On success the screen closes right after the toast.
                                            // Any failure leaves it open so the user can correct
                                            // the input.
                                            finish();
                                        } else {
                                            onFail(dataJS.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                StringUtils.showToast(msg);
                            }

                            @Override
                            public void onFinally() {
                                MyApp.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (pd != null) {
                                            pd.dismiss();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the activity's window.
		if (pd != null) {
			pd.dismiss();
		}
		// Copied to a local and null-checked because the timer exists only after a successful code
		// request; cancelling it stops further ticks on the button.
		CountDownTimer timer = countDownTimer;
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
