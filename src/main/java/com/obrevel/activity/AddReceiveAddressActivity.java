/*
 * Gathers a delivery address: province and city come from ChooseAddressActivity, the rest from
 * text fields and a default-address checkbox. There is no local check or confirmation; the submit
 * button goes straight to AddReceiveAddressPresenter, which reads the values through the
 * AddReceiveAddressView getters and calls onSaveSuccess, showToast or the progress methods back.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.choose_address.ChooseAddressActivity;
import com.obrevel.presenter.AddReceiveAddressPresenter;
import com.obrevel.view.AddReceiveAddressView;
import com.ff.common.activity.BaseActivity;

public class AddReceiveAddressActivity extends BaseActivity implements View.OnClickListener, AddReceiveAddressView {

	TextView addressView;

	EditText nameEdit;
	EditText phoneEdit;
	EditText postcodeEdit;
	EditText detailEdit;
	CheckBox defaultCheckBox;

	/**
	 * Both stay null until the region picker returns, so getProvince and getCity can return null.
	 */
	String province;
	String city;

	AddReceiveAddressPresenter presenter;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receive_address);

		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.choose_address_lay).setOnClickListener(this);
		findViewById(R.id.submit_btn).setOnClickListener(this);

		addressView = (TextView) findViewById(R.id.address_tv);
		nameEdit = (EditText) findViewById(R.id.name_et);
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		postcodeEdit = (EditText) findViewById(R.id.postcode_et);
		detailEdit = (EditText) findViewById(R.id.address_detail_et);

		defaultCheckBox = (CheckBox) findViewById(R.id.set_default_btn);

		presenter = new AddReceiveAddressPresenter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		case R.id.submit_btn:
			// No field is checked before the presenter is called.
			presenter.submit();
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
		// Only the region picker's result code is handled; a cancelled picker keeps the previous
		// region.
		switch (resultCode) {
		case 20150924:
			province = data.getExtras().getString("province");
			city = data.getExtras().getString("city");
			// The label shows province and city joined with no separator; the presenter gets them
			// separately through getProvince and getCity.
			addressView.setText(province + city);
			break;
		}
	}

	@Override
	public String getName() {
		return nameEdit.getText().toString();
	}

	@Override
	public String getPhone() {
		return phoneEdit.getText().toString();
	}

	@Override
	public String getPostcode() {
		return postcodeEdit.getText().toString();
	}

	@Override
	public String getProvince() {
		return province;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getDetail() {
		return detailEdit.getText().toString();
	}

	@Override
	public String getIsDefault() {
		return defaultCheckBox.isChecked() ? "1" : "0";
	}

	@Override
	public void onSaveSuccess() {
		// Result code 111 is delivered to the starting activity once finish() runs.
		setResult(111);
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
			// Non-cancellable and reused across requests, so only hideProgress closes it.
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
