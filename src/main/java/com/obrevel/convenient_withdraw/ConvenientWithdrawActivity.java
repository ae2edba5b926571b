/*
 * Collects a real name and ID number and sends a task-reward withdrawal to WeChat through
 * ConvenientWithdrawPresenter. launch passes the task IDs, the amount text and the gold count as
 * extras, which onCreate reads back. Before submitting, the user must have bound a WeChat official
 * account; bindWx does this through WxLogin and then refreshes the form. The presenter reports
 * back through showWaitingDialog, dismissWaitingDialog, withdrawSuccess and withdrawFail. A
 * success opens a dialog whose confirm button is handled by SuccessClickListener.
 */
package com.obrevel.convenient_withdraw;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.gold_box.GoldBoxExchangeResultBean;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import withdraw.ConvenientWithdrawPresenter;

import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;

import app.util2.CommonDialog;
import app.util2.StringUtils;
import app.util2.ToastUtils;

public class ConvenientWithdrawActivity extends BaseActivity implements View.OnClickListener {

    public EditText realNameEdit;
    public EditText idCardEdit;
    public TextView nicknameText;
    public TextView unitText;
    public TextView amountText;
    public View bindWxLayout;
    public ConvenientWithdrawPresenter presenter;
    public String taskId;
    public String taskCplId;
    public String amount;
    public int amountGold;
    /**
     * The extra keys must match those read in onCreate; amount travels as display text, not as a
     * number.
     */
    public static void launch(Context context, String taskId, String taskCplId, String amount, int amountGold) {
        Intent intent = new Intent(context, ConvenientWithdrawActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_cpl_id", taskCplId);
        intent.putExtra("amount", amount);
        intent.putExtra("amount_gold", amountGold);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenient_withdraw);
        realNameEdit = findViewById(R.id.et_real_name);
        idCardEdit = findViewById(R.id.et_id_card);
        nicknameText = findViewById(R.id.tv_nickname);
        unitText = findViewById(R.id.tv_unit);
        amountText = findViewById(R.id.tv_amount);
        bindWxLayout = findViewById(R.id.layout_bind_wx);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        taskId = getIntent().getStringExtra("task_id");
        taskCplId = getIntent().getStringExtra("task_cpl_id");
        amount = getIntent().getStringExtra("amount");
        // A missing extra gives 0, which shows the plain "元" unit. For example, 500 shows
        // "元(兑换500金币)".
        amountGold = getIntent().getIntExtra("amount_gold", 0);
        if (amountGold > 0) {
            unitText.setText("元(兑换" + amountGold + "金币)");
        } else {
            unitText.setText("元");
        }
        amountText.setText(amount);
        refreshWxInfo();
        // The presenter is created last, so it exists before any submit click can reach it.
        presenter = new ConvenientWithdrawPresenter(this);
    }

    /**
     * A known real name or ID number is filled in and locked, so an earlier value cannot be
     * edited. The bind row is hidden once an official account is bound.
     */
    public void refreshWxInfo() {
        UserInfo userInfo = UserInfo.getUserInfo();
        if (UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
            nicknameText.setText(userInfo.getWXOfficialAccounts());
            bindWxLayout.setVisibility(View.GONE);
        } else {
            bindWxLayout.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(userInfo.getWX_realName())) {
            realNameEdit.setText(userInfo.getWX_realName());
            realNameEdit.setEnabled(false);
        }
        if (!StringUtils.isEmpty(userInfo.getWx_idCard())) {
            idCardEdit.setText(userInfo.getWx_idCard());
            idCardEdit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.layout_bind_wx:
                // If a real name is already on file, the user is first warned to authorize a
                // WeChat account verified under that name.
                if (UserInfo.getUserInfo().haveWXRealName()) {
                    CommonDialog dialog = new CommonDialog(this);
                    // The first character is masked: a three-character name becomes "*" plus its
                    // last two characters.
                    String realName = "*" + UserInfo.getUserInfo().getWX_realName().substring(1);
                    SpannableString subTitle = new SpannableString("授权微信也请用" + realName + "实名认证的微信授权，否则会影响提现。");
                    // The prefix text is 7 characters long, so span 0–7 is grey. The masked name
                    // is orange from 7 to 7 plus its length; for a three-character mask that is
                    // 7–10. The rest of the text is grey.
                    subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 7, Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#F9A61A")), 7, 7 + realName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    subTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 7 + realName.length(), subTitle.length(), Spanned
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    dialog.setTitleText("授权须知").setSubTitle(subTitle).setCancelButton("取消授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    }).setConfirmButton("确认授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            bindWx();
                        }
                    }).show();
                } else {
                    bindWx();
                }
                break;
            case R.id.btn_submit:
                // The ID card field is not checked here; only an empty real name is rejected
                // before the presenter call.
                if (UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                    String realName = realNameEdit.getText().toString();
                    String idCard = idCardEdit.getText().toString();
                    if (StringUtils.isEmpty(realName)) {
                        ToastUtils.showLong("请输入真实姓名");
                    } else {
                        presenter.withdraw(realName, idCard, taskId, taskCplId, amount, amountGold);
                    }
                } else {
                    ToastUtils.showLong("请先绑定微信");
                }
                break;
        }
    }

    public void bindWx() {
        // On success, the returned name and avatar are saved to UserInfo first. refreshWxInfo then
        // reads them back and hides the bind row.
        WxLogin.login(this, new WxUserInfoCallback() {
            @Override
            public void onFail(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void onSuccess(WXUserInfoBean wxUserInfoBean) {
                bindWxLayout.setVisibility(View.GONE);
                UserInfo.getUserInfo().setWXOfficialAccounts(wxUserInfoBean.name);
                UserInfo.getUserInfo().setWx_icon(wxUserInfoBean.avatar);
                refreshWxInfo();
            }
        });
    }

    public ProgressDialog waitingDialog;

    /**
     * The dialog is created once, cannot be dismissed by the user and is reused for later
     * requests.
     */
    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    public void withdrawSuccess(GoldBoxExchangeResultBean bean){
        // The dialog is shown before setContentView so the inflated layout replaces its window
        // content. It cannot be cancelled, so only the confirm button leads on.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View view = View.inflate(this, R.layout.convenient_withdraw_success, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new SuccessClickListener(this, bean, dialog));
        dialog.setContentView(view);
    }


    public void withdrawFail(boolean isSystemError, String msg) {
        // A system error shows a fixed explanatory dialog; any other failure shows the message as
        // a toast.
        if (isSystemError) {
            showUnConformityDialog();
        } else {
            ToastUtils.showLong(msg);
        }
    }

    public final void showUnConformityDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View view = View.inflate(this, R.layout.dialog_transfer_out_to_wx_unconformity, null);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }
}
