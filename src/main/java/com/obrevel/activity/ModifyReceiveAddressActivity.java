/*
 * Lets the user edit one saved receive address, picked by the String extra "id". onCreate binds
 * the form, then gives the id to a ModifyAddressPresenter and calls loadAddress; the submit button
 * calls submit(). Through ModifyAddressView the presenter gets setters to fill the form and
 * getters to read it back. Province and city are not typed in: they come back from a region
 * chooser started for a result and are kept in fields. finishWithSuccess closes the screen with
 * result code 111, which the detail screen waits for.
 */
package com.obrevel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.presenter.ModifyAddressPresenter;
import com.obrevel.view.ModifyAddressView;

public class ModifyReceiveAddressActivity extends BaseActivity implements View.OnClickListener, ModifyAddressView {


    EditText nameEt;
    EditText phoneEt;
    EditText postcodeEt;
    TextView addressTv;
    EditText addressDetailEt;
    /**
     * Only setRegion writes province and city, so getProvince and getCity return null until a
     * region has been set.
     */
    String province;
    String city;

    ModifyAddressPresenter presenter;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_receive_address);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.choose_address_lay).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.name_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        postcodeEt = (EditText) findViewById(R.id.postcode_et);
        addressTv = (TextView) findViewById(R.id.address_tv);
        addressDetailEt = (EditText) findViewById(R.id.address_detail_et);

        // ReceiveAddressDetailActivity.openModify supplies this id under the same "id" key.
        String id = getIntent().getExtras().getString("id");
        // All views are bound before the presenter is built and loadAddress runs, so any setter it
        // calls finds its field already assigned.
        presenter = new ModifyAddressPresenter(this, id);
        presenter.loadAddress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.choose_address_lay:
                Intent intent = new Intent(this, com.obrevel.choose_address.ChooseAddressActivity.class);
                // The request code 1 is never checked; onActivityResult looks only at the result
                // code.
                startActivityForResult(intent, 1);
                break;
            case R.id.submit_btn:
                presenter.submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this one result code is handled; any other result, such as a cancel, leaves the
        // current region unchanged.
        switch (resultCode) {
            case 20150924:
                // The returned Intent is expected to carry both "province" and "city" extras.
                setRegion(data.getExtras().getString("province"), data.getExtras().getString("city"));
                break;
        }
    }

    @Override
    public String getName() {
        return nameEt.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneEt.getText().toString();
    }

    @Override
    public String getPostcode() {
        return postcodeEt.getText().toString();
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
    public String getAddressDetail() {
        return addressDetailEt.getText().toString();
    }

    @Override
    public void setName(String name) {
        nameEt.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        phoneEt.setText(phone);
    }

    @Override
    public void setPostcode(String postcode) {
        postcodeEt.setText(postcode);
    }

    @Override
    public void setRegion(String province, String city) {
        this.province = province;
        this.city = city;
        // The two parts are joined with no separator, so province "A" and city "B" show as "AB".
        addressTv.setText(province + city);
    }

    @Override
    public void setAddressDetail(String addressDetail) {
        addressDetailEt.setText(addressDetail);
    }

    @Override
    public void finishWithSuccess() {
        // 111 is the result code ReceiveAddressDetailActivity checks for; it then finishes with
        // 111 itself.
        setResult(111);
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // The dialog is created once, on first use, and reused after that. It is not cancelable,
        // so Back cannot dismiss it while the presenter's work runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // The guard makes hideLoading a no-op before any showLoading, or when the dialog is
        // already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
