/*
 * Shows the user's personal center: a greeting with WX and phone binding status, today's income,
 * balance, gold, coupon amount, a VIP mark, a banner, three configurable entry tiles and a small
 * ad container. Taps on its rows lead to other screens. onCreate binds the views and creates the
 * PersonCenterPresenter. Every onResume redraws the header from UserInfo and then asks the
 * presenter to refresh. Loaded data enters through the public reset* and addActivityBanner
 * methods. resetAssets also hands the balance to updateShortCut, which rebuilds the launcher's
 * dynamic shortcuts only when the balance differs from the one last saved in default
 * SharedPreferences.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.third_party_task_sdks.acitivities.ThirdPartyTaskActivity;
import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.bind_phone.BindPhoneActivity;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.customerview.ShopBannerView;
import com.obrevel.gdt.AD;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.model.PersonCenterModelBean;
import com.obrevel.model.ShopBannerBean;
import com.obrevel.wanted.WantedTaskManageActivity;
import com.obrevel.wxapi.WXUserInfoBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;
import com.ff.imgloader.ImageLoader;

import app.ad.NativeAdRenderer;
import app.presenter.PersonCenterPresenter;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import app.wxlogin.WxLogin;
import app.wxlogin.WxUserInfoCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonCenterActivity extends BaseActivity implements View.OnClickListener {
    public PersonCenterPresenter presenter;
    public TextView tv_income_today;
    public TextView tv_balance;
    public TextView tv_nickname;
    public TextView tv_approximate;
    public TextView tv_gold;
    public ViewGroup container_ad;
    public ImageView iv_wx;
    public TextView tv_coupon_amount;
    public View btn_symbol_vip;

    public View iv_entry1;
    public View layout_entry1;
    public TextView tv_entry1_title;
    public TextView tv_entry1_subtitle;

    public View iv_entry2;
    public View layout_entry2;
    public TextView tv_entry2_title;
    public TextView tv_entry2_subtitle;

    public View iv_entry3;
    public View layout_entry3;
    public TextView tv_entry3_title;
    public TextView tv_entry3_subtitle;

    public RelativeLayout banner_layout;
    public TextView invite_code_tv;
    public View layout_invite_code;
    public View view_arrow_invite_code;

    /**
     * 初始化banner图片
     */
    public void addActivityBanner(List<ShopBannerBean> imgarrays) {
        // Old banner views are removed first, so repeated calls replace the banner instead of
        // stacking new ones under it.
        banner_layout.removeAllViews();
        ArrayList<ShopBannerBean> bannerBeens = new ArrayList<>();
        // A null or empty list hides the whole banner area with GONE, so it takes no space, and no
        // banner view is created.
        if (imgarrays == null || imgarrays.size() <= 0) {
            banner_layout.setVisibility(View.GONE);
            return;
        } else {
            banner_layout.setVisibility(View.VISIBLE);
        }
        // The items are copied into a fresh ArrayList, which is the list type ShopBannerView takes
        // here.
        bannerBeens.addAll(imgarrays);
        ShopBannerView mShopBannerView = new ShopBannerView(this, bannerBeens, 140);
        banner_layout.addView(mShopBannerView);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this one result code closes the page; the request code is not checked, so a result
        // from either SettingsActivity launch (request code 1) can trigger it.
        if (resultCode == 20150929) {//退出登录了
            finish();//关闭当前页面
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_symbol_vip:
                new HomeEntryBean("gold_box_vip").launch(this);
                break;
            case R.id.layout_invite://邀请好友
                InviteActivity.launch(this, "notmaintabactivity");
                break;
            case R.id.income_detail_lay://收支明细
            case R.id.income_detail_lay2://收支明细
                startActivity(new Intent(this, IncomeDetailActivity.class));
                break;
            case R.id.layout_withdraw://提现
            case R.id.layout_withdraw2://提现
                TransferOutToWXActivity.launch(this);
                break;
            case R.id.layout_exchange:
                TransferOutToWXActivity.launch(this, "gold");
                break;
            case R.id.layout_feed_back:
            case R.id.my_account_lay:
                // The presenter's model or personCenter may not be filled yet, for example before
                // the first refresh returns. The resulting exception is caught and printed, and no
                // screen opens.
                try {
                    intent = new Intent(this, MyAccountActivity.class);
                    intent.putExtra("register_time", this.presenter.model.personCenter.register_time);
                    intent.putExtra("valid_task", this.presenter.model.personCenter.valid_task);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This case and the settings case both start SettingsActivity for a result, which is
            // how onActivityResult can see that screen's result code.
            case R.id.novice_lay://新手教程
                intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.setting_lay://设置
                intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.qrcode_share_lay://邀请好友
                startActivity(new Intent(this, MyQRcodeActivity.class));
                break;
            case R.id.about_lay://关于我们
                startActivity(AboutActivity.getLaunchIntent(this));
                break;
            case R.id.layout_coupon:
                CouponActivity.launch(this);
                // Opening the coupon screen stores true under the coupon_red_dot preference.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("coupon_red_dot", true).apply();
                break;
            case R.id.layout_contact_official:
                startActivity(CustomerServiceWebviewActivity.getStartIntent(this, "http://www.help.example/faq/help.html"));
                break;
            case R.id.btn_wanted:
                WantedTaskManageActivity.launch(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false without calling super means the activity does not pass key events on to
        // its window and views, so keys such as Back are not handled by the usual Activity path
        // here.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        btn_symbol_vip = findViewById(R.id.btn_symbol_vip);
        view_arrow_invite_code = findViewById(R.id.view_arrow_invite_code);
        layout_invite_code = findViewById(R.id.layout_invite_code);
        btn_symbol_vip.setOnClickListener(this);
        iv_wx = findViewById(R.id.iv_wx);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_income_today = findViewById(R.id.tv_income_today);
        tv_balance = findViewById(R.id.tv_balance);
        container_ad = findViewById(R.id.container_ad);
        tv_approximate = findViewById(R.id.tv_approximate);
        tv_gold = findViewById(R.id.tv_gold);
        invite_code_tv = findViewById(R.id.invite_code_tv);
        tv_coupon_amount = findViewById(R.id.tv_coupon_amount);
        banner_layout = findViewById(R.id.person_center_banner_layout);

        iv_entry1 = findViewById(R.id.iv_entry1);
        iv_entry2 = findViewById(R.id.iv_entry2);
        iv_entry3 = findViewById(R.id.iv_entry3);
        layout_entry1 = findViewById(R.id.layout_entry1);
        layout_entry2 = findViewById(R.id.layout_entry2);
        layout_entry3 = findViewById(R.id.layout_entry3);
        tv_entry1_title = findViewById(R.id.tv_entry1_title);
        tv_entry2_title = findViewById(R.id.tv_entry2_title);
        tv_entry3_title = findViewById(R.id.tv_entry3_title);
        tv_entry1_subtitle = findViewById(R.id.tv_entry1_subtitle);
        tv_entry2_subtitle = findViewById(R.id.tv_entry2_subtitle);
        tv_entry3_subtitle = findViewById(R.id.tv_entry3_subtitle);


        findViewById(R.id.layout_invite).setOnClickListener(this);
        findViewById(R.id.income_detail_lay).setOnClickListener(this);
        findViewById(R.id.income_detail_lay2).setOnClickListener(this);
        findViewById(R.id.layout_withdraw).setOnClickListener(this);
        findViewById(R.id.layout_withdraw2).setOnClickListener(this);
        findViewById(R.id.my_account_lay).setOnClickListener(this);
        findViewById(R.id.qrcode_share_lay).setOnClickListener(this);
        findViewById(R.id.setting_lay).setOnClickListener(this);

        findViewById(R.id.layout_coupon).setOnClickListener(this);

        // The presenter is created only after every view field is bound, and onResume relies on it
        // existing.
        this.presenter = new PersonCenterPresenter(this);
        // The top layout is padded by the status bar height so its content starts below the status
        // bar.
        findViewById(R.id.layout_top).setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is rebuilt from UserInfo on each resume, so binding changes made on other
        // screens show up when the user returns.
        UserInfo loginUser = UserInfo.getUserInfo();
        if (loginUser.hasBindWXOfficialAccounts()) {
            if (!StringUtils.isEmpty(loginUser.getWx_icon())) {
                ImageLoader.getInstance().loadIcon(loginUser.getWx_icon(), iv_wx, ImageLoader.HEADPICSIZE, ImageLoader.HEADPICSIZE, false);
            }
            tv_nickname.setText("Hi~," + loginUser.getWXOfficialAccounts());
        } else {
            tv_nickname.setText("Hi~," + loginUser.getInvite_code());
        }
        // The click handler is cleared and the arrow hidden before the branch below runs. A user
        // who has finished binding therefore loses the old bind action, and only the two unbound
        // cases add it back.
        layout_invite_code.setOnClickListener(null);
        view_arrow_invite_code.setVisibility(View.INVISIBLE);
        // There are three states: WX and phone both bound shows the ID with no action; WX bound
        // without a phone offers phone binding; WX not bound offers WX login.
        if (loginUser.hasBindWXOfficialAccounts()) {//微信已绑定成功
            if (loginUser.haveBindMobile()) {
                invite_code_tv.setText("星光乐园ID:" + loginUser.getInvite_code());
            } else {
                invite_code_tv.setText("尚未绑定手机，去绑定");
                view_arrow_invite_code.setVisibility(View.VISIBLE);
                layout_invite_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BindPhoneActivity.launch(PersonCenterActivity.this, false);
                    }
                });
            }
        } else {
            invite_code_tv.setText("尚未绑定微信，去绑定");
            view_arrow_invite_code.setVisibility(View.VISIBLE);
            layout_invite_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WxLogin.login(PersonCenterActivity.this, new WxUserInfoCallback() {
                        @Override
                        public void onSuccess(WXUserInfoBean wxUserInfoBean) {
                            // The success callback only stores the name and avatar in UserInfo.
                            // The greeting and icon pick them up the next time onResume runs.
                            UserInfo.getUserInfo().setWXOfficialAccounts(wxUserInfoBean.name);
                            UserInfo.getUserInfo().setWx_icon(wxUserInfoBean.avatar);
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtils.showLong(msg);
                        }
                    });
                }
            });
        }
        // Called at the end of every resume, so the assets, entries and banner are reloaded each
        // time the page becomes visible.
        presenter.refreshPersonCenter();
    }

    public void resetAd(AD ad) {
        // Only self-rendered GDT ads are loaded into container_ad; any other kind leaves the
        // container unchanged.
        if (ad.isGDTSelfRender()) {
            //原生广告
            NativeAdRenderer.loadAd(this, ad.slotId, container_ad);
        }
    }

    public void resetAssets(PersonCenterModelBean personCenterModelBean) {
        tv_income_today.setText(personCenterModelBean.income_today);
        tv_gold.setText(personCenterModelBean.gold);
        // An empty estimate is hidden with INVISIBLE, which keeps its space in the layout, unlike
        // the coupon amount, which uses GONE.
        if (StringUtils.isEmpty(personCenterModelBean.approximate_money)) {
            tv_approximate.setVisibility(View.INVISIBLE);
        } else {
            tv_approximate.setVisibility(View.VISIBLE);
            tv_approximate.setText(personCenterModelBean.approximate_money);
        }
        tv_balance.setText(personCenterModelBean.balance);
        // Every asset refresh also updates the launcher shortcuts, whose cash label quotes this
        // balance.
        updateShortCut(personCenterModelBean.balance);
    }

    public void resetCouponAmount(String couponamount) {
        if (StringUtils.isEmpty(couponamount)) {
            tv_coupon_amount.setVisibility(View.GONE);
        } else {
            tv_coupon_amount.setVisibility(View.VISIBLE);
            tv_coupon_amount.setText(couponamount);
        }
    }

    public void resetEntries(List<HomeEntryBean> entries) {
        // Each of the three slots has its own try block. A null list, or a list shorter than
        // three, throws only inside the affected slots, and those slots keep their previous text,
        // image and click handler. For example, with two entries, slots 1 and 2 are filled and
        // slot 3 is left as it was.
        try {
            // The bean is final because the click listener captures it and builds its launch
            // intent on each tap.
            final HomeEntryBean entryBean = entries.get(0);
            tv_entry1_title.setText(entryBean.title);
            tv_entry1_subtitle.setText(entryBean.subTitle);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entryBean.url), iv_entry1, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            layout_entry1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= entryBean.getLaunchIntent(PersonCenterActivity.this);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }

        try {
            final HomeEntryBean entryBean = entries.get(1);
            tv_entry2_title.setText(entryBean.title);
            tv_entry2_subtitle.setText(entryBean.subTitle);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entryBean.url), iv_entry2, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            layout_entry2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= entryBean.getLaunchIntent(PersonCenterActivity.this);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }


        try {
            final HomeEntryBean entryBean = entries.get(2);
            tv_entry3_title.setText(entryBean.title);
            tv_entry3_subtitle.setText(entryBean.subTitle);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entryBean.url), iv_entry3, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            layout_entry3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= entryBean.getLaunchIntent(PersonCenterActivity.this);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    public void resetVipSymbol(boolean vip_symbol) {
        if (vip_symbol) {
            // The selected state of the VIP button switches its look; clicks open the gold_box_vip
            // entry whatever the state.
            btn_symbol_vip.setSelected(true);
        } else {
            btn_symbol_vip.setSelected(false);
        }
    }

    public void updateShortCut(String balance) {
        // Dynamic shortcuts exist only on API 25 (N_MR1) and later; on older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (TextUtils.isEmpty(balance)) {
                // An empty balance is replaced with "?", so the label reads with a question mark
                // instead of a blank amount, and the comparison below never sees null.
                balance = "?";
            }
            LogUtils2.logInfo("updateShortCut: " + balance);
            String localBalance = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("last_balance_key", null);
            // If the same balance was saved last time, the method returns early. For example,
            // after "12.50" has been stored, another call with "12.50" does nothing. A change in
            // is_newer_key alone therefore does not rebuild the shortcuts.
            if (balance.equals(localBalance)) {
                return;
            }
            try {

                ShortcutInfo shortcutClear = new ShortcutInfo.Builder(this, "com.obrevel.clear").setShortLabel("赚钱加速").setIcon(Icon.createWithResource(this, R.mipmap.clear_rocket)).setIntent(new Intent(Intent.ACTION_VIEW, null, this, ClearCacheActivity.class)).build();

                ShortcutInfo shortcutCash = new ShortcutInfo.Builder(this, "com.obrevel.cash").setShortLabel("还有" + balance + "元未提现").setIcon(Icon.createWithResource(this, R.mipmap.extract_expend_icon)).setIntent(new Intent(Intent.ACTION_VIEW, null, this, TransferOutToWXActivity.class)).build();

                ShortcutInfo shortcutMokuCash = new ShortcutInfo.Builder(this, "com.obrevel.mokucash").setShortLabel("搜索一下3毛起").setIcon(Icon.createWithResource(this, R.mipmap.public_tips_hot)).setIntent(new Intent(Intent.ACTION_VIEW, null, this, ThirdPartyTaskActivity.class)).build();

                // The preference is stored as a string, and only the exact text "true" selects the
                // new-user variant. The new-user variant starts Welcome with ACTION_MAIN;
                // otherwise TaskManageActivity is started.
                if ("true".equals(PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).getString("is_newer_key", null)) ) {//新手任务

                    // Both branches use the id com.obrevel.allcash, so switching branch replaces
                    // that shortcut instead of adding a fifth.
                    ShortcutInfo shortcutAllCash = new ShortcutInfo.Builder(this, "com.obrevel.allcash").setShortLabel("明天至少可提1元").setIcon(Icon.createWithResource(this, R.mipmap.user_more_icon_redemption)).setIntent(new Intent(Intent.ACTION_MAIN, null, this, Welcome.class)).build();

                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    // setDynamicShortcuts replaces the whole set of dynamic shortcuts with these
                    // four, in this order.
                    shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutAllCash, shortcutMokuCash, shortcutCash, shortcutClear));

                } else {//日常任务

                    ShortcutInfo shortcutAllCash = new ShortcutInfo.Builder(this, "com.obrevel.allcash").setShortLabel("3分钟5元真快").setIcon(Icon.createWithResource(this, R.mipmap.user_more_icon_redemption)).setIntent(new Intent(Intent.ACTION_VIEW, null, this, TaskManageActivity.class)).build();

                    ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                    shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutAllCash, shortcutMokuCash, shortcutCash, shortcutClear));
                }
                // The balance is saved only after the shortcuts have been set, using a synchronous
                // commit. If building or setting them throws, the stored value stays old and the
                // next call tries again.
                PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance()).edit().putString("last_balance_key", balance).commit();
                LogUtils2.logInfo("updateShortCut: Over");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
