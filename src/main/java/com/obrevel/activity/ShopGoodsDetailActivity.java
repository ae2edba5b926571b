/*
 * Shows one shop item's details, lets the user buy it through two bottom dialogs, and puts the
 * item's data on screen when the presenter calls back through the GoodsDetailView methods.
 * onCreate binds the views and asks the presenter to load the item whose id came in the launch
 * intent. The presenter then switches between loading, error and content states and fills each
 * section. The buy flow uses one shared dialog: showConfirmInfoDialog creates it and collects
 * order details, then showConfirmBuyDialog swaps in a password form on the same dialog, so it must
 * come second. One click listener serves both the activity layout and every view inflated into the
 * dialog.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.ff.common.custom_view.AutoAdjustHeightImageView;
import com.obrevel.e.UrlConfig;
import com.obrevel.h.ShopGoodsDetailPresenter;
import com.obrevel.i.GoodsDetailView;
import com.obrevel.model.ReceiveAddressItem;
import com.obrevel.model.ShopGoodsBean;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;
import app.util2.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopGoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsDetailView {
    /**
     * Section containers toggled by the presenter's show/hide callbacks; failBtn and experienceBtn
     * also take clicks.
     */
    View loadingView, netErrView, successLayout, failBtn, freeIcon, instructionLayout, validityLayout, dispatchInfoLayout,
            goodsDetailsLayout, balanceNotEnoughLayout, balanceEnoughLayout, experienceBtn, bottomLayout;
    LinearLayout goodsPicsLayout;

    ImageView topImage;
    TextView nameText, newPriceText, leftCountText, buyCountText, introText, instructionText, validityText, dispatchInfoText;
    Button inviteBtn;

    /**
     * Created on first showProgress and reused afterwards.
     */
    ProgressDialog progressDialog;
    /**
     * Created only by showConfirmInfoDialog; showConfirmBuyDialog, the close button and onDestroy
     * all use this same instance.
     */
    AlertDialog dialog;
    /**
     * These fields exist only after a confirm dialog has been inflated, and the fill and getter
     * methods read them directly. The first four come from the order-info dialog, passwordEt from
     * the buy dialog.
     */
    EditText receiveAddressEt, alipayAccountEt, bankAccountEt, messageEt, passwordEt;
    Button passwordToggleBtn;

    ShopGoodsDetailPresenter presenter;
    /**
     * Set only by fillReceiveAddress; stays null until an address item has been applied.
     */
    String selectedAddressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_detail);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrView = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failBtn = findViewById(R.id.fail_btn); failBtn.setOnClickListener(this);
        freeIcon = findViewById(R.id.mall_list_free_iv);
        instructionLayout = findViewById(R.id.instruction_lay);
        validityLayout = findViewById(R.id.validity_lay);
        dispatchInfoLayout = findViewById(R.id.dispatch_info_lay);
        goodsDetailsLayout = findViewById(R.id.goods_details_lay);
        balanceNotEnoughLayout = findViewById(R.id.balance_not_enough_lay);
        balanceEnoughLayout = findViewById(R.id.balance_enough_lay);
        goodsPicsLayout = (LinearLayout) findViewById(R.id.goods_details_pics_lay);
        topImage = (ImageView) findViewById(R.id.top_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        newPriceText = (TextView) findViewById(R.id.newprice_tv);
        leftCountText = (TextView) findViewById(R.id.left_count_tv);
        buyCountText = (TextView) findViewById(R.id.buy_count_tv);
        introText = (TextView) findViewById(R.id.intro_tv);
        instructionText = (TextView) findViewById(R.id.instruction_tv);
        validityText = (TextView) findViewById(R.id.validity_tv);
        dispatchInfoText = (TextView) findViewById(R.id.dispatch_info_tv);
        findViewById(R.id.check_make_money_strategy_btn).setOnClickListener(this);
        inviteBtn = (Button) findViewById(R.id.invite_btn); inviteBtn.setOnClickListener(this);
        findViewById(R.id.buy_btn).setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottom_lay);
        experienceBtn = findViewById(R.id.experience_btn); experienceBtn.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_right_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        presenter = new ShopGoodsDetailPresenter(this);
        // The item id comes from the "id" extra, so the launching intent must carry it.
        presenter.loadGoodsDetail(getGoodsId());
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the activity layout and from views inside the dialog, since both
        // register this activity as their listener.
        switch (v.getId()) {
            case R.id.maintab_activity_head_right_btn://重新加载
                // Reloads only while content is showing; while loading or after an error this
                // button does nothing, and fail_btn is used instead.
                if (successLayout.getVisibility() == View.VISIBLE) {
                    presenter.loadGoodsDetail(getGoodsId());
                }
                break;
            case R.id.maintab_activity_head_left_btn://返回
                finish();
                break;
            case R.id.fail_btn://重新加载
                presenter.loadGoodsDetail(getGoodsId());
                break;
            case R.id.experience_btn://前往体验
                // The URL is the tag that showBalanceEnough stored; this button only carries it
                // when a non-empty experience URL was given.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                startActivity(intent);
                break;
            case R.id.invite_btn://前往邀请
                startActivity(InviteActivity.getLaunchIntent(this, "notmaintabactivity"));
                break;
            case R.id.buy_btn://点击购买
                presenter.onBuyClicked();
                break;
            case R.id.submit_order_btn://确认订单
                presenter.submitOrder();
                break;
            case R.id.submit_buy_btn://确认购买
                // Reads passwordEt, which exists only once showConfirmBuyDialog has inflated the
                // buy view.
                presenter.submitBuy(getPassword());
                break;
            case R.id.check_make_money_strategy_btn:
                Intent myIntent = MyWebview.createIntent(this, UrlConfig.getMakeMoneyStrategyUrl(), "normaltype");
                startActivity(myIntent);
                break;
            case R.id.close_icon1://关闭键
                // Closes the shared dialog whichever form it currently holds.
                dialog.dismiss();
                break;
            case R.id.receive_address_et://点击选择收货地址
            // Both the address field and its row open the address list in choose mode. The pick
            // comes back in onActivityResult, which switches on the result code, not on this
            // request code 1.
            case R.id.layout_withdraw_password:
                Intent tempIntent = new Intent(this, ReceiveAddressActivity.class);
                tempIntent.putExtra("ISCHOOSEMODE", true);
                startActivityForResult(tempIntent, 1);
                break;
            case R.id.alipay_account_lay:
                // This row only gets a listener when no account is set. The check still guards a
                // click made after the account was set from the add screen.
                if (!UserInfo.getUserInfo().hasSetAlipay()) {
                    startActivityForResult(new Intent(this, AddAlipayActivity.class), 1);
                }
                break;
            case R.id.layout_wx_account:
                if (!UserInfo.getUserInfo().hasSetBankAccount()) {
                    startActivityForResult(new Intent(this, AddBankCardActivity.class), 1);
                }
                break;
            case R.id.userpwd_btn:
                // Compares the whole input type to the visible-password value. After masking, the
                // type is CLASS_TEXT plus VARIATION_PASSWORD, so the next click takes the else
                // branch and unmasks again.
                if (passwordEt.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleBtn.setBackgroundResource(R.mipmap.login_close);
                } else {
                    passwordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggleBtn.setBackgroundResource(R.mipmap.login_open);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                passwordEt.setSelection(passwordEt.getText().length());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode alone, because every launch from this screen uses request code 1.
        // Each case refills a field that lives inside the order-info dialog.
        switch (resultCode) {
            case 20151014://返回银行卡信息
                fillBankAccount();
                break;
            case 20151015://返回支付宝信息
                fillAlipayAccount();
                break;
            case 20151016://返回收货地址信息
                // The address screen must return an "id" extra. That id is looked up in the user's
                // saved addresses, and a null item leaves the field unchanged.
                Bundle bundle = data.getExtras();
                String id = bundle.getString("id");
                ReceiveAddressItem addressItem = UserInfo.getUserInfo().getReceiveAddress().getTargetItem(id);
                fillReceiveAddress(addressItem);
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        netErrView.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        // The bottom bar goes with the content section: hidden while loading or on error, shown
        // with content.
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        netErrView.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        netErrView.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        // Built once and made non-cancelable, so the back key cannot dismiss it; only hideProgress
        // closes it.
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

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleBuySuccess(Bundle bundle) {
        showToast("购买成功");
        // The "type" extra picks the next screen: "exchange_detail" opens the detail page with
        // "param" as its id, "web" opens "param" as a URL, and any other value, null included,
        // opens the exchange list.
        String action = bundle.getString("type");
        String param = bundle.getString("param");
        if ("exchange_detail".equals(action)) {//跳转到兑换详情
            Intent intent = new Intent(this, ExchangeDetailsActivity.class);
            intent.putExtra("id", param);
            startActivity(intent);
        } else if ("web".equals(action)) {
            startActivity(MyWebview.createIntent(this, param, "normaltype"));
        } else {//跳转到兑换页
            startActivity(new Intent(this, ExchangeActivity.class));
        }
        // The detail screen always closes after a purchase, whichever screen was opened.
        finish();
    }

    public String getGoodsId() {
        return getIntent().getExtras().getString("id");
    }

    @Override
    public void loadTopImage(String url) {
        ImageLoader.getInstance().displayImage(ImageLoader.formatUrl(url), topImage, ImageLoader.defaultImage, ImageLoader.defaultImage,false);
    }

    @Override
    public void setGoodsName(String name) {
        nameText.setText(name);
    }

    @Override
    public void setNewPrice(String newPrice) {
        newPriceText.setText(newPrice);
    }

    @Override
    public void setFreeIconVisible(boolean off) {
        // A true argument shows the free badge and false removes it from the layout.
        if (off) {
            freeIcon.setVisibility(View.VISIBLE);
        } else {
            freeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLeftCount(String leftCount) {
        leftCountText.setText(leftCount);
    }

    @Override
    public void setBuyCount(String buyCount) {
        buyCountText.setText(buyCount);
    }

    @Override
    public void setIntro(String intro) {
        introText.setText(intro);
    }

    @Override
    public void hideDispatchInfo() {
        dispatchInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideInstruction() {
        instructionLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideValidity() {
        validityLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideGoodsDetails() {
        goodsDetailsLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDispatchInfo(String info) {
        dispatchInfoLayout.setVisibility(View.VISIBLE);
        dispatchInfoText.setText(info);
    }

    @Override
    public void showInstruction(String instruction) {
        instructionLayout.setVisibility(View.VISIBLE);
        instructionText.setText(instruction);
    }

    @Override
    public void showValidity(String validity) {
        validityLayout.setVisibility(View.VISIBLE);
        validityText.setText(validity);
    }

    @Override
    public void showGoodsPics(List<HashMap<String, String>> picList) {
        goodsDetailsLayout.setVisibility(View.VISIBLE);
        // Clears pictures from any earlier load, so reloading does not add them twice.
        goodsPicsLayout.removeAllViews();
        // Each map's "file" entry is the image URL. The view is added to the layout before loading
        // starts, one auto-height image per picture in list order.
        for (Map<String, String> map : picList) {
            String url = map.get("file");
            AutoAdjustHeightImageView imageView = new AutoAdjustHeightImageView(this, null);
            goodsPicsLayout.addView(imageView);
            ImageLoader.getInstance().displayImage(ImageLoader.formatUrl(url), imageView, ImageLoader.defaultImage, ImageLoader.defaultImage,false);
        }
    }

    @Override
    public void showBalanceNotEnough() {
        balanceNotEnoughLayout.setVisibility(View.VISIBLE);
        balanceEnoughLayout.setVisibility(View.GONE);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
        // Uses the "invite_money" value from default shared preferences when present. For example,
        // "5" gives a button text offering 5 yuan; if it is absent, the button shows a generic
        // invite text.
        String inviteMoney = preferences.getString("invite_money", null);
        if (inviteMoney != null) {
            inviteBtn.setText("邀请好友立赚" + inviteMoney + "元");
        } else {
            inviteBtn.setText("前往邀请好友赚钱");
        }
    }

    @Override
    public void showBalanceEnough(String experienceUrl) {
        balanceNotEnoughLayout.setVisibility(View.GONE);
        balanceEnoughLayout.setVisibility(View.VISIBLE);
        // An empty or null URL hides the experience button. Otherwise the URL is stored as its tag
        // for the click handler.
        if (StringUtils.isEmpty(experienceUrl)) {
            experienceBtn.setVisibility(View.GONE);
        } else {
            experienceBtn.setTag(experienceUrl);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showConfirmInfoDialog(ShopGoodsBean item) {
        // The dialog is shown before setContentView, so the custom view replaces the default
        // AlertDialog content inside an already created window.
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置Dialog显示在界面的下方
        dialog.show();
        View view = View.inflate(this, R.layout.show_confirm_information_view, null);

        // The close and submit buttons inside the dialog go to this activity's onClick, like the
        // other inflated views below.
        view.findViewById(R.id.close_icon1).setOnClickListener(this);
        view.findViewById(R.id.submit_order_btn).setOnClickListener(this);

        View receiveAddressLay = view.findViewById(R.id.layout_withdraw_password);
        View alipayAccountLayout = view.findViewById(R.id.alipay_account_lay);
        View bankAccountLayout = view.findViewById(R.id.layout_wx_account);
        receiveAddressEt = (EditText) view.findViewById(R.id.receive_address_et);
        receiveAddressEt.setOnClickListener(this);
        alipayAccountEt = (EditText) view.findViewById(R.id.alipay_account_et);
        bankAccountEt = (EditText) view.findViewById(R.id.bank_account_et);
        messageEt = (EditText) view.findViewById(R.id.message_et);

        // Local view found inside the dialog layout; it hides the field of the same name that
        // shows the price on the page.
        TextView newPriceText = (TextView) view.findViewById(R.id.newprice_tv);
        TextView balanceText = (TextView) view.findViewById(R.id.balance_tv);
        newPriceText.setText(item.newprice);
        balanceText.setText(UserInfo.getUserInfo().getBalance());

        // Only the first matching slug check applies. The bank and alipay branches prefill a saved
        // account or make the row clickable to add one. The phone and QB branches only change the
        // message hint, and the real-object branch shows the address row with the default address.
        // A slug that matches none shows no extra field.
        if (ShopGoodsBean.isWithdrawToBank(item.slug)) {//提现至银行账户
            bankAccountLayout.setVisibility(View.VISIBLE);
            if (UserInfo.getUserInfo().hasSetBankAccount()) {
                fillBankAccount();
            } else {
                bankAccountLayout.setOnClickListener(this);
            }
        } else if (ShopGoodsBean.isWithdrawToAlipay(item.slug)) {//提现至支付宝账户
            alipayAccountLayout.setVisibility(View.VISIBLE);
            if (UserInfo.getUserInfo().hasSetAlipay()) {
                fillAlipayAccount();
            } else {
                alipayAccountLayout.setOnClickListener(this);
            }
        } else if (ShopGoodsBean.isTelephoneCharge(item.slug) || ShopGoodsBean.isTelephoneTrafficCharge(item.slug)) {//话费充值
            messageEt.setHint("请填写充值手机号码");
        } else if (ShopGoodsBean.isQBCharge(item.slug)) {//Q币充值
            messageEt.setHint("请填写充值QQ号码");
        } else if (ShopGoodsBean.isRealObject(item.slug)) {//购买实际物品
            receiveAddressLay.setVisibility(View.VISIBLE);
            receiveAddressLay.setOnClickListener(this);
            fillReceiveAddress(UserInfo.getUserInfo().getReceiveAddress().getDefaultAddressItem());
        }

        // Full screen width by 400 dp, anchored at the bottom by the earlier setGravity.
        dialog.setContentView(view, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), MyApp.getInstance().dpToPx(400)));
        // Clearing this flag lets the dialog's EditTexts bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void showConfirmBuyDialog() {
        // Replaces the content of the dialog that showConfirmInfoDialog created, so it depends on
        // that call having run first.
        View view = View.inflate(this, R.layout.show_confirm_buy_view, null);

        view.findViewById(R.id.close_icon1).setOnClickListener(this);
        view.findViewById(R.id.submit_buy_btn).setOnClickListener(this);

        passwordEt = (EditText) view.findViewById(R.id.userpwd);
        passwordToggleBtn = (Button) view.findViewById(R.id.userpwd_btn);
        passwordToggleBtn.setOnClickListener(this);

        dialog.setContentView(view, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), MyApp.getInstance().dpToPx(400)));
        // Also clears NOT_FOCUSABLE so the password field can take focus, and the next line asks
        // for the keyboard to open at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void fillBankAccount() {
        bankAccountEt.setText(UserInfo.getUserInfo().getBank_account_num());
    }

    public void fillAlipayAccount() {
        alipayAccountEt.setText(UserInfo.getUserInfo().getZhifb());
    }

    /**
     * A null item, such as a user with no default address, leaves both the field and
     * selectedAddressId unchanged. Otherwise the text is province and city run together, then a
     * space and the name.
     */
    public void fillReceiveAddress(ReceiveAddressItem item) {
        if (item != null) {
            selectedAddressId = item.getId();
            receiveAddressEt.setText(item.getProvince() + item.getCity() + " " + item.getName());
        }
    }

    @Override
    public String getBankAccount() {
        return bankAccountEt.getText().toString();
    }

    @Override
    public String getAlipayAccount() {
        return alipayAccountEt.getText().toString();
    }

    @Override
    public String getReceiveAddress() {
        return receiveAddressEt.getText().toString();
    }

    @Override
    public String getAddressId() {
        return selectedAddressId;
    }

    public String getPassword() {
        return passwordEt.getText().toString();
    }

    @Override
    public String getMessage() {
        return messageEt.getText().toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the destroyed activity's
        // window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
