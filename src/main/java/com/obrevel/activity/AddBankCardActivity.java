/*
 * Collects the details for a withdrawal bank card: the bank is chosen in ChooseBankActivity, the
 * region in ChooseAddressActivity, and name, ID number, branch and card number are typed in.
 * Picker results come back through onActivityResult into fields that the AddBankCardView getters
 * expose; once every required value is present and the user confirms,
 * AddBankCardPresenter.submit() reads them through those getters. On success it opens
 * BankAccountActivity, sets a result and closes this screen.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.obrevel.choose_address.ChooseAddressActivity;
import com.obrevel.presenter.AddBankCardPresenter;
import com.obrevel.view.AddBankCardView;
import app.util2.StringUtils;
import com.ff.common.activity.BaseActivity;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, AddBankCardView {

	TextView noteView;

	EditText realNameEdit;
	EditText personIdEdit;
	TextView bankNameView;
	TextView addressView;
	EditText bankBranchEdit;
	EditText bankAccountEdit;

	AddBankCardPresenter presenter;

	/**
	 * province and city hold the picked region; bankName, bankId and bankCode hold the picked
	 * bank, and all stay null until a picker returns.
	 */
	String province;
	String city;
	String bankName;
	String bankId;
	String bankCode;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bankcard);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		findViewById(R.id.choose_bank_lay).setOnClickListener(this);
		findViewById(R.id.choose_address_lay).setOnClickListener(this);

		noteView = (TextView) findViewById(R.id.note_tv);
		showNoteText();

		realNameEdit = (EditText) findViewById(R.id.name_edit);
		personIdEdit = (EditText) findViewById(R.id.person_id_edit);
		bankNameView = (TextView) findViewById(R.id.bank_tv);
		addressView = (TextView) findViewById(R.id.address_tv);
		bankBranchEdit = (EditText) findViewById(R.id.bank_branch_et);
		bankAccountEdit = (EditText) findViewById(R.id.bank_id_et);

		presenter = new AddBankCardPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.submit_btn:
			// Six values are checked, including getBankId and getAddress, which return null until
			// a bank and a region have been picked.
			if (StringUtils.isEmpty(getBankId()) || StringUtils.isEmpty(getBranch()) || StringUtils.isEmpty(getRealName())
					|| StringUtils.isEmpty(getPersonId()) || StringUtils.isEmpty(getAddress()) || StringUtils.isEmpty(getBankAccount())) {
				showToast("请填写完整信息");
				return;
			}
			showConfirmDialog();
			break;
		case R.id.choose_bank_lay:
			// Both pickers use request code 1, so onActivityResult tells them apart by result code
			// instead.
			startActivityForResult(new Intent(this, ChooseBankActivity.class), 1);
			break;
		case R.id.choose_address_lay:
			startActivityForResult(new Intent(this, ChooseAddressActivity.class),
					1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code identifies which picker answered; any other code, such as a cancelled
		// picker, leaves the fields unchanged and data is not read.
		switch (resultCode) {
		case 20150924:
			province = data.getExtras().getString("province");
			city = data.getExtras().getString("city");
			// The region label is province followed directly by city with no separator, and
			// getAddress returns this text.
			addressView.setText(province + city);
			break;
		case 20150928:
			bankId = data.getExtras().getString("bank_id");
			bankName = data.getExtras().getString("bank_name");
			bankCode = data.getExtras().getString("bank_code");
			// Only the name is shown; id and code are kept for the presenter through getBankId and
			// getBankCode.
			bankNameView.setText(bankName);
			break;
		}
	}

	/**
	 * 显示确认添加窗口
	 */
	public void showConfirmDialog() {
		final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
		confirmDialog.show();
		View dialogView = View.inflate(this, R.layout.delete_confirm_dialog, null);
		TextView msgView = (TextView) dialogView.findViewById(R.id.msg_tv);
		TextView confirmView = (TextView) dialogView.findViewById(R.id.confirm_btn);
		confirmView.setText("确认添加");
		msgView.setText("银行卡一旦添加，就不能修改删除，请确保您填写的资料无误。");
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
				// submit takes no arguments here and pulls every value through the view getters.
				presenter.submit();
			}
		});
		confirmDialog.setContentView(dialogView);
	}

	/**
	 * 显示提示文字
	 */
	public void showNoteText() {
		SpannableString spannableString = new SpannableString(
				"根据银行公司账户转账规定，" + "为保证顺利到账，提交订单时需要填写您的姓名、身份证号、银行卡号，" + "以上三项信息需要归属同一个人。不同星星乐园账号不能提款到同一银行卡。");
		// Fixed offsets: grey up to 30, orange from 30 to 44, grey from 44 to the end; rewording
		// the note requires recounting them.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0,
				30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#fc6e51")),
				30, 44,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
				44,
				spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteView.setText(spannableString);
	}

	@Override
	public String getRealName() {
		return realNameEdit.getText().toString();
	}

	@Override
	public String getPersonId() {
		return personIdEdit.getText().toString();
	}

	@Override
	public String getAddress() {
		String address = addressView.getText().toString();
		// While the label still shows its placeholder no region has been picked, so null is
		// returned instead of the placeholder text.
		return "选择开户地区".equals(address) ? null : address;
	}

	@Override
	public String getBranch() {
		return bankBranchEdit.getText().toString();
	}

	@Override
	public String getBankAccount() {
		return bankAccountEdit.getText().toString();
	}

	@Override
	public String getBankId() {
		return bankId;
	}

	@Override
	public String getBankNameValue() {
		return bankName;
	}

	@Override
	public String getBankCode() {
		return bankCode;
	}

	@Override
	public void onAddSuccess() {
		// BankAccountActivity is started before this one finishes, so the user lands on the saved
		// card's details; the result code reaches whichever activity started this screen.
		startActivity(new Intent(this, BankAccountActivity.class));
		setResult(20151014);
		finish();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	@Override
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
