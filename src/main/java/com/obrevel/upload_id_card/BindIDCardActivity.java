/*
 * Collects a real name and an ID card number and hands them to BindIdCardPresenter for binding.
 * start puts the IDCard bean into the intent; onCreate wires the views, reads the bean back,
 * creates the presenter and calls its start with that bean. Submit runs its checks in order:
 * agreement accepted, then the name if the name input is visible, then an ID number of exactly 18
 * characters; only after all three does the input go to the presenter. On success the returned
 * account is stored on UserInfo and the screen closes.
 */
package com.obrevel.upload_id_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import idcard.BindIdCardPresenter;

import com.obrevel.R;
import com.obrevel.activity.AgreementActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.model.TransferOutQuantityBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import app.util2.StringUtils;
import app.util2.ToastUtils;

import app.util3.CustomerServiceLauncher;

public class BindIDCardActivity extends BaseActivity implements View.OnClickListener {


    public View haveRealNameLayout;
    public View inputRealNameLayout;
    public TextView realNameText;
    public View agreeButton;

    public TextView explainText;
    public EditText idCardEdit;
    public EditText realNameEdit;
    public TextView agreementText;
    public TextView submitButton;

    public BindIdCardPresenter bindPresenter;
    public TransferOutQuantityBean.IDCard idCard;

    public static void start(Context context, TransferOutQuantityBean.IDCard idCard) {
        Intent i = new Intent(context, BindIDCardActivity.class);
        i.putExtra("bean", idCard);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_id_card);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        haveRealNameLayout = findViewById(R.id.layout_have_real_name);
        inputRealNameLayout = findViewById(R.id.layout_input_real_name);
        agreeButton = findViewById(R.id.btn_agree);
        // The agreement starts accepted, so a first submit passes that check unless the user
        // switches it off.
        agreeButton.setSelected(true);
        explainText = findViewById(R.id.tv_explain);
        realNameText = findViewById(R.id.tv_real_name);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        idCardEdit = findViewById(R.id.et_id_card);
        realNameEdit = findViewById(R.id.et_real_name);
        agreementText = findViewById(R.id.tv_agreements);
        // ClickableSpans need LinkMovementMethod; without it, the spans set in showAgreement would
        // not receive taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        idCard = (TransferOutQuantityBean.IDCard) getIntent().getSerializableExtra("bean");
        bindPresenter = new BindIdCardPresenter(this);
        bindPresenter.start(idCard);
    }

    public void refreshRealName() {
        if (StringUtils.isEmpty(UserInfo.getUserInfo().getWX_realName())) {
            haveRealNameLayout.setVisibility(View.GONE);
            inputRealNameLayout.setVisibility(View.VISIBLE);
        } else {
            haveRealNameLayout.setVisibility(View.VISIBLE);
            inputRealNameLayout.setVisibility(View.GONE);
            // Masks the first character: a stored name ABC shows as *BC, and a one-character name
            // shows as just *.
            realNameText.setText("*" + UserInfo.getUserInfo().getWX_realName().substring(1));
        }
    }

    /**
     * explain is parsed as HTML; a null or empty value leaves the current text unchanged.
     */
    public void showExplain(String explain) {
        if (!StringUtils.isEmpty(explain)) {
            explainText.setText(Html.fromHtml(explain));
        }
    }

    public void showAgreement(final TransferOutQuantityBean.IDCard idCard) {

        String contents2 = "我已同意签署《共享经济合作伙伴协议》和《共享经济合作伙伴协议2》";
        SpannableString spannableString = new SpannableString(contents2);

        // Both spans draw in the same orange with no underline. This one opens the tax agreement
        // screen, and the second opens a web page in normaltype mode.
        ClickableSpan protocolSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AgreementActivity.launch(BindIDCardActivity.this, AgreementActivity.TYPE_TAX_AGREEMENT);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#f9a61a"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent i = MyWebview.getStartIntent(BindIDCardActivity.this, "http://static.agreements.example/m/cooperationGd", "normaltype");
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#f9a61a"));
                ds.setUnderlineText(false);
            }
        };
        // spans cover the two bracketed agreement titles
        spannableString.setSpan(protocolSpan, 6, 18, 0);
        // End offsets are exclusive: the first span covers characters 6 to 17, from the first 《
        // through its 》, and this one covers characters 19 to 30 of the text.
        spannableString.setSpan(span2, 19, 31, 0);

        agreementText.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.layout_head_right:
                CustomerServiceLauncher.launchCustomerService(this);
                break;
            // Toggles the agreement: the submit button turns gray when it is off and orange when
            // it is on. Submit still checks isSelected itself, so the color alone does not block
            // anything.
            case R.id.btn_agree:
                if (agreeButton.isSelected()) {
                    agreeButton.setSelected(false);
                    submitButton.setBackgroundResource(R.drawable.public_button_gray);
                } else {
                    agreeButton.setSelected(true);
                    submitButton.setBackgroundResource(R.drawable.public_button_orange);
                }
                break;
            case R.id.btn_submit:
                if (!agreeButton.isSelected()) {
                    ToastUtils.showLong("请先阅读并同意《关于共享经济用户服务协议》");
                    return;
                }
                String realName = realNameEdit.getText().toString();
                // The name is required only while the input layout is showing; when a stored name
                // exists, realName passes on whatever the hidden field holds, possibly empty.
                if (inputRealNameLayout.getVisibility() == View.VISIBLE) {
                    if (StringUtils.isEmpty(realName)) {
                        ToastUtils.showLong("请填写微信绑定银行卡的姓名");
                        return;
                    }
                }

                String idCardNo = idCardEdit.getText().toString();
                // Only the length is checked, so any 18 characters pass, while 17 or 19 show the
                // toast and stop.
                if (StringUtils.isEmpty(idCardNo) || (idCardNo.length() != 18)) {
                    ToastUtils.showLong("请填写正确的身份证号");
                    return;
                }

                bindPresenter.submit(realName, idCardNo);
                break;
            // Saves the current time, formatted by StringUtils.formatTime, under the key
            // bindIdCard in the default preferences; apply writes it in the background, so finish
            // does not wait for it.
            case R.id.btn_cancel:
                //记录上次弹这个界面的时间
                PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putString("bindIdCard", StringUtils.formatTime(System.currentTimeMillis())).apply();
                finish();
                break;
            default:
        }
    }

    /**
     * Stores the bound account on the object returned by UserInfo.getUserInfo() before closing, so
     * later reads of it see the new value.
     */
    public void onBindSuccess(String account) {
        UserInfo.getUserInfo().setWXTransferOutAccount(account);
        ToastUtils.showLong("验证成功，请继续提现");
        finish();
    }
}
