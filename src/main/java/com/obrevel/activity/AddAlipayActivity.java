/*
 * Collects account, phone and real name for a payment account, refuses submission while any is
 * empty, and asks for confirmation before handing the three strings to AddAlipayPresenter. The
 * presenter drives the screen back through the AddAlipayView methods: the progress methods around
 * the request, showToast for messages, and onAddSuccess, which sets the result and shows a success
 * dialog that finishes the activity when closed.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.presenter.AddAlipayPresenter;
import com.obrevel.view.AddAlipayView;
import app.util2.StringUtils;
import com.ff.common.activity.BaseActivity;

public class AddAlipayActivity extends BaseActivity implements View.OnClickListener, AddAlipayView {

	TextView noteView;

	EditText accountEdit;

	EditText phoneEdit;

	EditText realNameEdit;

	AddAlipayPresenter presenter;

	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_alipay);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		noteView = (TextView) findViewById(R.id.note_tv);
		showNoteText();

		accountEdit = (EditText) findViewById(R.id.alipay_account_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		realNameEdit = (EditText) findViewById(R.id.real_name_et);

		presenter = new AddAlipayPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.submit_btn:
			// All three fields must be non-empty before the confirmation dialog appears; otherwise
			// a toast is shown and nothing is sent.
			if (StringUtils.isEmpty(getAccount()) || StringUtils.isEmpty(getPhone()) 
					|| StringUtils.isEmpty(getRealName())) {
				showToast("请填写完整信息");
				return;
			}
			showConfirmDialog();
			break;
		}
	}
	
	/**
	 * 显示确认添加窗口
	 */
	public void showConfirmDialog() {
		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown first, and the inflated layout is set as its content at the end of
		// this method.
		confirmDialog.show();
		View dialogView = View.inflate(this, R.layout.delete_confirm_dialog, null);
		TextView msgView = (TextView) dialogView.findViewById(R.id.msg_tv);
		TextView confirmView = (TextView) dialogView.findViewById(R.id.confirm_btn);
		confirmView.setText("确认添加");
		msgView.setText("支付宝账号一旦添加，就不能修改删除，请确保您填写的资料无误。");
		dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});
		confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				// Values go in the order name, phone, account, read when confirm is tapped.
				presenter.submit(realNameEdit.getText().toString(), phoneEdit.getText().toString(), 
						accountEdit.getText().toString());
			}
		});
		confirmDialog.setContentView(dialogView);
	}

	/**
	 * 显示提示文字
	 */
	public void showNoteText() {
		SpannableString spannableString = new SpannableString("根据支付宝公司账户转账规定，" + "为保证顺利到账，提交订单时需要填写您的支付宝账号、与支付宝绑定的手机号、您的姓名，" + "以上三项信息需要归属同一个人。不同星星乐园账号不能提款到同一支付宝账号。");
		// The three spans use fixed character offsets (grey up to 31, orange from 31 to 54, grey
		// from 55 to the end), so rewording the note means recounting them.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6e51")),
				31, 54,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
				55,
				spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteView.setText(spannableString);
	}

	@Override
	public String getAccount() {
		return accountEdit.getText().toString();
	}

	@Override
	public String getPhone() {
		return phoneEdit.getText().toString();
	}

	@Override
	public String getRealName() {
		return realNameEdit.getText().toString();
	}

	@Override
	public void onAddSuccess() {
		// The result code is set before the success dialog so it is already in place when the
		// dialog's button finishes the activity.
		setResult(20151015);
		showSuccessDialog();
	}

	/**
	 * 显示绑定支付宝成功提示
	 */
	private void showSuccessDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// The success dialog cannot be closed by back or an outside touch, so its confirm button
		// is the only way out and it always ends in finish().
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_bind_wx_afficial_accounts_success, null);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
		title.setText("支付宝绑定成功");
		subTitle.setText("恭喜您成功绑定支付宝账号,现在可以提现啦!");
		view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.setContentView(view);
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress() {
		// Created once on first use and reused; the user cannot cancel it, so only hideProgress
		// closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		// Does nothing if showProgress was never called or the dialog is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	
}
