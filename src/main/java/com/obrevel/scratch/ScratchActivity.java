/*
 * Screen that shows brown, silver and golden scratch cards, coin totals, tips, a coupon countdown
 * and two promotional entries, switching between loading, error and content layouts. onCreate
 * binds the views, creates a ScratchActivityPresenter with this activity and prepares a pulsing
 * hand animation. Every onResume asks the presenter to load, passing true only on the first
 * resume. The public show and set methods render whatever they are given, while the fail button
 * and the end of the coupon countdown reload. A one-time guide that highlights the brown card and
 * a rule dialog are both remembered in default shared preferences.
 */
package com.obrevel.scratch;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.coupon.CouponBean;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.HashMap;

import analytics.EventTracker;
import app.AppEnvironmentHolder;
import app.scratch.ScratchActivityPresenter;
import app.util2.DisplayUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;

public class ScratchActivity extends BaseActivity implements View.OnClickListener {
    public PartTransparentLayout guideLayout;
    public ScrollViewWithListener successLayout;
    public View brownLayout;
    public View silverLayout;
    public View goldenLayout;

    public TextView goldenStateView;
    public TextView silverStateView;
    public TextView brownStateView;

    public TextView brownRewardView; //铜豆卡奖励金币数量
    public TextView silverRewardView; //银豆卡奖励金币数量
    public TextView goldenRewardView; //金豆卡奖励金币数量

    public TextView goldenAmountView; //金豆卡数量
    public TextView silverAmountView; //银豆卡数量
    public TextView brownAmountView; //铜豆卡数量

    public View errorView;
    public View loadingView;
    public View failButton;
    public View headLayout;

    public TextView todayGoldView; //今日金币数
    public TextView totalGoldView; //金币总数
    public View getMoreButton;
    public TextView tipsView;
    public TextView emptyTipsView;
    public View handView;

    public View entry1View;
    /**
     * Pulses the hand icon shown when there are no cards; it repeats forever until
     * hideHandAnimation ends it.
     */
    public ValueAnimator handAnimator;
    public View couponLayout;
    public CountDownTextView countDownView;
    public TextView couponAmountView;
    /**
     * Lets the first onResume call load with true and every later resume call it with false.
     */
    public boolean firstResume = true;
    public ScratchActivityPresenter presenter;
    public View entry2View;

    public static Intent createIntent(Context context) {
        return new Intent(context, ScratchActivity.class);
    }

    public static void launch(Context c) {
        c.startActivity(createIntent(c));
    }

    /**
     * Ends the animator as well as hiding the view, so the infinite repeat does not keep running
     * behind a hidden view.
     */
    public void hideHandAnimation() {
        handView.setVisibility(View.GONE);
        handAnimator.end();
    }

    /**
     * Shared exit path for the back key, the close button and the header back button.
     */
    public final void closePage() {
        finish();
    }

