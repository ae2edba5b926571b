/*
 * Shows one exchange record, loaded by ExchangeDetailPresenter from the "id" extra, and lets the
 * user reveal coupon codes, share, and answer a confirm prompt. The presenter drives the screen
 * through ExchangeDetailView: showLoading, showContent and showError switch between three panels.
 * The show...Info methods each reveal one section (express, bank, Alipay, coupon or lottery) and
 * fill it from an ExchangeBean. Sections are only ever made visible here, except the fail-cause
 * and express-carrier rows, which can also be hidden. The activity listens to its own buttons and
 * to the confirm dialog's buttons, so one onClick routes both.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.SharePopupWindow;
import com.obrevel.util.ExpressCompanyMap;
import com.obrevel.presenter.ExchangeDetailPresenter;
import com.obrevel.view.ExchangeDetailView;
import com.obrevel.model.ExchangeBean;
import com.obrevel.social_lib.wxutils.TencentUtil;
import app.util2.StringUtils;
import com.ff.common.app.AppConfig;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;
import com.tencent.tauth.Tencent;

public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener, ExchangeDetailView {

    View loadingView, netErrorView, successLay, failButton, failCauseLay, expressInfoLay, expressInfoWithoutContactLay, withdrawToBankLay
            , alipayLay, messageLay, couponLay, lotteryLay;

    ImageView iconView, expressIconView, bankIconView;

    TextView nameView, costView, timeView, nidView, stateView
            , failCauseView, lotteryTitleView
            , expressNameView, wuliuCodeView, receiveNameView, phoneView, addressView
            , bankNameView, bankAccountView, personNameView, personIdView, bankAreaView
            , alipayRealnameView, alipayAccountView, messageView
            , cardNoView, cardPwdView, lotteryResultView
    ;

    Button checkButton;

    ExchangeDetailPresenter presenter;

    AlertDialog confirmDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated by hand and kept in rootView because the share popup needs it
        // as an anchor.
        rootView = View.inflate(this, R.layout.activity_exchange_details, null);
        setContentView(rootView);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        successLay = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        failCauseLay = findViewById(R.id.fail_cause_lay);
        expressInfoLay = findViewById(R.id.express_info_lay);
        expressInfoWithoutContactLay = findViewById(R.id.express_info_without_contact_lay);
        withdrawToBankLay = findViewById(R.id.withdraw_to_bank_lay);
        alipayLay = findViewById(R.id.alipay_lay);
        couponLay = findViewById(R.id.coupon_lay);
        lotteryLay = findViewById(R.id.lottery_lay);
        messageLay = findViewById(R.id.message_lay);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        expressIconView = (ImageView) findViewById(R.id.express_icon_iv);
        bankIconView = (ImageView) findViewById(R.id.bank_icon_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        costView = (TextView) findViewById(R.id.cost_tv);
        timeView = (TextView) findViewById(R.id.tv_time);
        nidView = (TextView) findViewById(R.id.nid_tv);
        stateView = (TextView) findViewById(R.id.state_tv);
        failCauseView = (TextView) findViewById(R.id.fail_cause_tv);
        lotteryTitleView = (TextView) findViewById(R.id.lottery_title);
        expressNameView = (TextView) findViewById(R.id.express_name_tv);
        wuliuCodeView = (TextView) findViewById(R.id.wuliu_code_tv);
        receiveNameView = (TextView) findViewById(R.id.receive_name_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        addressView = (TextView) findViewById(R.id.address_tv);
        bankNameView = (TextView) findViewById(R.id.bank_name_tv);
        bankAccountView = (TextView) findViewById(R.id.bank_account_tv);
        personNameView = (TextView) findViewById(R.id.person_name_tv);
        personIdView = (TextView) findViewById(R.id.person_id_tv);
        bankAreaView = (TextView) findViewById(R.id.bank_area_tv);
        alipayRealnameView = (TextView) findViewById(R.id.alipay_realname_tv);
        alipayAccountView = (TextView) findViewById(R.id.alipay_account_tv);
        messageView = (TextView) findViewById(R.id.message_tv);
        cardNoView = (TextView) findViewById(R.id.card_no_tv);
        cardPwdView = (TextView) findViewById(R.id.card_pwd_tv);
        lotteryResultView = (TextView) findViewById(R.id.lottery_result_tv);
        checkButton = (Button) findViewById(R.id.check_btn);
        checkButton.setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        presenter = new ExchangeDetailPresenter(this);
        // This is the first load; the retry button repeats it with the same id.
        presenter.loadDetail(getDetailId());
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.check_btn:
                presenter.onCheckClick();
                break;
            case R.id.btn_share:
                // A new popup is created on each tap and shown at the bottom, anchored to
                // rootView.
                SharePopupWindow shareWindow = new SharePopupWindow(this);
                shareWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                break;
            // confirm_btn and cancel_btn exist only in the dialog built by showConfirmDialog,
            // which also assigns confirmDialog. These cases therefore arise only after that dialog
            // has been shown.
            case R.id.confirm_btn:
                // The dialog is dismissed first, so it is already closed whatever onDialogConfirm
                // does next.
                confirmDialog.dismiss();
                presenter.onDialogConfirm();
                break;
            case R.id.cancel_btn:
                confirmDialog.dismiss();
                break;
            case R.id.fail_btn:
                presenter.loadDetail(getDetailId());
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        successLay.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        successLay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        successLay.setVisibility(View.GONE);
    }

    @Override
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }

    public String getDetailId() {
        return getIntent().getExtras().getString("id");
    }

    @Override
    public void loadExchangeIcon(String icon) {
        ImageLoader.getInstance().
                loadIcon(ImageLoader.getPrefixedUrl(icon), iconView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
    }

    @Override
    public void setName(String name) {
        nameView.setText(name);
    }

    @Override
    public void setCost(String cost) {
        costView.setText(cost);
    }

    @Override
    public void setTime(String time) {
        timeView.setText(time);
    }

    @Override
    public void setState(String state) {
        stateView.setText(state);
    }

    @Override
    public void setNid(String nid) {
        nidView.setText(nid);
    }

    @Override
    public void showExpressInfo(ExchangeBean exchangeBean) {
        // With no tracking code the carrier row (name, code and icon) is hidden. Otherwise the
        // carrier name is looked up in ExpressCompanyMap by wuliu, and its icon is fetched from
        // the base URL. For example, wuliu "abc" loads static/images/express/abc.png.
        if(StringUtils.isEmpty(exchangeBean.wuliu_code)) {
            expressInfoWithoutContactLay.setVisibility(View.GONE);
        } else {
            expressNameView.setText(ExpressCompanyMap.expressNames.get(exchangeBean.wuliu));
            wuliuCodeView.setText(exchangeBean.wuliu_code);
            ImageLoader.getInstance().
                    loadIcon(AppConfig.getInstance().getBaseUrl() + "static/images/express/" + exchangeBean.wuliu + ".png", expressIconView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
            expressInfoWithoutContactLay.setVisibility(View.VISIBLE);
        }
        // The receiver's name, phone and address are shown whether or not a tracking code exists.
        expressInfoLay.setVisibility(View.VISIBLE);
        receiveNameView.setText(exchangeBean.name);
        phoneView.setText(exchangeBean.phone);
        addressView.setText(exchangeBean.address);
        setMessage(exchangeBean.message);
    }

    @Override
    public void showBankInfo(ExchangeBean exchangeBean) {
        withdrawToBankLay.setVisibility(View.VISIBLE);
        bankNameView.setText(exchangeBean.bank_type);
        personNameView.setText(exchangeBean.bank_name);
        // Each number goes to StringUtils.mask with 4 and its length minus 4, so four characters
        // at each end bound the range. A 16-character value gives 4 and 12.
        if (!StringUtils.isEmpty(exchangeBean.banknum)) {
            bankAccountView.setText(StringUtils.mask(exchangeBean.banknum, 4, exchangeBean.banknum.length() - 4));
        }
        if (!StringUtils.isEmpty(exchangeBean.sfz_code)) {
            personIdView.setText(StringUtils.mask(exchangeBean.sfz_code, 4, exchangeBean.sfz_code.length() - 4));
        }
        // Area and branch are joined with no separator.
        bankAreaView.setText(exchangeBean.area + exchangeBean.bank);
        // The icon path is built from bank_code: code "X" gives static/images/bank/X.png under the
        // configured base URL.
        ImageLoader.getInstance().
                loadIcon(AppConfig.getInstance().getBaseUrl() + "static/images/bank/" + exchangeBean.bank_code + ".png", bankIconView, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
        setMessage(exchangeBean.message);
    }

    @Override
    public void showAlipayInfo(ExchangeBean exchangeBean) {
        alipayLay.setVisibility(View.VISIBLE);
        alipayRealnameView.setText(exchangeBean.realname);
        alipayAccountView.setText(exchangeBean.zhifb);
        setMessage(exchangeBean.message);
    }

    @Override
    public void showNote(String note) {
        // showNote, showTip and showHint all write to the single message area, so the last
        // non-empty value is the one shown.
        setMessage(note);
    }

    @Override
    public void showTip(String tip) {
        setMessage(tip);
    }

    @Override
    public void showHint(String hint) {
        setMessage(hint);
    }

    @Override
    public void showCouponInfo(ExchangeBean exchangeBean, boolean isOpened) {
        couponLay.setVisibility(View.VISIBLE);
        // The presenter decides isOpened. Open shows the card number and password in full, closed
        // shows their masked forms, and the check button background switches between the open and
        // closed icons to match.
        if(isOpened) {
            //显示card no和pwd
            setCardNo(exchangeBean.recard);
            setCardPwd(exchangeBean.repwd);
            checkButton.setBackgroundResource(R.mipmap.public_user_open);
        } else {
            //显示*号
            setCardPwdMasked(exchangeBean.repwd);
            setCardNoMasked(exchangeBean.recard);
            checkButton.setBackgroundResource(R.mipmap.public_user_close);
        }
    }

    @Override
    public void showLotteryInfo(ExchangeBean exchangeBean) {
        lotteryLay.setVisibility(View.VISIBLE);
        // The heading is fixed in code; only the result text comes from the bean, through remsg.
        lotteryTitleView.setText("中奖信息：");
        lotteryResultView.setText(exchangeBean.remsg);
    }

    @Override
    public void setFailCause(String failCause) {
        // An empty cause hides the row, so a later call with no cause clears an earlier one.
        if(StringUtils.isEmpty(failCause)) {
            failCauseLay.setVisibility(View.GONE);
        } else {
            failCauseLay.setVisibility(View.VISIBLE);
            failCauseView.setText(failCause);
        }
    }

    @Override
    public void setMessage(String message) {
        // An empty message is ignored rather than hiding the area, so a message already shown
        // stays on screen.
        if(!StringUtils.isEmpty(message)) {
            messageLay.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }

    public void setCardNoMasked(String cardNo) {
        if(!StringUtils.isEmpty(cardNo)) {
            // mask receives 4 and the full length, so the first four characters fall outside the
            // range. The password setter below passes 0, which puts its whole length in range.
            cardNoView.setText(StringUtils.mask(cardNo, 4, cardNo.length()));
        }
    }

    public void setCardPwdMasked(String cardPwd) {
        if(!StringUtils.isEmpty(cardPwd)) {
            cardPwdView.setText(StringUtils.mask(cardPwd, 0, cardPwd.length()));
        }
    }

    public void setCardNo(String cardNo) {
        // Unlike the masked setters there is no empty check here, so an empty value clears the
        // field.
        cardNoView.setText(cardNo);
    }

    public void setCardPwd(String cardPwd) {
        cardPwdView.setText(cardPwd);
    }

    private View rootView;

    @Override
    public void showConfirmDialog(ExchangeBean exchangeBean) {
        // Each call builds a new dialog and overwrites the field that onClick and onDestroy use.
        // show() runs before setContentView so the custom layout replaces the default content.
        confirmDialog = new AlertDialog.Builder(this).create();
        confirmDialog.show();
        View view = View.inflate(this, R.layout.need_download_dialog, null);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        confirmDialog.setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing is dismissed so it does not outlive the activity.
        super.onDestroy();
        if(confirmDialog != null) {
            if(confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the Tencent SDK together with
        // TencentUtil.gIUiListener. This lets the SDK deliver the results of its own flows to that
        // listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, TencentUtil.gIUiListener);
    }
}
