/*
 * Collects a withdrawal request to Alipay: an amount chosen from four fixed options, the user's
 * real name and a withdrawal password, then hands submission to TransferOutPresenter. Amount
 * options the balance cannot cover are disabled at creation, and the submit button is disabled
 * when a record for today's date exists in default SharedPreferences. Account details are
 * refreshed on every resume so changes made on the password screen show up. The presenter reports
 * back through the TransferOutView callbacks, which show a success dialog, a name-mismatch dialog
 * or a toast.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.presenter.TransferOutPresenter;
import com.obrevel.view.TransferOutView;
import com.obrevel.model.TransferOutQuantityBean;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import com.ff.common.app.AppConfig;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.List;

public class TransferOutToAlipayActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, TransferOutView {

    TransferOutPresenter mPresenter;
    TextView balanceText, nicknameText;
    RadioGroup radioGroup;
    RadioButton radio10, radio50, radio100, radio1000;
    EditText passwordEdit, nameEdit;
    Button submitButton;
    View setPasswordButton, extraHint;
    /**
     * Only dismissed in hideProgressDialog here; it is created by the ShowProgressDialogTask
     * posted from showProgressDialog.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_out_to_alipay);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        nicknameText = (TextView) findViewById(R.id.tv_wx_nickname);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radio10 = (RadioButton) findViewById(R.id.radio_btn_10);
        radio100 = (RadioButton) findViewById(R.id.radio_btn_100);
        radio1000 = (RadioButton) findViewById(R.id.radio_btn_1000);
        radio50 = (RadioButton) findViewById(R.id.radio_btn_50);
        passwordEdit = ((EditText) findViewById(R.id.et_withdraw_password));
        nameEdit = ((EditText) findViewById(R.id.et_name));
        extraHint = findViewById(R.id.tv_extra_hint);
        setPasswordButton = findViewById(R.id.btn_set_withdraw_password);
        setPasswordButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.btn_wx_bind_bankcard_guide).setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // The balance text and the disabled options are set only once in onCreate, not on resume.
        balanceText.setText(UserInfo.getUserInfo().getBalance());
        disableUnaffordableOptions();

        updateSubmitButton();

        mPresenter = new TransferOutPresenter(this);
    }

    /**
     * Runs only in onCreate, so the daily limit is checked when the screen opens.
     */
    private void updateSubmitButton() {
        if (canWithdrawToday()) {
            submitButton.setText("提交");
            submitButton.setBackgroundResource(R.drawable.public_button_orange);
            submitButton.setEnabled(true);
        } else {
            submitButton.setText("今日已提现(每天可提现一次)");
            submitButton.setBackgroundResource(R.drawable.public_button_gray);
            submitButton.setEnabled(false);
        }
    }

    // No record stored under today's key means no withdrawal has been made today
    private boolean canWithdrawToday() {
        String day = StringUtils.formatDate(System.currentTimeMillis());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is "alipay_" plus the formatted current date, so each day is checked under its
        // own key.
        String yyyyMMdd = prefs.getString("alipay_" + day, null);
        return StringUtils.isEmpty(yyyyMMdd);
    }

    /**
     * Called from onResume so returning from SetWithdrawPasswordActivity hides the set-password
     * button once a password exists.
     */
    private void refreshAccountInfo() {
        UserInfo ui = UserInfo.getUserInfo();
        nicknameText.setText(ui.getZhifb());
        if (StringUtils.isEmpty(ui.getRealname())) {
            // hasn't seted name
            nameEdit.setEnabled(true);
        } else {
            // A real name already on the account is filled in, locked against editing and greyed
            // out; with no name the field stays editable.
            nameEdit.setText(ui.getRealname());
            nameEdit.setEnabled(false);
            nameEdit.setTextColor(Color.parseColor("#cecece"));
        }
        if (ui.hasSettledWithdrawPassword()) {
            setPasswordButton.setVisibility(View.GONE);
        } else {
            setPasswordButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccountInfo();
    }

    /**
     * Each threshold is checked independently against the numeric balance; for example a balance
     * of 75 disables 100 and 1000 but leaves 50 and 10 enabled.
     */
    private void disableUnaffordableOptions() {
        float balance = UserInfo.getUserInfo().getBalanceF();
        if (balance < 1000) {
            radio1000.setEnabled(false);
        }
        if (balance < 100) {
            radio100.setEnabled(false);
        }
        if (balance < 50) {
            radio50.setEnabled(false);
        }
        if (balance < 10) {
            radio10.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                startActivity(new Intent(this, WithdrawRecordActivity.class));
                break;
            case R.id.btn_set_withdraw_password:
                startActivity(new Intent(this, SetWithdrawPasswordActivity.class));
                break;
            case R.id.btn_submit:
                // Fields are checked in a fixed order (amount, name, password) and only the first
                // missing one is reported; the presenter is called only when none of them is
                // empty.
                if (StringUtils.isEmpty(getSelectedAmount())) {
                    ToastUtils.showToast("请选择提现金额");
                } else if (StringUtils.isEmpty(getRealName())) {
                    ToastUtils.showToast("请输入真实姓名");
                } else if (StringUtils.isEmpty(getWithdrawPassword())) {
                    ToastUtils.showToast("请输入提现密码");
                } else {
                    mPresenter.submit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by back or outside touches, so the user must leave through
     * the confirm button, whose listener gets both this activity and the dialog.
     */
    private void showSubmitSuccessDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View template = View.inflate(this, R.layout.dialog_transfer_out_to_wx_success, null);
        TextView title = (TextView) template.findViewById(R.id.tv_title);
        title.setText("申请提交成功");
        TextView subTitle = (TextView) template.findViewById(R.id.tv_sub_title);
        subTitle.setText("2-3个工作日审核并发放,请耐心等待");
        View confirmButton = template.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new SubmitSuccessConfirmListener(this, dialog));
        dialog.setContentView(template);
    }

    /**
     * Shown when the presenter reports a name mismatch; the confirm listener receives the activity
     * and dialog to handle closing.
     */
    private void showNameMismatchDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View template = View.inflate(this, R.layout.dialog_transfer_out_to_wx_unconformity, null);
        TextView tip = (TextView) template.findViewById(R.id.ff);
        tip.setText("真实姓名与绑定银行卡姓名不符,请查实后再次验证。");
        View confirmButton = template.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new NameMismatchConfirmListener(this, dialog));
        dialog.setContentView(template);
    }

    /**
     * These getters expose the form values through the TransferOutView interface.
     */
    @Override
    public String getRealName() {
        return nameEdit.getText().toString();
    }

    @Override
    public String getWithdrawPassword() {
        return passwordEdit.getText().toString();
    }

    @Override
    public String getSelectedAmount() {
        // Returns the first checked option as a string amount, or null when none is checked, which
        // the submit handler treats as no amount chosen.
        if (radio10.isChecked()) {
            return "10";
        } else if (radio50.isChecked()) {
            return "50";
        } else if (radio100.isChecked()) {
            return "100";
        } else if (radio1000.isChecked()) {
            return "1000";
        } else {
            return null;
        }
    }

    @Override
    public void onQuantitiesLoaded(List<TransferOutQuantityBean> quantityList) {

    }

    @Override
    public void onSubmitSuccess() {
        showSubmitSuccessDialog();
    }

    @Override
    public void onWithdrawResult(boolean nameMismatch, String msg) {
        // A name mismatch gets its own dialog; any other result message is only shown as a toast.
        if (nameMismatch) {
            showNameMismatchDialog();
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog is shown from a task posted to the shared handler from AppConfig rather than
        // directly in this call.
        AppConfig.getInstance().getHandler().post(new ShowProgressDialogTask(this));
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The extra hint is visible only while the 10 option is selected; selecting any other
        // option hides it.
        switch (checkedId) {
            case R.id.radio_btn_10:
                extraHint.setVisibility(View.VISIBLE);
                break;
            default:
                extraHint.setVisibility(View.GONE);
                break;
        }
    }
}
