/*
 * Shows the gold box exchange screen: the available gold, an optional gif entry, two image entries
 * and withdraw buttons for 1, 5 and 10. onCreate looks up the views and builds a
 * GoldBoxExchangePresenter that is handed this activity, and onResume asks it to load. The three
 * show*Layout methods switch between loading, network error and content, and bindData fills the
 * content from a GoldBoxExchangeModelBean. Taps on entries and buttons record a gold_box_exchange
 * event whose type parameter names the control tapped.
 */
package com.obrevel.gold_box;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.WithdrawRecordActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;

import analytics.EventTracker;
import app.util2.StringUtils;

public class GoldBoxExchangeActivity extends BaseActivity implements View.OnClickListener {
    public GoldBoxExchangePresenter presenter;

    /**
     * Only one of loadingView, netErrorLayout and inviteSuccessLayout is visible after any
     * show*Layout call.
     */
    public View failButton, loadingView, netErrorLayout, inviteSuccessLayout;
    public TextView goldAvailableText;
    public GifView2 entryGifView;
    public View entry1View, entry2View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_box_exchange);

        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);

        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        goldAvailableText = (TextView) findViewById(R.id.tv_gold_available);
        entryGifView = (GifView2) findViewById(R.id.iv_entry);
        entry1View = findViewById(R.id.iv_entry1);
        entry2View = findViewById(R.id.iv_entry2);

        // Built last, after every view field is set, so nothing the presenter reaches through this
        // activity is still null when onResume calls loadData.
        presenter = new GoldBoxExchangePresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the balance is fetched
        // again after coming back from a screen this one launched.
        presenter.loadData();
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    public void bindData(final GoldBoxExchangeModelBean bean) {
        // Appending "" turns the int into text; setText(int) would instead treat the number as a
        // string resource id. For example, 300 shows as "300".
        goldAvailableText.setText(bean.gold_available + "");

        // entry is optional. When it is null the gif view is hidden; otherwise its prefixed url
        // loads at full width, and a tap opens entry's launch intent, skipping startActivity when
        // getLaunchIntent returns null.
        if (bean.entry != null) {
            // gif
            entryGifView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(bean.entry.url), entryGifView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            // The listener captures this bean, so a later bindData replaces both the image and the
            // target of the tap.
            entryGifView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = bean.entry.getLaunchIntent(GoldBoxExchangeActivity.this);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "入口0");
                    EventTracker.trackEventWithParams("gold_box_exchange", map);
                }
            });
        } else {
            entryGifView.setVisibility(View.GONE);
        }

        // Binds entries[0] to entry1View. If entries is null or empty the lookup throws, the catch
        // drops the exception, and entry1View keeps whatever image and listener it already had.
        try {
            final HomeEntryBean entry1 = bean.entries.get(0);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry1.url), entry1View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            entry1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = entry1.getLaunchIntent(GoldBoxExchangeActivity.this);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "入口1");
                    EventTracker.trackEventWithParams("gold_box_exchange", map);
                }
            });
        } catch (Exception e) {

        }

        // Binds entries[1] the same way. A list of one item still binds entry1View but leaves
        // entry2View unbound.
        try {
            final HomeEntryBean entry2 = bean.entries.get(1);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry2.url), entry2View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
            entry2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = entry2.getLaunchIntent(GoldBoxExchangeActivity.this);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "入口2");
                    EventTracker.trackEventWithParams("gold_box_exchange", map);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen, and fail_btn reruns presenter.loadData, the same call onResume
        // makes.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                presenter.loadData();
                break;
            case R.id.layout_head_right:
                // 提现记录
                WithdrawRecordActivity.launch(this, "1");
                break;
            // Opens MainTabActivity with currentPage 1, leaving this screen on the back stack.
            case R.id.btn_earn_more:
                Intent intent = new Intent(this, MainTabActivity.class);
                intent.putExtra("currentPage", 1);
                startActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "赚更多");
                EventTracker.trackEventWithParams("gold_box_exchange", map);
                break;
            // The three withdraw cases differ only in the amount passed to presenter.withdraw (1,
            // 5 or 10) and the matching type value 提现1, 提现5 or 提现10.
            case R.id.btn_withdraw:
                // 提现
                presenter.withdraw(1);
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("type", "提现1");
                EventTracker.trackEventWithParams("gold_box_exchange", map1);
                break;
            case R.id.btn_withdraw5:
                // 提现
                presenter.withdraw(5);
                HashMap<String, String> map5 = new HashMap<>();
                map5.put("type", "提现5");
                EventTracker.trackEventWithParams("gold_box_exchange", map5);
                break;
            case R.id.btn_withdraw10:
                // 提现
                presenter.withdraw(10);
                HashMap<String, String> map10 = new HashMap<>();
                map10.put("type", "提现10");
                EventTracker.trackEventWithParams("gold_box_exchange", map10);
                break;
        }
    }
}