    /**
     * True until the showGuide click region stores the guide flag; a missing flag counts as not
     * yet shown.
     */
    public boolean shouldShowGuide() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("guide_scratch_activity", false) == false;
    }

    /**
     * True until showRuleDialog has run once, since it stores this flag on every showing.
     */
    public boolean shouldShowRuleDialog() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("have_show_scratch_rule_dialog", false) == false;
    }

    /**
     * A null coupon leaves the layout INVISIBLE, keeping its space, rather than GONE.
     */
    public void showCoupon(CouponBean coupon) {
        if (coupon == null) {
            couponLayout.setVisibility(View.INVISIBLE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponAmountView.setText(coupon.amount);
            // Ticks every 1000 units starting from coupon.countdown and rewrites the label on each
            // tick; when it finishes, the presenter reloads with true.
            countDownView.start2(coupon.countdown, 1000, new CountDownCallback() {
                @Override
                public void onTick(int leftTime) {
                    countDownView.setText(StringUtils.formatCountdown(leftTime));
                }

                @Override
                public void onFinish() {
                    presenter.load(true);
                }
            });

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaskManageActivity.launch(v.getContext());
                }
            });
        }
    }

    /**
     * Applies one pattern to each of the three card kinds. With cards, it shows the count, the
     * reward text and a state button that opens the detail page; without cards, it hides the
     * count, shows the empty button and makes a tap only show a toast. Listeners are replaced on
     * every call, so a tap always uses the latest bean.
     */
    public void showCardStates(final ScratchModelBean bean) {
        if (bean.haveBrownCard()) {
            brownAmountView.setVisibility(View.VISIBLE);
            brownAmountView.setText("" + bean.amountBrownCards);
            brownRewardView.setText("奖" + bean.rewardBrownCards + "金币");
            brownStateView.setBackgroundResource(R.drawable.scratch_btn_bg);
            brownStateView.setText("刮我");
            brownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Brown is passed as type "0", silver as "1" and golden as "2". The flag tells
                    // the detail page whether either of the other two kinds is also held: brown
                    // alone gives false, brown plus golden gives true.
                    ScratchDetailActivity.start(ScratchActivity.this, "0", bean.haveSilverCard() || bean.haveGoldenCard());
                }
            });
        } else {
            brownAmountView.setVisibility(View.GONE);
            brownStateView.setBackgroundResource(R.drawable.scratch_btn_nocard);
            brownStateView.setText("暂无刮刮卡");
            brownLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLong("暂未获得此卡 快做任务获刮刮卡吧~");
                }
            });
        }

        if (bean.haveSilverCard()) {
            silverAmountView.setVisibility(View.VISIBLE);
            silverAmountView.setText("" + bean.amountSilverCards);
            silverRewardView.setText("奖" + bean.rewardSilverCards + "金币");
            silverStateView.setBackgroundResource(R.drawable.scratch_btn_bg);
            silverStateView.setText("刮我");
            silverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScratchDetailActivity.start(ScratchActivity.this, "1", bean.haveBrownCard() || bean.haveGoldenCard());
                }
            });
        } else {
            silverAmountView.setVisibility(View.GONE);
            silverStateView.setBackgroundResource(R.drawable.scratch_btn_nocard);
            silverStateView.setText("暂无刮刮卡");
            silverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLong("暂未获得此卡 快做任务获刮刮卡吧~");
                }
            });
        }

        if (bean.haveGoldenCard()) {
            goldenAmountView.setVisibility(View.VISIBLE);
            goldenAmountView.setText("" + bean.amountGoldCards);
            goldenRewardView.setText("奖" + bean.rewardGoldCards + "金币");
            goldenStateView.setBackgroundResource(R.drawable.scratch_btn_bg);
            goldenStateView.setText("刮我");
            goldenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScratchDetailActivity.start(ScratchActivity.this, "2", bean.haveBrownCard() || bean.haveSilverCard());
                }
            });
        } else {
            goldenAmountView.setVisibility(View.GONE);
            goldenStateView.setBackgroundResource(R.drawable.scratch_btn_nocard);
            goldenStateView.setText("暂无刮刮卡");
            goldenLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLong("暂未获得此卡 快做任务获刮刮卡吧~");
                }
            });
        }
    }

    /**
     * Closes through finish instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onClick(View view) {
        // btn_close and the header back button both finish the page; the get-more button also logs
        // a scratch event after opening the gold tree page.
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.maintab_activity_head_left_btn:
                closePage();
                break;
            case R.id.btn_get_more: {
                GoldTreeActivity.launch(this);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "click 做金币任务获卡");
                EventTracker.trackEventWithParams("scratch", params);
                break;
            }
            case R.id.fail_btn:
                // A retry after an error reloads with true, the same value used on the first
                // resume.
                presenter.load(true);
                break;
            case R.id.btn_rule:
                showRuleDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDarkText(this, false);
        loadingView = findViewById(R.id.loading_progressBar);
        errorView =  findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        guideLayout = findViewById(R.id.layout_part_transparent);
        brownLayout = findViewById(R.id.layout_brown);
        silverLayout = findViewById(R.id.layout_silver);
        goldenLayout = findViewById(R.id.layout_golden);
        goldenStateView = (TextView) findViewById(R.id.tv_state_golden);
        silverStateView = (TextView) findViewById(R.id.tv_state_silver);
        brownStateView = (TextView) findViewById(R.id.tv_state_brown);
        brownRewardView = (TextView) findViewById(R.id.tv_reward_brown);
        goldenRewardView = (TextView) findViewById(R.id.tv_reward_golden);
        silverRewardView = (TextView) findViewById(R.id.tv_reward_silver);
        goldenAmountView = (TextView) findViewById(R.id.tv_amount_golden);
        silverAmountView = (TextView) findViewById(R.id.tv_amount_silver);
        brownAmountView = (TextView) findViewById(R.id.tv_amount_brown);
        totalGoldView = (TextView) findViewById(R.id.tv_gold_total);
        todayGoldView = (TextView) findViewById(R.id.tv_gold_today);
        getMoreButton = findViewById(R.id.btn_get_more);
        tipsView = findViewById(R.id.tv_tips);
        emptyTipsView = findViewById(R.id.tv_tips_empty);
        handView = findViewById(R.id.symbol_hand);

        headLayout = findViewById(R.id.maintab_activity_head_lay);
        // The status bar is made transparent above, so the header is padded down by the status bar
        // height to keep its content below the bar.
        headLayout.setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);

        entry1View = findViewById(R.id.btn_entry1);
        entry2View = findViewById(R.id.btn_entry2);
        couponLayout = findViewById(R.id.layout_coupon);
        couponAmountView = findViewById(R.id.tv_coupon_amount);
        countDownView = findViewById(R.id.tv_countdown);

        presenter = new ScratchActivityPresenter(this);

        // Thirteen keyframes over 3000 ms with linear timing give twelve steps of 250 ms each. The
        // scale dips to 0.8 and back twice in the first second, then rests at 1.0 for the
        // remaining two seconds before repeating.
        handAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f, 0.8f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
        handAnimator.setInterpolator(new LinearInterpolator());
        handAnimator.setDuration(3000);
        handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float p = (Float) animation.getAnimatedValue();
                handView.setScaleX(p);
                handView.setScaleY(p);
            }
        });
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Keeps the hand hidden until showTips finds no cards.
        hideHandAnimation();

        HashMap<String, String> p = new HashMap<>();
        p.put("type", "进入页面");
        EventTracker.trackEventWithParams("scratch", p);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideHandAnimation();
        // Cancels the coupon countdown started in showCoupon, alongside stopping the hand
        // animation above.
        countDownView.cancelTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume refreshes the cards when the user returns from the detail or
        // task pages; only the first load passes true.
        presenter.load(firstResume);
        firstResume = false;
    }

    /**
     * Loads the entry image at full width and opens the entry's own intent on tap. Each call logs
     * a show event and each tap logs a click event, both tagged with the entry type.
     */
    public void showEntry1(final HomeEntryBean entry) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), entry1View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        entry1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = entry.getLaunchIntent(ScratchActivity.this);
                startActivity(intent);

                HashMap<String, String> p = new HashMap<>();
                p.put("type", "click entry " + entry.type);
                EventTracker.trackEventWithParams("scratch", p);
            }
        });

        HashMap<String, String> p = new HashMap<>();
        p.put("type", "show entry " + entry.type);
        EventTracker.trackEventWithParams("scratch", p);
    }

    /**
     * Same behaviour as showEntry1, but for the second entry view.
     */
    public void showEntry2(final HomeEntryBean entry) {
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), entry2View, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        entry2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = entry.getLaunchIntent(ScratchActivity.this);
                startActivity(intent);

                HashMap<String, String> p = new HashMap<>();
                p.put("type", "click entry " + entry.type);
                EventTracker.trackEventWithParams("scratch", p);
            }
        });

        HashMap<String, String> p = new HashMap<>();
        p.put("type", "show entry " + entry.type);
        EventTracker.trackEventWithParams("scratch", p);
    }

    public void setTodayGold(String text) {
        todayGoldView.setText(text);
    }

    public void setTotalGold(String text) {
        totalGoldView.setText(text);
    }

    /**
     * These three methods keep exactly one of the loading, error and content views visible.
     */
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    /**
     * With no cards, the empty hint and the pulsing hand replace the tips text, and the running
     * check keeps repeated loads from restarting the pulse. Otherwise the bean's tips are shown
     * and the hand is stopped.
     */
    public void showTips(ScratchModelBean bean) {
        if (bean.noCards()) {
            tipsView.setVisibility(View.GONE);
            emptyTipsView.setVisibility(View.VISIBLE);
            handView.setVisibility(View.VISIBLE);
            if (!handAnimator.isRunning()) {
                handAnimator.start();
            }
        } else {
            emptyTipsView.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(bean.tips);
            hideHandAnimation();
        }
    }

    public void showGuide() {
        // Delayed by 500 ms on the shared handler, because the highlight and the click region are
        // both built from brownLayout's on-screen rect, which needs the page to be laid out.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears any earlier highlight so that a repeat call does not stack regions.
                guideLayout.reset();
                guideLayout.setHighlightPadding(5,5,5,5);
                RectF rect1 = guideLayout.addViewRect(brownLayout, false);
                // Tapping the highlighted card hides the guide, forwards the tap to the real brown
                // card and stores the flag that makes shouldShowGuide false from then on.
                PartTransparentLayout.ClickRegion region = new PartTransparentLayout.ClickRegion(rect1.left, rect1.top, rect1.right, rect1.bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideLayout.setVisibility(View.GONE);
                        brownLayout.performClick();
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("guide_scratch_activity", true).apply();
                    }
                });
                guideLayout.addClickRegion(region);

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_scratch_03);
                // The guide image is drawn at 300 by 173 dp, placed against brownLayout's window
                // rect and offset 20 dp horizontally.
                PartTransparentLayout.HighlightItem hc = new PartTransparentLayout.HighlightItem(bitmap, DisplayUtils.getInstance().dpToPx(300.0F), DisplayUtils.getInstance().dpToPx(173.0F));
                guideLayout.addHighlightItem(hc);
                hc.computeRectInWindow(brownLayout, false);
                hc.positionType = 1;
                hc.x = DisplayUtils.getInstance().dpToPx(20.0F);

                guideLayout.setVisibility(View.VISIBLE);
                guideLayout.invalidate();
            }
        }, 500);
    }

    /**
     * The dialog is shown before its content is set, and the default content is then replaced with
     * the rule layout. The flag is stored each time, so shouldShowRuleDialog turns false after the
     * first showing.
     */
    public void showRuleDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View v = View.inflate(this, R.layout.scratch_dialog_rule, null);
        TextView textView = v.findViewById(R.id.tv);
        // Html.fromHtml parses the inline font tag, which colours the card names in the rule text.
        textView.setText(Html.fromHtml("做气泡任务随机获得<font color='#F9A61A'>铜豆、金豆、银豆刮刮卡</font>，第3、10、15、20个气泡任务必中金豆刮刮卡"));
        v.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }

            }
        });
        dialog.setContentView(v);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit().putBoolean("have_show_scratch_rule_dialog", true).apply();
    }
}
