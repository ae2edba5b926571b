/*
 * Drives the screen for withdrawing cash, or exchanging gold, to a linked WX account, and renders
 * whatever state WithdrawPresenter reports after each load. The presenter calls back into the
 * public show*, set* and reset* methods, and reads its own model for the balance, coupon list,
 * unavailable message and lottery-dialog data. The screen shares one bottom container and one
 * submit button among all of its states. Each state method empties the container, inserts its own
 * layout and rebinds the button, so the last state method called decides what the button does.
 * Amount buttons use single selection through lastSelected, and getAmount reads the selection when
 * a withdraw is submitted. A lottery float view and dialog sit on top of this flow, and they
 * mutate the presenter's shared WithdrawDialog model in place.
 */
package com.obrevel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrevel.R;
import com.obrevel.bind_phone.BindPhoneActivity;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.TransferOutRadioBtn;
import com.obrevel.customerview.TransferOutRadioBtn2;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.ExchangeSuccessActivity;
import com.obrevel.gold_box.GoldBoxExchangeResultBean;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.CouponBean;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.TransferOutQuantityBean;
import com.obrevel.mvp_model_impl.TransferOutToWXModel;
import com.obrevel.upload_id_card.BindIDCardActivity;
import com.obrevel.upload_id_card.UploadIDCardActivity;
import com.obrevel.withdraw_lottery.SudokuLotteryView;
import com.obrevel.withdraw_lottery.WithdrawLotteryResultBean;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

import app.AppEnvironmentHolder;
import app.presenter.WithdrawPresenter;
import app.util2.CommonDialog;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.util3.CustomerServiceLauncher;
import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;

import analytics.EmptyActionCallback;
import analytics.EventTracker;

import common.CountDownCallback;

import dialog.finish.FinishDialogHelper;

