/*
 * Shows one receive address, picked by the String extra "id". A ReceiveAddressDetailPresenter
 * loads it, fills the text views and sets the default check box through ReceiveAddressDetailView.
 * Toggling the check box calls updateDefault, and getDefaultFlag exposes the box's state as "1" or
 * "0". Delete first asks for confirmation in a custom dialog. Modify goes through the presenter;
 * openModify starts the edit screen for a result. Both the modify and the delete path end with
 * result 111, the code ReceiveAddressActivity refreshes on.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.contract.ReceiveAddressDetailView;
import com.obrevel.presenter.ReceiveAddressDetailPresenter;

public class ReceiveAddressDetailActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ReceiveAddressDetailView {


    TextView nameTv;
    TextView phoneTv;
    TextView postcodeTv;
    TextView addressTv;
    TextView addressDetailTv;
    CheckBox defaultCheckBox;


    ProgressDialog progressDialog;

    ReceiveAddressDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_address_detail);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.delete_btn).setOnClickListener(this);
        findViewById(R.id.modify_btn).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.name_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        postcodeTv = (TextView) findViewById(R.id.postcode_tv);
        addressTv = (TextView) findViewById(R.id.address_tv);
        addressDetailTv = (TextView) findViewById(R.id.address_detail_tv);
        defaultCheckBox = (CheckBox) findViewById(R.id.set_default_btn);

        String id = getIntent().getExtras().getString("id");
        presenter = new ReceiveAddressDetailPresenter(this, id);
        // loadDetail runs before the change listener is attached. A setDefaultChecked made
        // synchronously during loading therefore does not reach updateDefault, but one made later
        // does, if it changes the state.
        presenter.loadDetail();

        defaultCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.delete_btn:
                showDeleteConfirm();
                break;
            case R.id.modify_btn:
                presenter.modify();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // ModifyReceiveAddressActivity returns 111 after a successful submit. This screen then
            // closes with 111 too, so the change reaches the list screen.
            case 111:
                finishAfterModify();
                break;
        }
    }

    @Override
    public void setName(String name) {
        nameTv.setText(name);
    }

    @Override
    public void setPhone(String phone) {
        phoneTv.setText(phone);
    }

    @Override
    public void setPostcode(String postcode) {
        postcodeTv.setText(postcode);
    }

    @Override
    public void setAddress(String address) {
        addressTv.setText(address);
    }

    @Override
    public void setAddressDetail(String addressDetail) {
        addressDetailTv.setText(addressDetail);
    }

    @Override
    public void setDefaultChecked(boolean isChecked) {
        defaultCheckBox.setChecked(isChecked);
    }

    @Override
    public String getDefaultFlag() {
        // Checked gives "1"; unchecked gives "0".
        return defaultCheckBox.isChecked() ? "1" : "0";
    }

    @Override
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The listener fires on every state change, including setChecked calls made by code. The
        // new state is not passed on, but getDefaultFlag reflects it.
        presenter.updateDefault();
    }

    /**
     * 删除地址确认对话框
     */
    public void showDeleteConfirm() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() runs before setContentView, because AlertDialog builds its own layout when shown
        // and would replace a view set earlier.
        dialog.show();
        View view = View.inflate(this, R.layout.delete_confirm_dialog, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new DeleteCancelListener(this, dialog));
        view.findViewById(R.id.confirm_btn).setOnClickListener(new DeleteConfirmListener(this, dialog));
        dialog.setContentView(view);
    }

    @Override
    public void openModify(String id) {
        Intent intent = new Intent(this, ModifyReceiveAddressActivity.class);
        intent.putExtra("id", id);
        // Request code 1 is not checked on return; only result code 111 matters.
        startActivityForResult(intent, 1);
    }

    @Override
    public void finishAfterModify() {
        // Modify and delete report the same code, so the caller cannot tell them apart;
        // ReceiveAddressActivity handles both by checking its list again.
        setResult(111);
        finish();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishAfterDelete() {
        setResult(111);
        finish();
    }

    @Override
    public void showErrorToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
