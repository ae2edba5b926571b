/*
 * Lets the user transfer a balance out to a bound WeChat account. It renders the balance, the
 * WeChat binding, the real name and the withdrawal-password state, and checks the form locally
 * before handing loading and submission to WantedTaskTransferOutToWXPresenter, which is
 * constructed with this activity. The public show*, setBalance, initInformation, submitFail and
 * launchWithdrawSuccess methods are the entry points for updating the screen. Every keystroke in
 * the amount field runs updateFeeTips, which stores the validated amount as a Double tag on the
 * field (0 when invalid); the submit button reads that tag rather than the text. Data is loaded
 * again on every onResume, and two extra dialogs show a four-step bank-card guide and an
 * unconformity notice.
 */
package com.obrevel.wanted;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.obrevel.R;
import com.obrevel.activity.ChangeWithdrawPasswordWaysActivity;
import com.obrevel.activity.ScreenshotTaskDetailsActivity;
import com.obrevel.activity.SetWithdrawPasswordActivity;
import com.obrevel.activity.WithdrawRecordActivity;
import com.obrevel.activity.WithdrawSuccessActivity;
import app.util2.CommonDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;
import com.obrevel.bind_phone.BindPhoneActivity;
import com.obrevel.coupon.CouponBean;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class WantedTaskTransferOutToWXActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only one of these three is visible at a time; showLoadingLayout, showSuccessLayout and
     * showErrorLayout switch between them.
     */
    public View loadingLayout, netErrorLayout, successLayout;
    public TextView balanceText, wxNicknameText, withdrawPasswordText, tipsText;
    public EditText nameEdit, withdrawPasswordEdit, amountEdit;
    public Button submitButton;
    public View bindWxLayout;
    /**
     * Created at the end of onCreate, so every view field is assigned before the presenter gets
     * this activity; onResume then relies on it being set.
     */
    public WantedTaskTransferOutToWXPresenter presenter;

    public static void launch(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, WantedTaskTransferOutToWXActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_transfer_out_to_wx);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);

        ButterKnife.bind(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.btn_wx_bind_bankcard_guide).setOnClickListener(this);

        balanceText = (TextView) findViewById(R.id.tv_balance);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        submitButton = (Button) findViewById(R.id.btn_bottom_submit);

        bindWxLayout = findViewById(R.id.layout_bind_wx);
        // Hidden by default. initInformation shows it when no WeChat account is bound, and a
        // successful bindWx hides it again.
        bindWxLayout.setVisibility(View.GONE);
        bindWxLayout.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.et_name);
        withdrawPasswordEdit = (EditText) findViewById(R.id.et_withdraw_password);
        wxNicknameText = (TextView) findViewById(R.id.tv_wx_nickname);
        withdrawPasswordText = (TextView) findViewById(R.id.tv_withdraw_password);
        amountEdit = (EditText) findViewById(R.id.et_amount);
        // Seeds the tag with a Double 0 so the (double) cast in the submit handler has a value to
        // unbox before anything is typed; updateFeeTips keeps the tag a Double afterwards.
        amountEdit.setTag(0D);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateFeeTips(editable.toString());
            }
        });

        presenter = new WantedTaskTransferOutToWXPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on first start and every time the screen comes back, so loading repeats after the
        // password, phone-binding and record screens this activity opens.
        presenter.loadInformation();
    }

    /**
     * Returns the raw text rather than the validated tag, and launchWithdrawSuccess passes this
     * text to the success screen.
     */
    public String getAmount() {
        return amountEdit.getText().toString();
    }

    public String getRealName() {
        return nameEdit.getText().toString();
    }

    public String getWithdrawPassword() {
        return withdrawPasswordEdit.getText().toString();
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * Uses Java's default double formatting, so 12.5 shows as "12.5" and 3 shows as "3.0".
     */
    public void setBalance(double balance) {
        balanceText.setText("" + balance);
    }

    /**
     * Renders the binding, name and password state from the cached UserInfo. When lockRealName is
     * true, the name field is disabled, greyed and shown masked; bindWx passes true after a
     * successful login.
     */
    public void initInformation(boolean lockRealName) {
        UserInfo ui = UserInfo.getUserInfo();

        if (ui.hasBindWXOfficialAccounts()) {
            wxNicknameText.setText("提现到微信号:  " + ui.getWXOfficialAccounts());
        } else {
            bindWxLayout.setVisibility(View.VISIBLE);

            if (StringUtils.isEmpty(ui.getWX_realName())) {
                wxNicknameText.setText("请先绑定微信");
            } else {
                // The text is built from "请用", the masked name and a trailing phrase. The mask
                // replaces the first character with "*", so the masked part is as long as the real
                // name; a 3-character name covers indices 2 to 5, which is why the orange span
                // runs from 2 to length + 2.
                SpannableString spb = new SpannableString("请用*" + ui.getWX_realName().substring(1) + "实名认证的微信授权");

                //微信灰色
                ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#555555"));
                spb.setSpan(fcs, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //微信橙色
                fcs = new ForegroundColorSpan(Color.parseColor("#F9A61A"));
                spb.setSpan(fcs, 2, ui.getWX_realName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                //微信灰色
                fcs = new ForegroundColorSpan(Color.parseColor("#555555"));
                spb.setSpan(fcs, ui.getWX_realName().length() + 2, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                wxNicknameText.setText(spb);
            }
        }

        if (lockRealName) {
            nameEdit.setEnabled(false);
            nameEdit.setTextColor(Color.parseColor("#cecece"));
        } else {
            nameEdit.setEnabled(true);
        }

        // For a name "ABC", a locked field shows "*BC" and an unlocked one shows "ABC"; an empty
        // stored name leaves whatever text the field already has.
        if (!StringUtils.isEmpty(ui.getWX_realName())) {
            if (lockRealName)
                nameEdit.setText("*" + ui.getWX_realName().substring(1));
            else
                nameEdit.setText(ui.getWX_realName());
        }

        // The label offers the forgot-password path when a withdrawal password exists and
        // otherwise prompts the user to set one. The matching click in onClick opens either the
        // change screen or the set-password flow.
        if (ui.hasSettledWithdrawPassword()) {
            withdrawPasswordText.setText("忘记密码");
        } else {
            withdrawPasswordText.setText("请先设置提现密码");
        }
    }

    public void bindWx() {
        // On success the new account name and avatar are stored in UserInfo before initInformation
        // re-renders the screen with the name locked; a failure only shows the error message as a
        // toast.
        WxLogin.login(WantedTaskTransferOutToWXActivity.this, new WxUserInfoCallback() {
            @Override
            public void onSuccess(WXUserInfoBean bean) {
                bindWxLayout.setVisibility(View.GONE);
                UserInfo.getUserInfo().setWXOfficialAccounts(bean.name);
                UserInfo.getUserInfo().setWx_icon(bean.avatar);

                initInformation(true);
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.showLong(errorMessage);
            }
        });
    }

    /**
     * needShowUnconformity takes priority, and the error message is shown only when it is false.
     */
    public void submitFail(boolean needShowUnconformity, String errorMessage) {
        if (needShowUnconformity)
            showUnConformityDialog();
        else
            ToastUtils.showLong(errorMessage);
    }

    /**
     * Opens the success screen with the amount text still in the field at this moment, together
     * with the lists and flag passed in.
     */
    public void launchWithdrawSuccess(ArrayList<HomeEntryBean> taskList, ArrayList<HomeEntryBean> taskList2, ArrayList<CouponBean> couponList, DailySignTaskDetailBean rewardVideoBean, boolean showWxRedEnvelope) {
        WithdrawSuccessActivity.launch(this, getAmount(), taskList, taskList2, couponList, showWxRedEnvelope);
    }

    /**
     * Validates the typed amount; if it is valid, the method shows the fee and the net amount and
     * stores the parsed value in the field's tag. Any failure resets the tip to the generic 1%
     * text and the tag to 0.
     */
    public void updateFeeTips(String amount) {
        try {
            // Accepts digits with at most two decimals: "10", "10.5" and "0.99" match, while
            // "1.234", ".5" and "" do not.
            boolean matches = Pattern.matches("^[0-9]+(\\.[0-9]{1,2})?$", amount);
            LogUtils2.logInfo("" + matches);
            if (!matches) {
                throw new Exception();
            }

            double action = Double.parseDouble(amount);

            // Rejects well-formed amounts below the minimum, such as "0.99", through the same
            // catch path.
            if (action < 1) {
                throw new Exception();
            }

            // The fee rounds up and the net amount rounds down, both to cents. For 10.5, the fee
            // 0.105 becomes 0.11 and the net 10.395 becomes 10.39, which add back to 10.50; for 1,
            // the fee is 0.01 and 0.99 arrives. Building the BigDecimals from strings keeps the
            // products free of binary rounding.
            double xxx = new BigDecimal("0.01").multiply(new BigDecimal("" + action)).setScale(2, RoundingMode.UP).doubleValue();
            double actual = new BigDecimal("0.99").multiply(new BigDecimal("" + action)).setScale(2, RoundingMode.DOWN).doubleValue();

            tipsText.setText("本次预计收取手续费" + xxx + "元，实际到账金额为" + actual + "元");

            amountEdit.setTag(action);
        } catch (Exception e) {
            tipsText.setText("将在提现金额中收取1%作为手续费");
            amountEdit.setTag(0D);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fail_btn:
                presenter.loadInformation();
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                WithdrawRecordActivity.launch(this, "2");
                break;
            case R.id.btn_all:
                // Setting the text fires the amount watcher, so the tip and tag are recomputed
                // from the balance just as if it had been typed.
                amountEdit.setText("" + presenter.model.withdrawInfo.balance);
                break;
            case R.id.btn_wx_bind_bankcard_guide:
                showGuideDialog();
                break;
            case R.id.layout_bind_wx: {
                // A user with a stored real name is first told to authorize with the WeChat
                // account verified under that name. The masked name follows the 7-character
                // prefix, so the spans cover 0 to 7, then the name, then the rest. Cancel only
                // dismisses, confirm dismisses and then calls bindWx, and users without a stored
                // name go straight to bindWx.
                if (UserInfo.getUserInfo().haveWXRealName()) {
                    final CommonDialog dialog = new CommonDialog(this);
                    String realName = "*" + UserInfo.getUserInfo().getWX_realName().substring(1);
                    SpannableString string = new SpannableString("授权微信也请用" + realName + "实名认证的微信授权，否则会影响提现。");
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#F9A61A")), 7, 7 + realName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    string.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 7 + realName.length(), string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    dialog.setTitleText("授权须知").setSubTitle(string).setCancelButton("取消授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }).setConfirmButton("确认授权", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                            }
                            bindWx();
                        }
                    }).show();
                } else {
                    bindWx();
                }
            }
            break;
            case R.id.btn_contact_official: {
                ScreenshotTaskDetailsActivity.openContactOfficialDialog(this);
            }
            break;
            case R.id.btn_set_withdraw_password:
                // There are three paths. With a password already set, the change screen opens.
                // Without one, a missing mobile number leads to phone binding first, and otherwise
                // the user goes straight to setting the password.
                if (UserInfo.getUserInfo().hasSettledWithdrawPassword()) {
                    startActivity(new Intent(this, ChangeWithdrawPasswordWaysActivity.class));
                } else {
                    if (StringUtils.isEmpty(UserInfo.getUserInfo().getMobile())) {
                        BindPhoneActivity.launch(this, true);
                    } else {
                        Intent intent = new Intent(this, SetWithdrawPasswordActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_bottom_submit: {
                // Checks run in order and stop at the first failure: the tag amount from
                // updateFeeTips must be at least 1, a WeChat account must be bound, and the name
                // and password fields must be non-empty. Only then does the presenter submit.
                if ((double) amountEdit.getTag() < 1) {
                    ToastUtils.showLong("请输入提现金额,最低1元");
                } else if (!UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                    ToastUtils.showLong("请先授权微信绑定");
                } else if (StringUtils.isEmpty(getRealName())) {
                    ToastUtils.showLong("请输入真实姓名");
                } else if (StringUtils.isEmpty(getWithdrawPassword())) {
                    ToastUtils.showLong("请输入提现密码");
                } else {
                    presenter.submitTransfer();
                }
            }
            break;
        }
    }

    /**
     * Builds a four-page guide in a ViewPager, with a RadioGroup as the page indicator. All pages
     * are inflated up front into itemViews, and the adapter hands out those same views.
     */
    public final void showGuideDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View guideView = View.inflate(this, R.layout.dialog_guide_transfer_out_to_wx, null);
        guideView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        final List<View> itemViews = new ArrayList<>();
        View itemView;
        TextView ff;
        ImageView iv;

        for (int i = 0; i < 4; i++) {
            itemView = View.inflate(this, R.layout.dialog_guide_transfer_out_to_wx_vp_item_lay, null);
            ff = (TextView) itemView.findViewById(R.id.ff);
            iv = (ImageView) itemView.findViewById(R.id.iv);

            switch (i) {
                case 0:
                    ff.setText("1.打开【我】-【钱包】,点击【银行卡】");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_1);
                    break;
                case 1:
                    ff.setText("2.点击【添加银行卡】输入卡号");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_2);
                    break;
                case 2:
                    ff.setText("3.输入个人信息");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_3);
                    break;
                case 3:
                    ff.setText("4.银行卡绑定成功,兑换可即时到账");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_4);
                    break;
            }

            itemViews.add(itemView);
        }

        ViewPager vp = (ViewPager) guideView.findViewById(R.id.vp);
        vp.setOverScrollMode(View.OVER_SCROLL_NEVER);

        final RadioGroup group = (RadioGroup) guideView.findViewById(R.id.radio_group);
        // The radio group needs at least one child per page: child 0 is checked at the start and
        // child position on each page change.
        group.check((group.getChildAt(0)).getId());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                group.check((group.getChildAt(position)).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return itemViews.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return arg0 == arg1;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = itemViews.get(position);
                // Each cached view is attached on instantiate and detached in destroyItem, so a
                // page that scrolls out and back is added again without still having a parent.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        dialog.setContentView(guideView);
    }

    public final void showUnConformityDialog() {
        // Uses the same show-then-setContentView order as the guide dialog, so the inflated layout
        // replaces the default AlertDialog content; its one button dismisses the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View dialogView = View.inflate(this, R.layout.dialog_transfer_out_to_wx_unconformity, null);
        dialogView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });

        dialog.setContentView(dialogView);
    }
}
