/*
 * Collects an 11-character phone number, asks the user to confirm it in a dialog, and reports the
 * result through the ConfirmPhoneView callbacks. onCreate wires the close and submit buttons and
 * creates the ConfirmPhonePresenter. onClick checks the input and opens the confirm dialog. The
 * dialog's cancel and confirm buttons get CancelDialogClickListener and ConfirmPhoneClickListener,
 * each given this activity, the dialog and, for confirm, the number. onSubmitSuccess sets result
 * code 1 and finishes, while showLoading and hideLoading share one lazily created progress dialog.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.presenter.ConfirmPhonePresenter;
import com.obrevel.view.ConfirmPhoneView;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.ff.common.activity.BaseActivity;

public class ConfirmPhoneNumberActivity extends BaseActivity implements View.OnClickListener, ConfirmPhoneView {

    EditText phoneNumberEdit;

    ProgressDialog progressDialog;

    ConfirmPhonePresenter presenter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_phone_number);
        findViewById(R.id.close_icon1).setOnClickListener(this);
        findViewById(R.id.submit_btn).setOnClickListener(this);
        phoneNumberEdit = (EditText) findViewById(R.id.phone_number_edit);
        presenter = new ConfirmPhonePresenter(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.close_icon1:
                finish();
                break;
            case R.id.submit_btn:
                String phoneNumber = phoneNumberEdit.getText().toString();
                // Only the length is checked here, not the characters. A 10-character entry is
                // rejected with a toast, while any 11-character string opens the dialog.
                if (StringUtils.isEmpty(phoneNumber)
                        || phoneNumber.length() != 11) {
                    ToastUtils.showToast("请正确输入手机号");
                } else {
                    showConfirmDialog(phoneNumber);
                }
                break;
            default:
                break;
        }
    }

    public void showConfirmDialog(String phoneNumber) {
        final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the inflated layout replaces the content
        // AlertDialog installs when it is first shown.
        confirmDialog.show();
        View view = View.inflate(this, R.layout.confirm_phone_number_dialog, null);
        TextView phoneTextView = (TextView) view.findViewById(R.id.ff);
        TextView confirmButton = (TextView) view.findViewById(R.id.confirm_btn);
        phoneTextView.setText(phoneNumber);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new CancelDialogClickListener(this, confirmDialog));
        confirmButton.setOnClickListener(new ConfirmPhoneClickListener(this, confirmDialog, phoneNumber));
        confirmDialog.setContentView(view);
    }

    public String getTaskIdExtra() {
        // Returns null when the launching intent carries no "task_id" extra.
        return getIntent().getStringExtra("task_id");
    }

    @Override
    public void onSubmitSuccess() {
        // The caller receives result code 1. Leaving through the close icon keeps the default
        // cancelled result instead.
        setResult(1);
        ToastUtils.showToast("提交成功");
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Created once and reused across calls. It cannot be cancelled, so the back key does not
        // dismiss it and only hideLoading closes it.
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
}
