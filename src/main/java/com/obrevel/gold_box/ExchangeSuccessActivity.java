/*
 * Shows the result screen after a gold exchange or a cash withdrawal, filled from the intent
 * extras that start writes. onCreate reads the amount, gold, type and an optional banner list. It
 * then sets the title, status text, icon and colour for the chosen type and hides the gold row
 * when no gold value is given. A banner view with show and click tracking is built only when
 * banners were passed. A withdrawal also stores the current date in default shared preferences.
 */
package com.obrevel.gold_box;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.customerview.ShopBannerView;
import com.obrevel.model.ShopBannerBean;
import com.ff.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.banner.BannerClickListener;
import app.util2.StringUtils;
import analytics.EventTracker;

public class ExchangeSuccessActivity extends BaseActivity implements View.OnClickListener{

    public String amount;
    public String gold;
    public TextView statusView, typeView, amountView, amount2View, goldExchangedView,
            tipsView, titleView;
    public View iconView, goldInfoLayout;
    public int type;
    public ArrayList<ShopBannerBean> bannerList;
    public RelativeLayout bannerLayout;

    /**
     * The extra keys here must match the ones onCreate reads; bannerList travels as a Serializable
     * ArrayList and may be null.
     */
    public static void start(Context ctx, String amount, String gold,
            ArrayList<ShopBannerBean> bannerList, int type) {
        Intent intent = new Intent(ctx, ExchangeSuccessActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("gold", gold);
        intent.putExtra("type", type);
        intent.putExtra("bannerList", bannerList);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the header's left button is handled, and it closes the screen.
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setLightStatusBar(this, true);
        setContentView(R.layout.activity_exchange_success);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        amount = getIntent().getStringExtra("amount");
        gold = getIntent().getStringExtra("gold");
        // A missing type defaults to 0, which takes the gold exchange branch below.
        type = getIntent().getIntExtra("type", 0);

        iconView = findViewById(R.id.iv);
        goldInfoLayout = findViewById(R.id.layout_gold_info);
        statusView = (TextView) findViewById(R.id.tv);
        typeView = (TextView) findViewById(R.id.tv_type);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        goldExchangedView = (TextView) findViewById(R.id.tv_gold_exchanged);
        titleView = (TextView) findViewById(R.id.maintab_activity_head_middle);
        amountView = (TextView) findViewById(R.id.tv_amount);
        amount2View = (TextView) findViewById(R.id.tv_amount2);
        amountView.setText(amount);
        amount2View.setText(amount + "元");
        // Any failure while reading or casting the list is swallowed and leaves bannerList null,
        // which later hides the banner area.
        try {
        	bannerList = (ArrayList<ShopBannerBean>)getIntent().getSerializableExtra("bannerList");
        } catch (Exception e) {}
        
        // An empty gold value hides the gold row; otherwise the value is shown with a gold coin
        // suffix.
        if (StringUtils.isEmpty(gold)) {
            goldInfoLayout.setVisibility(View.GONE);
        } else {
            goldInfoLayout.setVisibility(View.VISIBLE);
            goldExchangedView.setText(gold + "金币");
        }
        // Every type other than 1 is treated as a gold exchange, with the gold icon, an orange
        // status colour and no tips line.
        if (type != 1) {    // 金币兑换
            titleView.setText("兑换成功");
            statusView.setText("兑换成功");
            typeView.setText("入账余额");
            iconView.setBackgroundResource(R.mipmap.exchange_finish_gold_icon);
            statusView.setTextColor(Color.parseColor("#F9A61A"));
            tipsView.setVisibility(View.GONE);
        } else {            // 现金提币
            titleView.setText("提现成功");
            statusView.setText("提现成功");
            typeView.setText("提现金额");
            iconView.setBackgroundResource(R.mipmap.exchange_finish_icon);
            statusView.setTextColor(Color.parseColor("#00CAB6"));
            tipsView.setVisibility(View.VISIBLE);
            // Stores the formatted current date under the withdrawToday key in default shared
            // preferences.
            PreferenceManager.getDefaultSharedPreferences(this).edit().
                putString("withdrawToday", StringUtils.formatDate(System.currentTimeMillis())).apply();
        }

        bannerLayout = (RelativeLayout) findViewById(R.id.activity_banner_layout);
        // The banner area is emptied before any banner view is added to it.
        bannerLayout.removeAllViews();
        // The banner view gets its own list holding the passed entries.
        ArrayList<ShopBannerBean> list = new ArrayList<>();
        if (bannerList != null && bannerList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            list.addAll(bannerList);
            ShopBannerView activityBannerView = new ShopBannerView(this, list, 140);
            // Both callbacks report the same event name, and the type parameter joins the action
            // with the banner type; for example, banner type 2 reports "show2" when shown and
            // "click2" when clicked.
            activityBannerView.setOnShowCallback(new BannerClickListener.BannerCallback() {
                @Override
                public void invoke(ShopBannerBean paramT) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("type", "show" + paramT.type);
                    EventTracker.trackEventWithParams("gold_exchange_success_banner", eventMap);
                }
            });
            activityBannerView.setClickCallback(new BannerClickListener.BannerCallback() {
                @Override
                public void invoke(ShopBannerBean paramT) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("type", "click" + paramT.type);
                    EventTracker.trackEventWithParams("gold_exchange_success_banner", eventMap);
                }
            });
            bannerLayout.addView(activityBannerView);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }
}