import resource.RawResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class TransferOutToWXActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Countdown inside the floating lottery view; the withdraw dialog uses a separate local
     * countdown view with the same name.
     */
    public CountDownTextView tv_countdown;

    public TextView tv_float_view_amount;
    /**
     * Waiting dialog, created lazily on the first showWaitingDialog and reused after that.
     */
    public ProgressDialog pd;
    public GifView2 gif_top;
    public GifView2 view_gif;

    /**
     * The fields annotated with BindView are filled by ButterKnife.bind in onCreate; the remaining
     * fields are looked up by hand with findViewById.
     */
    @BindView(R.id.tv_coupon_amount)
    public TextView tv_coupon_amount;
    @BindView(R.id.layout_coupon1)
    public View layout_coupon1;
    @BindView(R.id.layout_coupon2)
    public View layout_coupon2;
    @BindView(R.id.tv_actually_pay)
    public TextView tv_actually_pay;

    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;

    public TransferOutRadioBtn layout_radio_btn_9;
    public TransferOutRadioBtn2 layout_radio_btn_100;
    public TransferOutRadioBtn2 layout_radio_btn_50;
    public TransferOutRadioBtn2 layout_radio_btn_30;
    /**
     * Currently selected amount button, across both the nine cash buttons and the three gold
     * buttons; null until the first selection, which makes getAmount return null.
     */
    public View lastSelected;
    public TextView tv_wx_nickname;
    public EditText et_withdraw_password;
    public EditText et_name;
    public TextView tv_withdraw_password;
    public TextView tv_fee;
    public TextView tv_gold;
    public TextView tv_gold_hint;
    public TextView tv_insufficient;
    public TextView tv_id_card_info;
    /**
     * Created in onCreate before the amount buttons, because each button is given this presenter;
     * the screen reads presenter.model directly throughout.
     */
    public WithdrawPresenter presenter;
    public TextView tv_balance;
    public View layout_unavailable_time_limited;
    public View layout_row3;
    public View layout_insufficient;
    public View layout_sufficient_available;
    public View layout_real_name_password;
    public View btn_set_withdraw_password;
    public View layout_id_card;
    public View layout_server_unavailable;
    public View iv_unavailable_time_limited;
    public TextView tv_once_day_hint;
    public TransferOutRadioBtn layout_radio_btn_1;
    public TransferOutRadioBtn layout_radio_btn_2;
    public TransferOutRadioBtn layout_radio_btn_3;
    public TransferOutRadioBtn layout_radio_btn_4;
    public TransferOutRadioBtn layout_radio_btn_5;
    public TextView tv_time_limited_info;
    @BindView(R.id.tv_server_unavailable_hint)
    public TextView tv_server_unavailable_hint;
    public View layout_default;
    public View layout_bind_wx;
    public TransferOutRadioBtn layout_radio_btn_6;
    public TransferOutRadioBtn layout_radio_btn_7;
    public TransferOutRadioBtn layout_radio_btn_8;
    /**
     * Single submit button shared by every bottom state; each state method replaces its text and
     * click listener.
     */
    public Button btn_bottom_submit;
    public View layout_purchase_vip;
    public View layout_bottom;
    /**
     * Slot that holds exactly one state layout at a time (insufficient, sufficient, bind official
     * account, server unavailable, ID card or time limited).
     */
    public ViewGroup layout_container_bottom;
    public View layout_withdraw_float_view;
    /**
     * The withdraw dialog that is open now, kept so that opening a new one first dismisses the old
     * one.
     */
    public AlertDialog dialog_withdraw;
    public View layout_bind_wx_official;
    public View fail_btn;

    /**
     * Builds the launch intent and marks it with is_normal_launch set to "true"; onCreate and the
     * back button treat any launch without that extra as a shortcut launch.
     */
    public static Intent getLauncher(Context context, String type) {
        Intent intent = new Intent(context, TransferOutToWXActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("is_normal_launch", "true");
        return intent;
    }

    /**
     * Starts the screen with the given type; a type of "gold" switches isGoldType on.
     */
    public static void launch(Context context, String type) {
        Intent intent = getLauncher(context, type);
        context.startActivity(intent);
    }

    /**
     * Launches with an empty type, so isGoldType returns false and the screen runs in cash mode.
     */
    public static void launch(Context context) {
        launch(context, "");
    }

    /**
     * True only when the launch intent's type extra equals "gold"; a missing extra gives false.
     */
    public boolean isGoldType() {
        return "gold".equals(getIntent().getStringExtra("type"));
    }

    /**
     * Inflates the layout and wires every view, then sets the initial visibility. Loading data is
     * left to onResume, which runs after this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_out_to_wx);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        // Must run after setContentView, because it fills the BindView fields and wires the
        // OnClick for selectCoupon from the inflated layout.
        ButterKnife.bind(this);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_wx_nickname = (TextView) findViewById(R.id.tv_wx_nickname);
        et_withdraw_password = (EditText) findViewById(R.id.et_withdraw_password);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_withdraw_password = (TextView) findViewById(R.id.tv_withdraw_password);
        tv_float_view_amount = (TextView) findViewById(R.id.tv_float_view_amount);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        gif_top = (GifView2) findViewById(R.id.gif_top);
        tv_gold_hint = (TextView) findViewById(R.id.tv_gold_hint);
        tv_insufficient = (TextView) findViewById(R.id.tv_insufficient);
        layout_row3 = findViewById(R.id.layout_row3);
        layout_withdraw_float_view = findViewById(R.id.layout_withdraw_float_view);
        layout_withdraw_float_view.setOnClickListener(this);
        tv_countdown = findViewById(R.id.tv_countdown);
        view_gif = findViewById(R.id.view_gif);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        layout_real_name_password = findViewById(R.id.layout_real_name_password);
        btn_set_withdraw_password = findViewById(R.id.btn_set_withdraw_password);
        btn_set_withdraw_password.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        findViewById(R.id.btn_wx_bind_bankcard_guide).setOnClickListener(this);

        // The presenter has to exist before the amount buttons below, since each button receives
        // it through setPresenter.
        presenter = new WithdrawPresenter(this);
        // The nine cash buttons and three gold buttons each get this activity as click listener
        // and view, plus the presenter; all twelve are handled by the same onClick case.
        layout_radio_btn_1 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_1);
        layout_radio_btn_1.setOnClickListener(this);
        layout_radio_btn_1.setiView(this);
        layout_radio_btn_1.setPresenter(presenter);

        layout_radio_btn_2 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_2);
        layout_radio_btn_2.setOnClickListener(this);
        layout_radio_btn_2.setiView(this);
        layout_radio_btn_2.setPresenter(presenter);

        layout_radio_btn_3 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_3);
        layout_radio_btn_3.setOnClickListener(this);
        layout_radio_btn_3.setiView(this);
        layout_radio_btn_3.setPresenter(presenter);

        layout_radio_btn_4 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_4);
        layout_radio_btn_4.setOnClickListener(this);
        layout_radio_btn_4.setiView(this);
        layout_radio_btn_4.setPresenter(presenter);

        layout_radio_btn_5 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_5);
        layout_radio_btn_5.setOnClickListener(this);
        layout_radio_btn_5.setiView(this);
        layout_radio_btn_5.setPresenter(presenter);

        layout_radio_btn_6 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_6);
        layout_radio_btn_6.setOnClickListener(this);
        layout_radio_btn_6.setiView(this);
        layout_radio_btn_6.setPresenter(presenter);

        layout_radio_btn_7 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_7);
        layout_radio_btn_7.setOnClickListener(this);
        layout_radio_btn_7.setiView(this);
        layout_radio_btn_7.setPresenter(presenter);

        layout_radio_btn_8 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_8);
        layout_radio_btn_8.setOnClickListener(this);
        layout_radio_btn_8.setiView(this);
        layout_radio_btn_8.setPresenter(presenter);

        layout_radio_btn_9 = (TransferOutRadioBtn) findViewById(R.id.layout_radio_btn_9);
        layout_radio_btn_9.setOnClickListener(this);
        layout_radio_btn_9.setiView(this);
        layout_radio_btn_9.setPresenter(presenter);

        layout_radio_btn_30 = (TransferOutRadioBtn2) findViewById(R.id.layout_radio_btn_30);
        layout_radio_btn_30.setOnClickListener(this);
        layout_radio_btn_30.setiView(this);
        layout_radio_btn_30.setPresenter(presenter);

        layout_radio_btn_50 = (TransferOutRadioBtn2) findViewById(R.id.layout_radio_btn_50);
        layout_radio_btn_50.setOnClickListener(this);
        layout_radio_btn_50.setiView(this);
        layout_radio_btn_50.setPresenter(presenter);

        layout_radio_btn_100 = (TransferOutRadioBtn2) findViewById(R.id.layout_radio_btn_100);
        layout_radio_btn_100.setOnClickListener(this);
        layout_radio_btn_100.setiView(this);
        layout_radio_btn_100.setPresenter(presenter);

        btn_bottom_submit = (Button) findViewById(R.id.btn_bottom_submit);
        layout_bottom = findViewById(R.id.layout_bottom);
        layout_purchase_vip = findViewById(R.id.layout_purchase_vip);
        layout_purchase_vip.setOnClickListener(this);

        tv_id_card_info = (TextView) findViewById(R.id.tv_id_card_info);
        tv_once_day_hint = (TextView) findViewById(R.id.tv_once_day_hint);
        layout_default = findViewById(R.id.layout_default);
        // Every state layout is made visible here once; which one actually appears is decided by
        // what gets added to layout_container_bottom later.
        layout_default.setVisibility(View.VISIBLE);
        layout_bind_wx = findViewById(R.id.layout_bind_wx);
        layout_bind_wx.setVisibility(View.GONE);
        layout_bind_wx.setOnClickListener(this);
        tv_once_day_hint.setVisibility(View.VISIBLE);
        layout_sufficient_available = findViewById(R.id.layout_sufficient_available);
        layout_sufficient_available.setVisibility(View.VISIBLE);
        layout_id_card = findViewById(R.id.layout_id_card);
        layout_id_card.setVisibility(View.VISIBLE);
        iv_unavailable_time_limited = findViewById(R.id.iv_unavailable_time_limited);
        layout_unavailable_time_limited = findViewById(R.id.layout_unavailable_time_limited);
        layout_unavailable_time_limited.setVisibility(View.VISIBLE);
        tv_time_limited_info = (TextView) findViewById(R.id.tv_time_limited_info);
        layout_insufficient = findViewById(R.id.layout_insufficient);
        layout_insufficient.setVisibility(View.VISIBLE);
        layout_server_unavailable = findViewById(R.id.layout_server_unavailable);
        layout_server_unavailable.setVisibility(View.VISIBLE);
        layout_bind_wx_official = findViewById(R.id.layout_bind_wx_official);
        layout_bind_wx_official.setVisibility(View.VISIBLE);
        layout_container_bottom = (ViewGroup) findViewById(R.id.layout_container_bottom);
        // Empties the slot so that each state method can add its layout freely; addView throws
        // IllegalStateException for a view that still has a parent, which is why every state
        // method removes all views first.
        layout_container_bottom.removeAllViews();
        // Shows the cached balance right away, skipping it when there is no user or no balance,
        // until the presenter's load replaces it.
        if (UserInfo.getUserInfo() != null) {
            if (UserInfo.getUserInfo().getBalance() != null) {
                tv_balance.setText(UserInfo.getUserInfo().getBalance());
            }
        }
        // Records one analytics event for each entry into the screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "进入页面");
        EventTracker.trackEventWithParams("transfer_out_to_wx_activity", map);
        try {
            // Launches without is_normal_launch set to "true" are logged and tracked as shortcut
            // opens; the try block keeps an error in this logging from stopping onCreate.
            if ("true".equals(getIntent().getStringExtra("is_normal_launch"))) {
                LogUtils2.logInfo("normal.open: TransferOutToWXActivity");
            } else {
                LogUtils2.logInfo("Shortcut.open: TransferOutToWXActivity");
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("type", "未提现快捷");
                EventTracker.trackEventWithParams("shortcut_click", map2);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reloads the page on every resume, so changes made in the screens opened from here (password,
     * phone, ID card, official account) show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadWithdrawPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the coupon picker started by selectCoupon with request code 110 matters, and only
        // when it returns result code 110; it hands back the chosen CouponBean and the withdraw
        // amount, which are then shown through resetCouponUI.
        if (requestCode == 110 && resultCode == 110) {
            resetCouponUI((CouponBean) data.getParcelableExtra("couponBean"), data.getDoubleExtra("amount", 0.0));
        }
    }

    /**
     * One click handler for the header buttons, the amount buttons, the bind row and the float
     * view, dispatched on view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                // FinishDialogHelper may take over the back press with its own dialog, and in that
                // case the screen stays open.
                if (FinishDialogHelper.shouldShowDialog()) {
                    FinishDialogHelper.showDialog(this);
                    return;
                }
                // After a shortcut launch there may be no main screen underneath, so page 0 of
                // MainTabActivity is opened before finishing.
                if ("true".equals(getIntent().getStringExtra("is_normal_launch"))) {
                    LogUtils2.logInfo("[finish]normal.open: TransferOutToWXActivity");
                } else {
                    LogUtils2.logInfo("[finish]Shortcut.open: TransferOutToWXActivity");
                    try {
                        Intent intent = new Intent(this, MainTabActivity.class);
                        intent.putExtra("currentPage", 0);
                        startActivity(intent);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                finish();
                break;
            case R.id.fail_btn://重新加载
                presenter.loadWithdrawPage();
                break;
            case R.id.btn_contact_official:
                ScreenshotTaskDetailsActivity.openContactOfficialDialog(this);
                break;
            case R.id.btn_set_withdraw_password:
                // Three-way route: with a password already set it goes to the change-password
                // choices; with no mobile bound it sends the user to bind a phone first; otherwise
                // it opens the set-password screen.
                if (UserInfo.getUserInfo().hasSettledWithdrawPassword()) {
                    startActivity(new Intent(this, ChangeWithdrawPasswordWaysActivity.class));
                    break;
                }
                if (StringUtils.isEmpty(UserInfo.getUserInfo().getMobile())) {
                    BindPhoneActivity.launch(this, true);
                    break;
                }
                startActivity(new Intent(this, SetWithdrawPasswordActivity.class));
                break;
            // Single selection: the previous button is deselected before the clicked one is
            // selected. setTransferOutAmounts and setTransferOutAmountsGold call performClick on
            // lastSelected to apply the selection again after the data is refreshed.
            case R.id.layout_radio_btn_1:
            case R.id.layout_radio_btn_2:
            case R.id.layout_radio_btn_3:
            case R.id.layout_radio_btn_4:
            case R.id.layout_radio_btn_5:
            case R.id.layout_radio_btn_6:
            case R.id.layout_radio_btn_7:
            case R.id.layout_radio_btn_8:
            case R.id.layout_radio_btn_9:
            case R.id.layout_radio_btn_30:
            case R.id.layout_radio_btn_50:
            case R.id.layout_radio_btn_100:
                if (lastSelected != null) {
                    lastSelected.setSelected(false);
                }
                lastSelected = v;
                lastSelected.setSelected(true);
                break;
            case R.id.layout_purchase_vip:
                new HomeEntryBean("gold_box_vip").launch(this);
                break;
            case R.id.btn_head_layout_right:
                WithdrawRecordActivity.launch(this, "0");
                break;
            case R.id.btn_wx_bind_bankcard_guide:

                showGuideDialog();
                break;
            case R.id.layout_bind_wx: {
                // When a real name is already on file, the user confirms that the WX account they
                // authorize carries that name; without a real name, authorization starts straight
                // away.
                if (UserInfo.getUserInfo().haveWXRealName()) {
                    CommonDialog commonDialog = new CommonDialog(TransferOutToWXActivity.this);
                    // The first character of the name is replaced by an asterisk and the length
                    // stays the same, e.g. a 3-letter name "ABC" becomes "*BC".
                    String wxRealName = "*" + UserInfo.getUserInfo().getWX_realName().substring(1);
                    SpannableString message = new SpannableString("授权微信也请用" + wxRealName + "实名认证的微信授权，否则会影响提现。");
                    // The prefix is 7 characters long, so with "*BC" the spans are grey over 0 to
                    // 7, orange over 7 to 10 (the masked name) and grey from 10 to the end.
                    message.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                    message.setSpan(new ForegroundColorSpan(Color.parseColor("#F9A61A")), 7, wxRealName.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                    message.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 7 + wxRealName.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                    commonDialog.setTitleText("授权须知")
                            .setSubTitle(message)
                            .setCancelButton("取消授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                }
                            })
                            .setConfirmButton("确认授权", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    commonDialog.dismiss();
                                    bindWx();
                                }
                            }).show();
                    break;
                }
                bindWx();
            }
            break;
            case R.id.layout_withdraw_float_view: {
                // Reopens the lottery dialog from the model shared with resetWithdrawDialog, which
                // may have been updated by a previous spin.
                showWithdrawDialog(presenter.model.withdrawDialog);
            }
            break;
        }
    }

    /**
     * Returns the amount of the selected button as a string, or null when nothing is selected; the
     * selected button's tag must be a TransferOutQuantityBean or the cast fails.
     */
    public String getAmount() {
        if (lastSelected != null) {
            return "" + ((TransferOutQuantityBean) lastSelected.getTag()).amount;
        }
        return null;
    }

    /**
     * Shows a four-page guide in a pager, with a radio group that follows the current page.
     */
    private void showGuideDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView because AlertDialog sets up its own content when it
        // is first shown, and that would replace a view set earlier.
        dialog.show();
        View dialog_container = View.inflate(this, R.layout.dialog_guide_transfer_out_to_wx, null);
        dialog_container.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // All four pages are inflated up front and kept in a list; the adapter adds and removes
        // these same view instances rather than building new ones.
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View view = View.inflate(this, R.layout.dialog_guide_transfer_out_to_wx_vp_item_lay, null);
            TextView ff = view.findViewById(R.id.ff);
            ImageView iv = view.findViewById(R.id.iv);
            switch (i) {
                case 0: {
                    ff.setText("1.打开【我】-【钱包】,点击【银行卡】");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_1);
                }
                break;
                case 1: {
                    ff.setText("2.点击【添加银行卡】输入卡号");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_2);
                }
                break;
                case 2: {
                    ff.setText("3.输入个人信息");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_3);
                }
                break;
                case 3: {
                    ff.setText("4.银行卡绑定成功,兑换可即时到账");
                    iv.setImageResource(R.mipmap.pop_wecaht_bind_card_4);
                }
                break;
            }
            pages.add(view);
        }

        ViewPager vp = dialog_container.findViewById(R.id.vp);
        vp.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final RadioGroup radio_group = dialog_container.findViewById(R.id.radio_group);
        // Checks the first radio; the radio group needs at least as many children as there are
        // pages, because getChildAt returns null past the end.
        radio_group.check(radio_group.getChildAt(0).getId());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator in step with swipes: when page 2 is selected, the third
                // radio child becomes checked.
                radio_group.check(radio_group.getChildAt(position).getId());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Returns the page view itself as the key, which is what isViewFromObject compares
            // against with ==.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pages.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dialog.setContentView(dialog_container);
    }

    /**
     * Simple dialog with one confirm button that just closes it; opened by submitFail and
     * withdrawFail when the server flags unConformity.
     */
    private void showUnConformityDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View dialog_container = View.inflate(this, R.layout.dialog_transfer_out_to_wx_unconformity, null);
        dialog_container.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_container);
    }


    /**
     * Fills the nine cash buttons in order from data; a null list changes nothing. Items past the
     * ninth are ignored, and buttons with no item become INVISIBLE so that they still take up
     * space in the grid.
     */
    public void setTransferOutAmounts(List<TransferOutQuantityBean> data) {
        if (data != null) {
            for (int i = 0; i < 9; i++) {
                // Starts at button 9 as a default, which the switch always overrides, since i
                // stays within 0 to 8.
                TransferOutRadioBtn btn = layout_radio_btn_9;
                switch (i) {
                    case 0:
                        btn = layout_radio_btn_1;
                        break;
                    case 1:
                        btn = layout_radio_btn_2;
                        break;
                    case 2:
                        btn = layout_radio_btn_3;
                        break;
                    case 3:
                        btn = layout_radio_btn_4;
                        break;
                    case 4:
                        btn = layout_radio_btn_5;
                        break;
                    case 5:
                        btn = layout_radio_btn_6;
                        break;
                    case 6:
                        btn = layout_radio_btn_7;
                        break;
                    case 7:
                        btn = layout_radio_btn_8;
                        break;
                    case 8:
                        btn = layout_radio_btn_9;
                        break;
                }
                // Example: with 5 items, buttons 1 to 5 show the beans and buttons 6 to 9 turn
                // invisible.
                if (i < data.size()) {
                    btn.setVisibility(View.VISIBLE);
                    TransferOutQuantityBean bean = data.get(i);
                    btn.setBean(bean);
                    btn.updateView(bean);
                } else {
                    btn.setVisibility(View.INVISIBLE);
                }
            }
            // Indices 6 to 8 make up the third row, so with fewer than 7 items the whole row is
            // removed; 7 to 9 items keep it visible.
            if (data.size() < 7) {
                layout_row3.setVisibility(View.GONE);
            } else {
                layout_row3.setVisibility(View.VISIBLE);
            }
            // Calls performClick on the previous selection again so that it stays selected after
            // the buttons are given new beans.
            if (lastSelected != null) {
                lastSelected.performClick();
            }
        }
    }

    /**
     * Gold mode offers three buttons; all of them are hidden first and then only the ones with
     * data are shown again.
     */
    public void setTransferOutAmountsGold(List<TransferOutQuantityBean> data) {
        layout_radio_btn_30.setVisibility(View.INVISIBLE);
        layout_radio_btn_50.setVisibility(View.INVISIBLE);
        layout_radio_btn_100.setVisibility(View.INVISIBLE);
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Index 0 maps to the 30 button, index 1 to the 50 button and index 2 to the 100
                // button.
                TransferOutRadioBtn2 btn = layout_radio_btn_30;
                switch (i) {
                    case 0:
                        btn = layout_radio_btn_30;
                        break;
                    case 1:
                        btn = layout_radio_btn_50;
                        break;
                    case 2:
                        btn = layout_radio_btn_100;
                        break;
                }
                btn.setBean(data.get(i));
                btn.setVisibility(View.VISIBLE);
            }
            // Keeps the earlier selection; on the first load in gold mode the 30 button is
            // selected by default, so getAmount is not null for gold withdrawals.
            if (lastSelected != null) {
                lastSelected.performClick();
            } else {
                layout_radio_btn_30.performClick();
            }
        }
    }

    /**
     * The next three methods switch among the loading, error and content layouts, each showing
     * exactly one of them.
     */
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    /**
     * Shows the balance text and the gold count; the approximate cash hint only appears from 100
     * gold up.
     */
    public void setGold(String balance, int gold) {
        tv_balance.setText(balance);
        tv_gold.setText(gold + "");
        if (gold < 100) {
            tv_gold_hint.setVisibility(View.GONE);
        } else {
            // Integer division, so for example 12345 gold gives rmb = 123, and the hint reads 123
            // × 0.01 = 1.23.
            int rmb = gold / 100;
            tv_gold_hint.setVisibility(View.VISIBLE);
            tv_gold_hint.setText(String.format("约%.2f元", rmb * 0.01f));
        }
    }

    /**
     * Raw text of the name field, which may be a masked name set by initInformation; the cash
     * submit refuses an empty value.
     */
    public String getRealName() {
        return et_name.getText().toString();
    }

    /**
     * Raw password text; the cash submit refuses an empty value.
     */
    public String getWithdrawPassword() {
        return et_withdraw_password.getText().toString();
    }

    /**
     * Fills the account line, the name field and the password label from UserInfo. nameCannotEdit
     * locks the name field and shows a masked name in it.
     */
    public void initInformation(boolean nameCannotEdit) {
        UserInfo userInfo = UserInfo.getUserInfo();
        // A bound official account is shown by name; otherwise the line either shows the
        // presenter's prompt or asks for authorization by the masked real name.
        if (userInfo.hasBindWXOfficialAccounts()) {
            tv_wx_nickname.setText("提现到微信号:  " + userInfo.getWXOfficialAccounts());
        } else {
            if (StringUtils.isEmpty(userInfo.getWX_realName())) {
                tv_wx_nickname.setText(presenter.model.wxBindPhrase);
            } else {
                // The prefix is 2 characters long, so with the name "ABC" the orange span covers 2
                // to 5 ("*BC"); masking keeps the length, which is why the raw name length can be
                // used for the span ends.
                SpannableString ssb = new SpannableString("请用*" + userInfo.getWX_realName().substring(1) + "实名认证的微信授权");
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#F9A61A")), 2, userInfo.getWX_realName().length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#555555")), userInfo.getWX_realName().length() + 2, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                tv_wx_nickname.setText(ssb);
            }
        }
        // A locked field is also greyed out; unlocking only turns it back on and leaves the text
        // color as it was.
        if (nameCannotEdit) {
            et_name.setEnabled(false);
            et_name.setTextColor(Color.parseColor("#cecece"));
        } else {
            et_name.setEnabled(true);
        }
        // The name is only written when a real name exists; with no real name, whatever the user
        // typed stays in the field.
        if (!StringUtils.isEmpty(userInfo.getWX_realName())) {
            if (nameCannotEdit) {
                et_name.setText("*" + userInfo.getWX_realName().substring(1));
            } else {
                et_name.setText(userInfo.getWX_realName());
            }
        }
        // The label changes between a forgot-password prompt and a prompt to set a password first;
        // its click route is the btn_set_withdraw_password case in onClick.
        if (userInfo.hasSettledWithdrawPassword()) {
            tv_withdraw_password.setText("忘记密码");
        } else {
            tv_withdraw_password.setText("请先设置提现密码");
        }
    }

    /**
     * Insufficient-funds state; the submit button leads to earning more, to the gold tree in gold
     * mode or to main tab page 0 for cash, and in both cases closes this screen.
     */
    public void showInsufficient(boolean isForGold) {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_insufficient);
        showLayoutBottom(false);
        if (isForGold) {
            tv_insufficient.setText("金币不足哦，继续加油赚金币吧");
            btn_bottom_submit.setText("去赚金币");
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoldTreeActivity.launch(TransferOutToWXActivity.this);
                    finish();
                }
            });
        } else {
            tv_insufficient.setText("您可用余额不足哦!~\n继续加油做任务赚钱吧!~");
            btn_bottom_submit.setText("去首页做任务>");
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TransferOutToWXActivity.this, MainTabActivity.class);
                    intent.putExtra("currentPage", 0);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    /**
     * Content state for a withdrawable balance. It binds the submit listener first, then picks the
     * bottom layout, then shows the fee line. The unavailable and bind-official-account branches
     * call methods that rebind the button, which replaces the listener set here.
     */
    public void showSufficientAndAvailable(boolean isForGold
            , final CouponBean coupon
            , final double amount, float fee, String submit_btn_text) {
        // Gold exchange needs only a selected amount and a bound official account; the name and
        // password row is hidden.
        if (isForGold) {//金币
            layout_real_name_password.setVisibility(View.GONE);
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (StringUtils.isEmpty(getAmount())) {
                        ToastUtils.showLong("请选择提现金额");
                    } else if (!UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                        ToastUtils.showLong("请先授权微信绑定");
                    } else {
                        presenter.confirmWithdraw(getAmount());
                    }
                }
            });
        } else {//钱
            layout_real_name_password.setVisibility(View.VISIBLE);
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and only the first failure is shown: amount, official
                    // account, real name, then password.
                    if (StringUtils.isEmpty(getAmount())) {
                        ToastUtils.showLong("请选择提现金额");
                    } else if (!UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
                        ToastUtils.showLong("请先授权微信绑定");
                    } else if (StringUtils.isEmpty(getRealName())) {
                        ToastUtils.showLong("请输入真实姓名");
                    } else if (StringUtils.isEmpty(getWithdrawPassword())) {
                        ToastUtils.showLong("请输入提现密码");
                    } else {
                        // The coupon shown (the largest, or the one chosen from the list) is
                        // spent; without one, an empty id is sent.
                        presenter.submitWithdraw(chosenCoupon == null ? "" : chosenCoupon.id);
                    }
                }
            });
        }
        // A non-empty unavailable message from the model takes priority over everything else and
        // shuts down the amount buttons.
        if (!StringUtils.isEmpty(presenter.model.unavailable)) {
            showServerUnavailable(presenter.model.unavailable);
        } else if (!UserInfo.getUserInfo().hasBindWXOfficialAccounts()) {
            // With no official account bound, the model decides between the bind-official-account
            // state and the normal form with the authorize-WX row shown.
            if (presenter.model.needBindWxOfficial) {
                showBindWXOfficial();
            } else {
                // The authorize row takes the place of the once-a-day hint; bindWx swaps them back
                // after a successful login.
                layout_bind_wx.setVisibility(View.VISIBLE);
                tv_once_day_hint.setVisibility(View.GONE);
                layout_container_bottom.removeAllViews();
                layout_container_bottom.addView(layout_sufficient_available);
                resetCouponUI(coupon, amount);
                resetSubmitBtn(submit_btn_text);
            }
        } else {
            layout_container_bottom.removeAllViews();
            layout_container_bottom.addView(layout_sufficient_available);
            resetCouponUI(coupon, amount);
            resetSubmitBtn(submit_btn_text);
        }
        // 手续费提示只用于现金提现
        if (!isForGold) {
            // The fee line exists for cash only; a fee of zero or less hides it.
            if (fee > 0) {
                tv_fee.setVisibility(View.VISIBLE);
                // %.0f rounds to whole units, e.g. amount 20 and fee 1 give "1元手续费" and "19元".
                String feeAmount = String.format("%.0f元手续费", fee);
                String fetchAmount = String.format("%.0f元", amount - fee);
                SpannableString ssb = new SpannableString("提现10元及以上需收取" + feeAmount + "，本次到账" + fetchAmount);
                // The fixed prefix is 11 characters long, so the first span covers exactly the fee
                // text; the second skips the 5-character middle part and colors the received
                // amount up to the end.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), 11, 11 + feeAmount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FC6E51")), 11 + feeAmount.length() + 5, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);// 设置颜色
                tv_fee.setText(ssb);
            } else {
                tv_fee.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the bind-official-account layout in the slot and points the submit button at
     * BindWXOfficialAccountsActivity; onResume reloads the page after the user returns.
     */
    public void showBindWXOfficial() {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_bind_wx_official);
        showLayoutBottom(false);
        btn_bottom_submit.setText("去绑定>");
        btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TransferOutToWXActivity.this, BindWXOfficialAccountsActivity.class));
            }
        });
    }

    /**
     * Puts the message layout in the slot and hides the whole bottom bar, so no submit is
     * possible.
     */
    public void showServerUnavailable(String unavailable) {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_server_unavailable);
        layout_bottom.setVisibility(View.GONE);
        tv_server_unavailable_hint.setText(unavailable);
        // All twelve amount buttons are disabled so that no amount can be chosen while the service
        // is unavailable.
        layout_radio_btn_30.setEnabled(false);
        layout_radio_btn_50.setEnabled(false);
        layout_radio_btn_100.setEnabled(false);
        layout_radio_btn_1.setEnabled(false);
        layout_radio_btn_2.setEnabled(false);
        layout_radio_btn_3.setEnabled(false);
        layout_radio_btn_4.setEnabled(false);
        layout_radio_btn_5.setEnabled(false);
        layout_radio_btn_6.setEnabled(false);
        layout_radio_btn_7.setEnabled(false);
        layout_radio_btn_8.setEnabled(false);
        layout_radio_btn_9.setEnabled(false);
    }

    /**
     * Puts the ID-card layout in the slot with fixed text and sends the submit button to an in-app
     * web view at the given url.
     */
    public void showPayTax(final String url) {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_id_card);
        tv_id_card_info.setText("因星光乐园授权微纳税为您报税，请签约并完善您的身份信息");
        showLayoutBottom(false);
        btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyWebview.getStartIntent(TransferOutToWXActivity.this
                        , url
                        , "normaltype"));
            }
        });
        btn_bottom_submit.setText("去签约");
    }

    /**
     * Reuses the ID-card layout with the server's info text; the button text and route depend on
     * the card's state.
     */
    public void showIDCard(final TransferOutQuantityBean.IDCard idCard) {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_id_card);
        tv_id_card_info.setText(idCard.info);
        showLayoutBottom(false);
        btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a check is pending, the button opens customer service; otherwise it opens
                // the upload screen when needUpload is set and the bind screen when it is not.
                if (idCard.isCheckingState()) {
                    CustomerServiceLauncher.launchCustomerService(TransferOutToWXActivity.this);
                } else {
                    if (idCard.needUpload) {
                        UploadIDCardActivity.start(TransferOutToWXActivity.this, idCard);
                    } else {
                        BindIDCardActivity.start(TransferOutToWXActivity.this, idCard);
                    }
                }
            }
        });
        if (idCard.isCheckingState()) {
            btn_bottom_submit.setText("联系在线客服");
        } else {
            btn_bottom_submit.setText("去身份验证");
        }
    }

    /**
     * State for a withdrawal that is blocked until a task is done. The task type picks the image,
     * the button text and the destination screen.
     */
    public void showUnavailableTimeLimited(final TransferOutQuantityBean withdrawInfo) {
        layout_container_bottom.removeAllViews();
        layout_container_bottom.addView(layout_unavailable_time_limited);
        iv_unavailable_time_limited.setBackgroundResource(R.mipmap.exchange_prompt_screen);
        // The VIP purchase row is shown only when the model has no VIP url and the bean asks for
        // it.
        showLayoutBottom(!presenter.model.hasVipUrl() && withdrawInfo.shouldShowPurchaseVip());
        if (!StringUtils.isEmpty(withdrawInfo.time_limited_info)) {
            // The info text is parsed as HTML; an empty value keeps the previous text.
            tv_time_limited_info.setText(Html.fromHtml(withdrawInfo.time_limited_info));
        }
        if (!StringUtils.isEmpty(withdrawInfo.timeLimitedDestinationBtnText)) {
            btn_bottom_submit.setText(withdrawInfo.timeLimitedDestinationBtnText);
        } else {
            btn_bottom_submit.setText("去任务>");
        }
        // These checks are tried in order and the first match binds the button. If none match, no
        // listener is set here, and the button keeps the listener an earlier state bound.
        if (withdrawInfo.toScreenshotTask()) {
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenshotTaskActivity.launch(TransferOutToWXActivity.this);
                    finish();
                }
            });
        } else if (withdrawInfo.toCPLTask()) {
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CplTaskActivity.launch(TransferOutToWXActivity.this);
                    finish();
                }
            });
        } else if (withdrawInfo.toGoldBoxTask()) {
            // The gold-box route also swaps the default image set above.
            iv_unavailable_time_limited.setBackgroundResource(R.mipmap.exchange_prompt_pig);
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoldTreeActivity.launch(TransferOutToWXActivity.this);
                    finish();
                }
            });
        } else if (withdrawInfo.toHomeDialogTask()) {
            // Opens main tab page 0 and then sends a broadcast asking it to start its dialog task.
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), MainTabActivity.class);
                    intent.putExtra("currentPage", 0);
                    startActivity(intent);
                    sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
                    finish();
                }
            });
        } else if (withdrawInfo.toQuestionTask()) {
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TaskManageActivity.launch(TransferOutToWXActivity.this);
                    finish();
                }
            });
        } else if (withdrawInfo.toInviteActivity()) {
            btn_bottom_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InviteActivity.launch(TransferOutToWXActivity.this,"notmaintabactivity");
                    finish();
                }
            });
        }
    }

    /**
     * Makes the bottom bar visible, which showServerUnavailable hides, and toggles the VIP
     * purchase row.
     */
    public void showLayoutBottom(boolean showPurchaseVip) {
        layout_bottom.setVisibility(View.VISIBLE);
        if (showPurchaseVip) {
            layout_purchase_vip.setVisibility(View.VISIBLE);
        } else {
            layout_purchase_vip.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the coupon picker for the amount saved by resetCouponUI; the result comes back through
     * onActivityResult with code 110.
     */
    @OnClick(R.id.layout_coupon1)
    public void selectCoupon() {
        // The tag must hold the Double set in resetCouponUI; the row is only visible after that
        // tag has been set.
        startActivityForResult(SelectWithdrawCouponListActivity.getLaunchIntent(this
                , (double) layout_coupon1.getTag(), presenter.model.couponList), 110);
    }

    /** The coupon that the row shows and a withdraw spends. */
    public CouponBean chosenCoupon;

    /**
     * Shows the coupon row and the amount to pay, or hides both rows when no coupon is given; in
     * both cases chosenCoupon is replaced.
     */
    public void resetCouponUI(CouponBean couponBean, double withdrawAmount) {
        chosenCoupon = couponBean;
        if (couponBean != null) {
            layout_coupon1.setVisibility(View.VISIBLE);
            // Saves the withdraw amount so that selectCoupon can pass it to the picker.
            layout_coupon1.setTag(withdrawAmount);
            layout_coupon2.setVisibility(View.VISIBLE);
            tv_coupon_amount.setText(couponBean.amount + "元");
            // The coupon amount must parse as a number. Example: a withdraw of 10.0 with coupon
            // "2" shows "8.0元".
            tv_actually_pay.setText((withdrawAmount - Float.parseFloat(couponBean.amount)) + "元");
        } else {
            layout_coupon1.setVisibility(View.GONE);
            layout_coupon2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a success dialog after a cash withdrawal; confirming it leads to
     * WithdrawSuccessActivity, going first through a reward video when taskDetailBean is set.
     */
    public void submitSuccess(final ArrayList<HomeEntryBean> taskList
            , final ArrayList<HomeEntryBean> taskList2
            , final ArrayList<com.obrevel.coupon.CouponBean> couponList
            , final DailySignTaskDetailBean taskDetailBean
            , final boolean showWxRedEnvelope
            , final HomeEntryBean bannerEntry
            , final HomeEntryBean bannerEntry2
            , final double fee) {

        // A touch outside does not close it, so the user reaches the confirm button.
        final AlertDialog dialog = new AlertDialog.Builder(TransferOutToWXActivity.this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setContentView(R.layout.withdraw_success_dialog);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a video, the success screen opens at once; the amount is read from the
                // current selection at click time.
                if (taskDetailBean == null) {
                    WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                            , getAmount()
                            , taskList
                            , taskList2
                            , couponList
                            , showWxRedEnvelope
                            , bannerEntry
                            , bannerEntry2
                            , Float.parseFloat("" + fee));
                    finish();
                } else {
                    // With a video, the success screen opens with the same arguments whether the
                    // ad closes or fails, so a failed ad never blocks the flow.
                    playVideo(TransferOutToWXActivity.this, taskDetailBean, new EmptyActionCallback() {

                        @Override
                        public void onClose() {
                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                    , getAmount()
                                    , taskList
                                    , taskList2
                                    , couponList
                                    , showWxRedEnvelope
                                    , bannerEntry
                                    , bannerEntry2
                                    , Float.parseFloat("" + fee));
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                    , getAmount()
                                    , taskList
                                    , taskList2
                                    , couponList
                                    , showWxRedEnvelope
                                    , bannerEntry
                                    , bannerEntry2
                                    , Float.parseFloat("" + fee));
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows or hides the top GIF; when shown, tapping it opens the "section_vip" entry.
     */
    public void resetTopGif(boolean show) {
        if (show) {
            gif_top.setVisibility(View.VISIBLE);
            gif_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new HomeEntryBean("section_vip").launch(TransferOutToWXActivity.this);

                }
            });
        } else {
            gif_top.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the floating lottery view from the model; null hides it. A model with showDialog set
     * also opens the dialog right away.
     */
    public void resetWithdrawDialog(TransferOutToWXModel.WithdrawDialog withdrawDialog) {
        if (withdrawDialog == null) {
            layout_withdraw_float_view.setVisibility(View.GONE);
        } else {
            layout_withdraw_float_view.setVisibility(View.VISIBLE);
            // With a lottery result, the view shows the amount won in red; otherwise it shows the
            // balance.
            if (withdrawDialog.haveLotteryResult()) {//显示抽中金额
                view_gif.setFile(new RawResource(R.raw.turntabl_open));
                tv_float_view_amount.setText(withdrawDialog.lotteryResult + "元");
                tv_float_view_amount.setTextColor(Color.parseColor("#E62E4A"));
            } else {//显示余额
                view_gif.setFile(new RawResource(R.raw.turntabl));
                // The balance must be a numeric string and is cut to a whole number, e.g. "12.80"
                // shows "12元".
                tv_float_view_amount.setText((int) Float.parseFloat(presenter.model.balance) + "元");
                tv_float_view_amount.setTextColor(Color.parseColor("#ffffe1b4"));
            }
            // Ticks every 1000 ms; when the countdown ends, the float view is hidden.
            tv_countdown.start2(withdrawDialog.countdown, 1000, new CountDownCallback() {

                @Override
                public void onTick(int remaining) {
                    tv_countdown.setText(StringUtils.formatCountdown(remaining));
                }

                @Override
                public void onFinish() {
                    layout_withdraw_float_view.setVisibility(View.GONE);
                }
            });
            if (withdrawDialog.showDialog) {
                showWithdrawDialog(withdrawDialog);
            }
        }
    }

    /**
     * Opens the lottery dialog in one of two modes: a result that has already been drawn, or the
     * grid lottery waiting to be spun. Any dialog already open is dismissed first.
     */
    private void showWithdrawDialog(final TransferOutToWXModel.WithdrawDialog withdrawDialog) {
        if (dialog_withdraw != null) {
            dialog_withdraw.dismiss();
        }
        dialog_withdraw = new AlertDialog.Builder(TransferOutToWXActivity.this).create();
        dialog_withdraw.show();
        // Result mode: shows the amount won with the user's avatar and account name, and a
        // countdown that closes the dialog when time runs out.
        if (withdrawDialog.haveLotteryResult()) {//已有抽奖结果
            View view = View.inflate(this, R.layout.withdraw_hint_dialog, null);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_reward = view.findViewById(R.id.tv_reward);
            TextView tv_nickname = view.findViewById(R.id.tv_nickname);
            TextView tv_tips = view.findViewById(R.id.tv_tips);
            TextView tv_tips2 = view.findViewById(R.id.tv_tips2);
            TextView btn_submit = view.findViewById(R.id.btn_submit);
            // Local countdown view from the dialog's own layout, separate from the float view's
            // tv_countdown field.
            final CountDownTextView tv_countdown = view.findViewById(R.id.tv_countdown);
            View iv_avatar = view.findViewById(R.id.iv_avatar);
            ImageLoader.getInstance().loadIcon(UserInfo.getUserInfo().getWx_icon(), iv_avatar);
            if (UserInfo.getUserInfo().getWXOfficialAccounts() != null) {
                tv_nickname.setText(UserInfo.getUserInfo().getWXOfficialAccounts());
            }
            tv_title.setText("恭喜您，抽中" + withdrawDialog.lotteryResult + "元红包");
            tv_reward.setText("" + withdrawDialog.lotteryResult);
            tv_tips2.setText(withdrawDialog.lotteryResult + "元入账微信");
            tv_countdown.start2(withdrawDialog.countdown, 1000L, new CountDownCallback() {
                @Override
                public void onTick(int i) {
                    tv_countdown.setText("剩余提现时间:" + StringUtils.formatCountdown(i));
                }

                @Override
                public void onFinish() {
                    dialog_withdraw.dismiss();
                }
            });
            // Compares the parsed balance with the prize: a balance at or above the prize lets the
            // user withdraw now; a lower balance shows the shortfall.
            if (Float.parseFloat(presenter.model.balance) >= withdrawDialog.lotteryResult) {
                tv_tips.setText("点击立即提现按钮");
                btn_submit.setText("立即提现");
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks the presenter for the lottery result of this task, then opens the
                        // success screen, with an optional video first as in submitSuccess.
                        presenter.queryData(withdrawDialog.task_id, new EmptyActionCallback() {

                            @Override
                            public void onSuccessObject(Object object) {
                                final WithdrawLotteryResultBean withdrawLotteryResultBean = (WithdrawLotteryResultBean) object;
                                final DailySignTaskDetailBean taskDetailBean = withdrawLotteryResultBean.reward_video_bean;
                                if (taskDetailBean == null) {
                                    WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                            , withdrawLotteryResultBean.reward
                                            , withdrawLotteryResultBean.taskList
                                            , withdrawLotteryResultBean.taskList2
                                            , withdrawLotteryResultBean.couponList
                                            , withdrawLotteryResultBean.showWxRedEnvelope);
                                    finish();
                                } else {
                                    playVideo(TransferOutToWXActivity.this, taskDetailBean, new EmptyActionCallback() {

                                        @Override
                                        public void onClose() {
                                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                                    , withdrawLotteryResultBean.reward
                                                    , withdrawLotteryResultBean.taskList
                                                    , withdrawLotteryResultBean.taskList2
                                                    , withdrawLotteryResultBean.couponList
                                                    , withdrawLotteryResultBean.showWxRedEnvelope);
                                            finish();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                                    , withdrawLotteryResultBean.reward
                                                    , withdrawLotteryResultBean.taskList
                                                    , withdrawLotteryResultBean.taskList2
                                                    , withdrawLotteryResultBean.couponList
                                                    , withdrawLotteryResultBean.showWxRedEnvelope);
                                            finish();
                                        }
                                    });
                                }
                                // Runs right after the success screen or the video has been
                                // started; the video path's callbacks open the success screen
                                // later.
                                dialog_withdraw.dismiss();
                            }
                        });

                    }
                });
            } else {
                // Shortfall to two decimals, e.g. a prize of 5 with balance "3.2" shows 1.80.
                tv_tips.setText("仅差" + String.format("%.2f", (withdrawDialog.lotteryResult - Float.parseFloat(presenter.model.balance))) + "元发起打款");
                btn_submit.setText("继续赚钱加速提现");
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TransferOutToWXActivity.this, MainTabActivity.class);
                        intent.putExtra("currentPage", 0);
                        startActivity(intent);
                        sendBroadcast(new Intent("com.obrevel.home_activity.start_dialog_task"));
                        dialog_withdraw.dismiss();
                    }
                });
            }
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_withdraw.dismiss();
                }
            });
            dialog_withdraw.setContentView(view);
        } else {
            // Lottery mode: a grid view seeded with the balance and the model's lottery data.
            View view = View.inflate(this, R.layout.dialog_withdraw_dialog, null);
            final SudokuLotteryView sudokuLotteryView = view.findViewById(R.id.sudokuLotteryView);
            sudokuLotteryView.setItemBg(R.mipmap.exchange_turntable_lump);
            sudokuLotteryView.setBalanceColor(Color.parseColor("#FFEFDC"));
            sudokuLotteryView.setData(presenter.model.balance, withdrawDialog.lotteryData);
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_withdraw.dismiss();
                }
            });
            view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The draw happens on the server first; the grid then spins to the result id
                    // it returns.
                    presenter.queryData(withdrawDialog.task_id, new EmptyActionCallback() {

                        @Override
                        public void onSuccessObject(Object object) {
                            final WithdrawLotteryResultBean withdrawLotteryResultBean = (WithdrawLotteryResultBean) object;
                            sudokuLotteryView.startSpin(withdrawLotteryResultBean.id, new EmptyActionCallback() {

                                @Override
                                public void onSuccess(JSONObject jsonObject) {
                                    dialog_withdraw.dismiss();
                                    // A positive countdown means the prize is paid out over time.
                                    // The shared model is updated in place and resetWithdrawDialog
                                    // is called, which refreshes the float view and, with
                                    // showDialog now true, opens this dialog again from the new
                                    // values.
                                    if (withdrawLotteryResultBean.countdown > 0) {//有抽奖结果
                                        TransferOutToWXModel.WithdrawDialog model = presenter.model.withdrawDialog;
                                        model.countdown = withdrawLotteryResultBean.countdown;
                                        // The reward string must parse as a float.
                                        model.lotteryResult = Float.parseFloat(withdrawLotteryResultBean.reward);
                                        model.showDialog = true;
                                        resetWithdrawDialog(presenter.model.withdrawDialog);
                                    } else {
                                        // With no countdown, a result dialog that cannot be
                                        // cancelled leads straight to the success screen, through
                                        // a video when reward_video_bean is set.
                                        final AlertDialog dialog = new AlertDialog.Builder(TransferOutToWXActivity.this).create();
                                        dialog.show();
                                        dialog.setCancelable(false);
                                        dialog.setCanceledOnTouchOutside(false);
                                        View dialogView = View.inflate(TransferOutToWXActivity.this, R.layout.withdraw_lottery_result_dialog_transfer_out_to_wx_activity, null);
                                        TextView tv_title = dialogView.findViewById(R.id.tv_title);
                                        TextView tv_reward = dialogView.findViewById(R.id.tv_reward);
                                        tv_title.setText("恭喜您，抽中" + withdrawLotteryResultBean.reward + "元红包");
                                        tv_reward.setText(withdrawLotteryResultBean.reward + "元");
                                        dialogView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (withdrawLotteryResultBean.reward_video_bean == null) {
                                                    WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                                            , withdrawLotteryResultBean.reward
                                                            , withdrawLotteryResultBean.taskList
                                                            , withdrawLotteryResultBean.taskList2
                                                            , withdrawLotteryResultBean.couponList
                                                            , withdrawLotteryResultBean.showWxRedEnvelope);
                                                    finish();
                                                } else {
                                                    final DailySignTaskDetailBean bean = withdrawLotteryResultBean.reward_video_bean;
                                                    playVideo(TransferOutToWXActivity.this, bean, new EmptyActionCallback() {

                                                        @Override
                                                        public void onClose() {
                                                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                                                    , withdrawLotteryResultBean.reward
                                                                    , withdrawLotteryResultBean.taskList
                                                                    , withdrawLotteryResultBean.taskList2
                                                                    , withdrawLotteryResultBean.couponList
                                                                    , withdrawLotteryResultBean.showWxRedEnvelope);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFail(String error) {
                                                            WithdrawSuccessActivity.launch(TransferOutToWXActivity.this
                                                                    , withdrawLotteryResultBean.reward
                                                                    , withdrawLotteryResultBean.taskList
                                                                    , withdrawLotteryResultBean.taskList2
                                                                    , withdrawLotteryResultBean.couponList
                                                                    , withdrawLotteryResultBean.showWxRedEnvelope);
                                                            finish();
                                                        }
                                                    });
                                                }
                                                dialog.dismiss();
                                            }
                                        });

                                        dialog.setContentView(dialogView);
                                    }
                                }
                            });
                        }
                    });
                }
            });
            dialog_withdraw.setContentView(view);
        }
    }

    /**
     * An empty text gives the normal, enabled orange submit; any other text is shown on a grey,
     * disabled button, e.g. to explain why withdrawing is closed.
     */
    public void resetSubmitBtn(String text) {
        if (StringUtils.isEmpty(text)) {
            btn_bottom_submit.setText("提交");
            btn_bottom_submit.setBackgroundResource(R.drawable.public_button_orange);
            btn_bottom_submit.setEnabled(true);
        } else {
            btn_bottom_submit.setText(text);
            btn_bottom_submit.setBackgroundResource(R.drawable.public_button_gray);
            btn_bottom_submit.setEnabled(false);
        }
    }

    /**
     * Success dialog for a gold exchange; neither the back key nor a touch outside can close it,
     * so the user has to confirm. It leads to ExchangeSuccessActivity, through a reward video when
     * one is provided.
     */
    public void withdrawSuccess(GoldBoxExchangeResultBean bean) {
        final AlertDialog dialog = new AlertDialog.Builder(TransferOutToWXActivity.this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        View dialog_container = View.inflate(this, R.layout.convenient_withdraw_success, null);
        dialog_container.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.reward_video_bean == null) {
                    ExchangeSuccessActivity.start(TransferOutToWXActivity.this
                            , bean.money
                            , bean.gold
                            , bean.bannerList
                            , 1);
                    finish();
                } else {
                    final DailySignTaskDetailBean videoBean = bean.reward_video_bean;
                    playVideo(TransferOutToWXActivity.this, videoBean, new EmptyActionCallback() {
                        @Override
                        public void onClose() {
                            ExchangeSuccessActivity.start(TransferOutToWXActivity.this
                                    , bean.money
                                    , bean.gold
                                    , bean.bannerList
                                    , 1);
                            finish();
                        }

                        @Override
                        public void onFail(String error) {
                            ExchangeSuccessActivity.start(TransferOutToWXActivity.this
                                    , bean.money
                                    , bean.gold
                                    , bean.bannerList
                                    , 1);
                            finish();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_container);
    }

    /**
     * Plays a reward ad and forwards only onFail and onClose to onResult, dropping onSuccess;
     * every caller here continues the same way in both forwarded cases.
     */
    public static void playVideo(Activity activity, final DailySignTaskDetailBean bean, EmptyActionCallback onResult) {
        GoldBoxClickListener.playRewardAd(activity, bean, new EmptyActionCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
            }

            @Override
            public void onFail(String error) {
                onResult.onFail(error);
            }

            @Override
            public void onClose() {
                onResult.onClose();
            }
        });
        // The toast is shown right after the ad is requested, without waiting for the ad to start.
        ToastUtils.showLong("金额正在入账，先看段视频放松下吧...");
    }

    /**
     * unConformity shows the mismatch dialog; any other failure shows msg as a toast.
     */
    public void submitFail(boolean unConformity, String msg) {
        if (unConformity) {
            showUnConformityDialog();
        } else {
            ToastUtils.showLong(msg);
        }
    }

    /**
     * Same handling as submitFail, for the other withdraw call.
     */
    public void withdrawFail(boolean unConformity, String msg) {
        if (unConformity) {
            showUnConformityDialog();
        } else {
            ToastUtils.showLong(msg);
        }
    }

    /**
     * Posts through the environment's handler instead of showing immediately, so the dialog is
     * created and shown on that handler's thread.
     */
    public void showWaitingDialog() {

        AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {

            @Override
            public void run() {
                // Created once and then reused; it cannot be cancelled, so only
                // dismissWaitingDialog closes it.
                if (pd == null) {
                    pd = new ProgressDialog(TransferOutToWXActivity.this);
                    pd.setCancelable(false);
                }
                pd.show();
            }
        });
    }

    /**
     * Does nothing when no dialog was ever created or when it is already hidden.
     */
    public void dismissWaitingDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Runs WX login; a failure only shows the message as a toast, and a success updates UserInfo
     * and the screen without reloading the page.
     */
    public void bindWx() {
        WxLogin.login(TransferOutToWXActivity.this, new WxUserInfoCallback() {
            @Override
            public void onFail(String msg) {
                ToastUtils.showLong(msg);
            }

            @Override
            public void onSuccess(WXUserInfoBean wxUserInfoBean) {
                layout_bind_wx.setVisibility(View.GONE);
                tv_once_day_hint.setVisibility(View.VISIBLE);
                // The returned name and avatar are saved as the official account's values, which
                // initInformation and the lottery dialog read afterwards.
                UserInfo.getUserInfo().setWXOfficialAccounts(wxUserInfoBean.name);
                UserInfo.getUserInfo().setWx_icon(wxUserInfoBean.avatar);
                // Re-renders the account line and name field with the name field locked.
                initInformation(true);
            }
        });
    }
}
