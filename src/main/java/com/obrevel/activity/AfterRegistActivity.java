/*
 * Collects the current user's sex and birthday, prefilled from UserInfo, and posts them to the
 * reginfo endpoint for UserInfo.getUserId(). The birthday is kept as a "year-month-day" string in
 * datepicker_result_tv's tag, and the text shows a display form. That tag is both the picker's
 * start date and the value submit sends. The radio group sets age_group_tv's colours through
 * onCheckedChanged and resetAgeGroupTvState, and the birth year sets its text through setAgeGroup.
 * Submission runs on MyApp's executor, and on code "200" the values are saved locally and the
 * activity finishes with a result code that depends on isFromRegist.
 */
package com.obrevel.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import app.util2.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.ApiClient;
import analytics.EmptyActionCallback;

/**
 * 完善资料activity
 */
public class AfterRegistActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	public String password;
	public RadioButton radio_btn_woman, radio_btn_man;
	public TextView datepicker_result_tv, age_group_tv;
	public RadioGroup radio_group;
	public Button submit_btn;
	public ProgressDialog pd;
	/**
	 * Caller tag from the "from" extra; isFromRegist compares it with "RegistActivity" to choose
	 * the button label and the result code.
	 */
	public String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_after_regist);
		password = getIntent().getStringExtra("password");
		from = getIntent().getStringExtra("from");

		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		findViewById(R.id.datepicker_layout).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		radio_btn_woman = (RadioButton) findViewById(R.id.radio_btn_woman);
		radio_btn_man = (RadioButton) findViewById(R.id.radio_btn_man);

		datepicker_result_tv = (TextView) findViewById(R.id.datepicker_result_tv);
		age_group_tv = (TextView) findViewById(R.id.age_group_tv);// 显示
		radio_group = (RadioGroup) findViewById(R.id.radio_group);
		radio_group.setOnCheckedChangeListener(this);// 注册监听
		// A stored sex of "1" or "男" checks the man button; anything else, including null, checks
		// the woman button. The listener is
		// registered just above, so this check fires onCheckedChanged and styles the age group
		// view on open.
		String storedSex = UserInfo.getUserInfo().getSex();
		if ("1".equals(storedSex) || "男".equals(storedSex)) {
			radio_btn_man.setChecked(true);
		} else {
			radio_btn_woman.setChecked(true);
		}
		String birthday = UserInfo.getUserInfo().getBirthday();
		// The stored birthday is shown as it is and copied into the tag. Its first four characters
		// are parsed as the birth year, so "1992-3-8" gives 1992 and the text "90后". If parsing
		// throws, the age group text keeps its layout value.
		if (!StringUtils.isEmpty(birthday)) {
			datepicker_result_tv.setTag(birthday);
			datepicker_result_tv.setText(birthday);
			try {
				String year = birthday.substring(0, 4);
				setAgeGroup(age_group_tv, Integer.parseInt(year));
			} catch (Exception e) {
			}
		}
		// Outside the registration flow the submit button reads "提交" instead of its layout label.
		if (!isFromRegist()) {
			submit_btn.setText("提交");
		}
	}

	public boolean isFromRegist() {
		if ("RegistActivity".equals(from)) {
			return true;
		}
		return false;
	}

	/**
	 * 设置年代
	 */
	private void setAgeGroup(TextView tv, int year) {
		// Decades are half-open ranges checked from the lowest up: 1989 falls below 1990 and gives
		// "80后", while 1990 gives "90后". Years before 1950 get the greeting, and 2010 onward gets
		// "10后".
		String str = "";
		if (year < 1950) {
			str = "老人家你好";
		} else if (year < 1960) {
			str = "50后";
		} else if (year < 1970) {
			str = "60后";
		} else if (year < 1980) {
			str = "70后";
		} else if (year < 1990) {
			str = "80后";
		} else if (year < 2000) {
			str = "90后";
		} else if (year < 2010) {
			str = "00后";
		} else {
			str = "10后";
		}
		tv.setText(str);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only colours change here; the decade text is left as it was.
		resetAgeGroupTvState();
	}

	/**
	 * 按所选性别设置年代组件的背景和字体颜色
	 */
	private void resetAgeGroupTvState() {
		if (radio_btn_woman.isChecked()) {
			age_group_tv.setBackgroundResource(R.mipmap.register_year_girl);// 选中了女性性别
			age_group_tv.setTextColor(getResources().getColor(R.color.register_year_girl_color));
		} else {
			age_group_tv.setTextColor(getResources().getColor(R.color.register_year_boy_color));
			age_group_tv.setBackgroundResource(R.mipmap.register_year_boy);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.maintab_activity_head_left_btn:
				finish();
				break;
			case R.id.datepicker_layout:
				// The start date defaults to 1970-1-1; otherwise the tag is split on '-'. The
				// picker's month is zero-based, so the tag "1990-5-3" opens at month index 4, and
				// onDateSet adds 1 back.
				String[] array = {"1970", "1", "1"};
				String t = (String) datepicker_result_tv.getTag();
				if (!StringUtils.isEmpty(t)) {
					array = t.split("-");
				}
				DatePickerDialog dpd = new DatePickerDialog(AfterRegistActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
								// The tag keeps the dash form that this picker reads back and
								// submit sends, while the text uses 年月日, e.g. 2001-2-9 is shown as
								// 2001年2月9日.
								datepicker_result_tv.setTag(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
								datepicker_result_tv.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
								setAgeGroup(age_group_tv, year);
								// Reapplies the sex-based colours explicitly, because picking a
								// date does not fire onCheckedChanged.
								resetAgeGroupTvState();
							}
						}, Integer.parseInt(array[0]), Integer.parseInt(array[1]) - 1, Integer.parseInt(array[2]));
				dpd.show();
				break;
			case R.id.submit_btn:
				// 性别
				String sex = "1";// 默认：男
				if (radio_btn_woman.isChecked()) {
					sex = "2";
				}
				// 生日：datepicker_result_tv.getTag()
				String birthday2 = "";
				if (datepicker_result_tv.getTag() != null) {
					birthday2 = datepicker_result_tv.getTag() + "";
				}
				// Submission is blocked with a toast until a birthday tag exists, from either the
				// stored profile or the picker.
				if (StringUtils.isEmpty(birthday2)) {
					Toast.makeText(this, "请选择生日", Toast.LENGTH_SHORT).show();
					return;
				}
				final String birthday = birthday2;
				final String sex2 = sex;

				// The request is built and posted from a task on MyApp's executor, so the click
				// handler returns at once.
				MyApp.getInstance().executor.execute(new Runnable() {
					@Override
					public void run() {
						Map<String, String> map = new HashMap<String, String>();
						map.put("sex", sex2);
						map.put("birthday", birthday);
						ApiClient.post(
								ApiClient.getHost() + "/app/pass/reginfo/" + UserInfo.getUserId(),
								map, new EmptyActionCallback() {
									@Override
									public void onPrepare() {
										showpd();
									}

									@Override
									public void onSuccess(JSONObject json) {
										if (json != null) {
											try {
												// Only code "200" commits: sex and birthday are
												// written to UserInfo and saved, and the activity
												// finishes with 1486 in the registration flow or 111
												// otherwise. Any other code shows the response's msg
												// through onFail. A null body or a JSON error
												// reaches only onFinally.
												if ("200".equals(json.getString("code"))) {
													UserInfo.getUserInfo().setSex(sex2);
													UserInfo.getUserInfo().setBirthday(birthday);
													UserInfo.saveSex();
													UserInfo.saveBirthday();
													if (isFromRegist()) {
														setResult(1486);
														finish();
														StringUtils.showToast("注册成功");
													} else {
														setResult(111);
														finish();
													}
												} else {
													onFail(json.getString("msg"));
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									}

									@Override
									public void onFail(String message) {
										StringUtils.showToast(message);
									}

									@Override
									public void onFinally() {
										// pd is created lazily inside a posted runnable, so the
										// dismiss is posted after it.
										MyApp.mainHandler.post(new Runnable() {
											@Override
											public void run() {
												if (AfterRegistActivity.this.pd != null) {
													AfterRegistActivity.this.pd.dismiss();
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

	/**
	 * Posts to the main handler so the dialog is created and shown on the UI thread whichever
	 * thread onPrepare runs on. It is built once, reused, and not shown again while already
	 * visible.
	 */
	private synchronized void showpd() {
		MyApp.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (pd == null) {
					pd = StringUtils.showProgressDialog(AfterRegistActivity.this, null, "请稍候...", false, false, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
				}
				if (!pd.isShowing()) {
					pd.setMessage("请稍候...");
					pd.show();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closes a progress dialog that is still open before the activity's window goes away.
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
