/*
 * Runs the gold box screen under a parent activity that it treats as a MainTabActivity, showing
 * pending gold against capacity, a top-up button, a collect button, a floating coupon, tips and
 * one-time guide overlays. onCreate looks up the views, builds the pointing-hand animator,
 * registers the top-up success receiver and creates the GoldBoxPresenter. Each onResume asks the
 * presenter to reload, and bindModel turns a GoldBoxActivityModelBean into texts, button states
 * and click handlers that call back into the presenter. Delayed tips and the scroll-down go
 * through DelayedTaskQueue keys, while default SharedPreferences keys limit the guide tip to once
 * a day and keep the overlay guides away once one is completed. A top-up broadcast that arrives
 * while the activity is not active is parked in pendingRunnable and replayed on the next resume.
 */
package com.obrevel.gold_box;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.DailySignActivity;
import com.obrevel.activity.IncomeDetailActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.TaskManageActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.coupon.CouponBean;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.customerview.WxGroupQrDialog;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;

import analytics.EventTracker;
import app.AppEnvironmentHolder;
import app.pager.HomeRepository;
import app.util2.DisplayUtils;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import common.CountDownCallback;
import common.DelayedTaskQueue;

/**
 * onCreate registers this listener on the fail button and on the QR view; the switch in onClick
 * routes each handled view id to its action.
 */
public class GoldBoxActivity extends BaseActivity implements View.OnClickListener {
    public View loadingProgress;
    public View netErrLayout;
    public View inviteSuccessLayout;
    public View failButton;
    public View headLayout;
    public ScrollViewWithListener scrollView;
    public TextSwitcher tipSwitcher;
    public CountAnimationTV pendingGoldText;
    public TextView capacityText;
    public TextView levelText;
    public BounceAnimationTV tipsText;
    public TextView topUpTimeText;
    public View gainPendingGoldButton;
    public View topUpButton;
    public View symbolHand;
    public View wxGroupQrView;
    /**
     * Scales symbolHand up and down in a repeating pulse; it is built in onCreate and started by
     * showHand.
     */
    public ValueAnimator handAnimator;
    public View exchangeLayout;
    public GifView2 gifView;
    public SVGAImageView svgaView;
    public PartTransparentLayout transparentLayout;
    public View floatLayout;
    public CountDownTextView countdownText;
    public TextView amountText;
    public GoldBoxPresenter presenter;

    /**
     * Last vertical offset reported by the scroll listener.
     */
    public float scrollY;
    /**
     * Time of the last onStop in milliseconds; it stays 0 until the first stop.
     */
    public long lastStopTime;

    /**
     * end() jumps the animator to its final value of 1, so the hidden hand is left at full scale;
     * onCreate calls this before the animator ever runs.
     */
    public void hideHand() {
        symbolHand.setVisibility(View.GONE);
        handAnimator.end();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While a guide overlay is up, any key event, back included, closes the overlay, restores
        // the footer and is consumed.
        if (transparentLayout.getVisibility() == View.VISIBLE) {
            showFootLay();
            transparentLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Also cancels the second guide tip that showGuideTips queues under the same key, so it cannot
     * reappear after being hidden.
     */
    public void hideGuideTips() {
        tipsText.setVisibility(View.INVISIBLE);
        DelayedTaskQueue.cancelByKey("gold_box_guide_tips");
    }

    /**
     * Delegates to the parent tab activity; any exception, such as a failed cast or a missing
     * parent, is swallowed, so this does nothing outside that host.
     */
    public void hideFootLay() {
        try {
            ((MainTabActivity) getParent()).hideFootLay();
        } catch (Exception e) {
        }
    }

    /**
     * The flag is read from the parent's intent and then removed, so later calls to bindModel on
     * the same intent do not scroll again.
     */
    public final void autoScrollIfRequested() {
        if (getParent().getIntent().getBooleanExtra("auto_scroll", false)) {
            getParent().getIntent().removeExtra("auto_scroll");
            scrollDownToMore();
        }
    }

    /**
     * A null coupon hides the float view. Otherwise it shows the amount, counts down with a
     * seconds suffix and hides itself when the countdown finishes.
     */
    public void showFloatCoupon(final CouponBean coupon) {
        if (coupon == null) {
            floatLayout.setVisibility(View.GONE);
        } else {
            floatLayout.setVisibility(View.VISIBLE);
            amountText.setText(coupon.amount);
            countdownText.start2(coupon.countdown, 1000L, new CountDownCallback() {
                @Override
                public void onTick(int countdown) {
                    countdownText.setText(countdown + "秒");
                }

                @Override
                public void onFinish() {
                    floatLayout.setVisibility(View.GONE);
                }
            });
            floatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A coupon without a task id opens the task list; one with an id opens the
                    // task list for that task.
                    if (StringUtils.isEmpty(coupon.task_id)) {
                        TaskManageActivity.launch(v.getContext());
                    } else {
                        Intent intent = TaskManageActivity.getLaunchIntent(v.getContext(), coupon.task_id);
                        v.getContext().startActivity(intent);
                    }
                }
            });

        }
    }

    /**
     * A full box always gets the full-box tip without animation. Otherwise the guide tips run at
     * most once per 24 hours (86,400,000 ms), read from the "gold_box_tips" time that
     * showGuideTips writes. For example, three hours after the last showing the difference is
     * 10,800,000 ms, so it returns. The default of 0 means the first visit always shows them.
     */
    public final void showTipsIfNeeded(GoldBoxActivityModelBean model) {
        if (model.pendingGoldMax()) {
            showTips("金币已满，请点击领取", false);
        } else {
            SharedPreferences components_box = PreferenceManager.getDefaultSharedPreferences(this);
            long lastTime = components_box.getLong("gold_box_tips", 0L);
            if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
                return;
            }
            showGuideTips();
        }
    }

    /**
     * The listeners set up here capture this model object and read its fields when clicked. The
     * hint and hand are chosen in order: full box, more than 30 pending gold, top-ups left, then
     * none. For example, pendingGold 25, capacity 100 and topUpTime 2 reach the top-up branch with
     * the second tip and hand position 1. showTipsIfNeeded runs later and can replace the tip
     * chosen here.
     */
    public void bindModel(final GoldBoxActivityModelBean model) {

        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(model.gifUrl), gifView, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldTreeActivity.launch(GoldBoxActivity.this);

                HashMap<String, String> mHashMap = new HashMap<>();
                mHashMap.put("type", "gold2develop");
                EventTracker.trackEventWithParams("develop", mHashMap);
            }
        });

        pendingGoldText.setText(model.pendingGold + "");

        GoldBoxTicker.start(model, pendingGoldText);

        if (model.pendingGoldMax()) {
            showTips("金币已满，请点击存钱罐领取", false);
            showHand(0);
        } else if (model.pendingGold > 30) {
            showHand(0);

        } else if (model.topUpTime > 0) {
            if (model.pendingGold < 10) {
                showTips("点一键加满可收取更多金币", true);
            } else {
                showTips("点一键加满加满容量", true);
            }
            showHand(1);
        } else {
            hideHand();
        }

        // TOP-UP
        if (model.topUpTime > 0) {
            topUpTimeText.setVisibility(View.VISIBLE);
            if (model.topUpAvailable) {
                topUpTimeText.setText("加满x" + model.topUpTime);
                topUpButton.setSelected(false);
            } else {
                topUpTimeText.setText("主线任务领取");
                topUpButton.setSelected(true);
            }
        } else {
            topUpTimeText.setVisibility(View.GONE);
            topUpButton.setSelected(true);
        }
        topUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click repeats the same checks at click time. A top-up runs only when uses
                // are left, top-up is available and the box is not full. Unavailable top-ups send
                // the user to DailySignActivity, and no uses left scrolls down to more tasks.
                if (model.topUpTime > 0) {
                    if (model.topUpAvailable) {
                        if (model.pendingGoldMax()) {
                            ToastUtils.showLong("当前容量金币已满，请先收取再一键加满");
                        } else {
                            presenter.topUp();
                        }
                    } else {
                        DailySignActivity.launch(GoldBoxActivity.this);
                        ToastUtils.showLong("请先去主线任务领取机会");
                    }
                } else {
                    showTips("明日才可用，看看其他任务吧", true);
                    scrollDownToMore();
                }
            }
        });
        showTipsIfNeeded(model);

        capacityText.setText("容量" + model.capacity + "金币");
        // Collecting needs at least 10 gold, so 9.5 marks the button selected, and the click
        // handler checks the threshold again.
        if (model.pendingGold < 10) {
            gainPendingGoldButton.setSelected(true);
        } else {
            gainPendingGoldButton.setSelected(false);
        }
        gainPendingGoldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.pendingGold >= 10) {
                    // A null tag means a user tap. showCollectGuide sets tag 1 before performClick
                    // so the report is flagged as not manual. The tag is cleared afterwards so the
                    // next tap counts as manual again.
                    boolean isManual = gainPendingGoldButton.getTag() == null;
                    presenter.reportPendingGoldTask(isManual);
                } else {
                    if (model.topUpTime > 0) {
                        showTips("点一键加满可收取更多金币", true);
                        showHand(1);
                    } else {
                        showTips("10金币可收取，看看其他任务吧", true);
                        scrollDownToMore();
                    }
                }
                gainPendingGoldButton.setTag(null);
            }
        });

        // After 500 ms, and only when MainTabActivity.currentSection is 1, it shows the pig guide
        // if topUpGuide is set, or else the tree guide. Both return early once
        // "update_guide_gold_box_v2" is stored.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainTabActivity.currentSection != 1) {
                    return;
                }
                if (HomeRepository.topUpGuide) {
                    showPigGuide();
                } else if (HomeRepository.updateGuide) {
                    showTreeGuide();
                }
            }
        }, 500);

        autoScrollIfRequested();
    }

    /**
     * Cancelling the pending task first means repeated calls within the delay collapse into one
     * scroll to 700 dp.
     */
    public void scrollDownToMore() {
        DelayedTaskQueue.cancelByKey("gold_box_activity_scrollDown");
        DelayedTaskQueue.addTask(new DelayedTaskQueue.DelayedTask("gold_box_activity_scrollDown", 0.5f, new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, DisplayUtils.getInstance().dpToPx(700));
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with a "data" string extra is parsed, using Gson.
        if (requestCode == 11 && data != null) {
            String resultJson = data.getStringExtra("data");
            if (resultJson != null) {
                Gson gson = new Gson();
                GoldBoxTaskReportResultBean resultBean = gson.fromJson(resultJson, GoldBoxTaskReportResultBean.class);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fail_btn:
                // Retry reloads with the same arguments as the first resume.
                presenter.loadActivity(true, false);
                break;
            case R.id.btn_history:
                IncomeDetailActivity.launch(this, 1);
                break;
            case R.id.btn_strategy:
            case R.id.layout_lv:
                GoldBoxStrategyActivity.launch(this);
                break;
            case R.id.layout_exchange:
                TransferOutToWXActivity.launch(this, "gold");
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.view_wx_group_qr:
                // Closing the dialog clears the group URL in the model and hides the QR view,
                // because an empty URL means GONE in resetWxGroupQr, and then reports the close
                // reason.
                new WxGroupQrDialog(this, presenter.model.activityBean.wx_group_url, WxGroupQrDialog.TYPE_VIP_MEMBER, new WxGroupQrDialog.CloseListener() {
                    @Override
                    public void close(String reason) {
                        presenter.model.activityBean.wx_group_url = null;
                        resetWxGroupQr(null);
                        WxGroupQrDialog.reportReason(WxGroupQrDialog.TYPE_VIP_MEMBER, reason);
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up here before onResume, bindModel or the receiver touch them.
        setContentView(R.layout.activity_gold_box);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDark(this, false);

        loadingProgress = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        headLayout = findViewById(R.id.layout_head);

        // The status bar is made transparent above, so both roots are padded by its height to keep
        // content below it.
        findViewById(R.id.layout_padding_root).setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);
        findViewById(R.id.layout_padding_root2).setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);

        floatLayout = findViewById(R.id.layout_float_view);
        countdownText = (CountDownTextView) findViewById(R.id.tv_countdown_float_view);
        amountText = (TextView) findViewById(R.id.tv_amount_float_view);

        wxGroupQrView = findViewById(R.id.view_wx_group_qr);
        wxGroupQrView.setOnClickListener(this);

        scrollView = (ScrollViewWithListener) findViewById(R.id.scrollView);
        levelText = (TextView) findViewById(R.id.tv_level);
        tipSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        capacityText = (TextView) findViewById(R.id.tv_capacity);
        topUpTimeText = (TextView) findViewById(R.id.tv_top_up_time);
        pendingGoldText = (CountAnimationTV) findViewById(R.id.tv_pending_gold);

        tipsText = (BounceAnimationTV) findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.INVISIBLE);

        gainPendingGoldButton = findViewById(R.id.btn_gain_pending_gold);
        topUpButton = findViewById(R.id.btn_top_up);
        symbolHand = findViewById(R.id.symbol_hand);
        exchangeLayout = findViewById(R.id.layout_exchange);
        gifView = (GifView2) findViewById(R.id.view_gif);
        svgaView = (SVGAImageView) findViewById(R.id.svga);
        transparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);

        // Past 6000 px the header is shown and the parent switches the status bar to dark; below
        // that it is hidden again. The visibility checks make the parent call only on a change,
        // not on every scroll event.
        scrollView.setOnScrollChangeListener(new ScrollViewWithListener.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                GoldBoxActivity.this.scrollY = scrollY;
                if (scrollY > 6000) {
                    if (headLayout.getVisibility() != View.VISIBLE) {
                        headLayout.setVisibility(View.VISIBLE);
                        ((MainTabActivity) getParent()).setWindowStatusBarDark(true);
                    }
                } else {
                    if (headLayout.getVisibility() != View.GONE) {
                        headLayout.setVisibility(View.GONE);
                        ((MainTabActivity) getParent()).setWindowStatusBarDark(false);
                    }
                }
            }
        });

        // Pulsing scale animation for the hand pointer
        handAnimator = ValueAnimator.ofFloat(1, 0.8f, 1, 0.8f, 1, 1, 1, 1, 1, 1, 1, 1, 1);
        handAnimator.setInterpolator(new LinearInterpolator());
        // Thirteen keyframes with linear interpolation over 3000 ms give 250 ms per step: two
        // pulses to 0.8 in the first second, then 2000 ms at full size before it repeats.
        handAnimator.setDuration(3000);
        handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                symbolHand.setScaleX(value);
                symbolHand.setScaleY(value);
            }
        });
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Starts with the hand hidden; hideHand needs handAnimator to exist, so it comes after the
        // animator is built.
        hideHand();

        // It is unregistered in onDestroy; registration and unregistration must stay paired.
        registerReceiver(topUpSuccessReceiver, new IntentFilter("com.obrevel.gold_box_activity_top_up_success"));

        presenter = new GoldBoxPresenter(this);
    }

    /**
     * When isActivated is true, the counter animates to capacity at once. Otherwise the animation
     * is stored for onResume, and a later broadcast overwrites the earlier one. Both paths read
     * presenter.model at run time and swallow exceptions, such as a NullPointerException before
     * the model is loaded.
     */
    public BroadcastReceiver topUpSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isActivated) {
                try {
                    pendingGoldText.animateTo(presenter.model.activityBean.capacity);
                } catch (Exception e) {

                }
            } else {
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pendingGoldText.animateTo(presenter.model.activityBean.capacity);

                        } catch (Exception e) {

                        }
                    }
                };
            }
        }
    };

    /**
     * Set only by the receiver; onResume runs it once and clears it.
     */
    public Runnable pendingRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker, the hand animation, the receiver and the coupon countdown so none of
        // them outlives the activity.
        GoldBoxTicker.stopRunning();
        hideHand();
        unregisterReceiver(topUpSuccessReceiver);
        countdownText.cancelTimer();
    }

    /**
     * True only until the first onResume, so loadActivity receives true just once per activity
     * instance.
     */
    public boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume. Any pending top-up animation runs afterwards, against whatever
        // model is present then.
        presenter.loadActivity(firstResume, false);
        firstResume = false;

        // The header stays hidden until the scroll listener shows it again past 6000 px.
        headLayout.setVisibility(View.GONE);
        // Returning within 10,000 ms of onStop cancels the queued "zalsalia_report" task.
        // lastStopTime starts at 0, so the first resume never cancels it.
        if (System.currentTimeMillis() - lastStopTime < 10000) {
            DelayedTaskQueue.cancelByKey("zalsalia_report");
        }

        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded for the 10,000 ms comparison in onResume.
        lastStopTime = System.currentTimeMillis();
    }

    /**
     * Position 0 shifts the hand 100 dp left, and any other value puts it back. bindModel uses 0
     * for collect hints and 1 for top-up hints. An animator that is already running is not
     * restarted.
     */
    public void showHand(int position) {
        if (position == 0) {
            symbolHand.setTranslationX(DisplayUtils.getInstance().dpToPx(-100));
        } else {
            symbolHand.setTranslationX(0);
        }
        symbolHand.setVisibility(View.VISIBLE);
        if (!handAnimator.isRunning()) {
            handAnimator.start();
        }
    }

    /**
     * Empty content shows nothing. The dialog cannot be cancelled, so only the confirm button
     * closes it, and it also opens GoldTreeActivity. The content is rendered as HTML.
     */
    public void showRecallDialog(String content) {
        if (!StringUtils.isEmpty(content)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            View view = View.inflate(this, R.layout.gold_tree_recall_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            textView.setText(Html.fromHtml(content));
            view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoldTreeActivity.launch(GoldBoxActivity.this);
                    dialog.dismiss();
                }
            });
            // The view is set after show(), because showing an AlertDialog installs its own
            // layout, which would replace a view set earlier.
            dialog.setContentView(view);
        }
    }

    public void showTips(String tips, boolean animation) {
        // The non-animated path makes the tip visible itself; the animated path leaves that to
        // setTextWithAnimation.
        if (animation) {
            tipsText.setTextWithAnimation(tips);
        } else {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(tips);
        }
    }

    public void resetWxGroupQr(String url) {
        // Null and empty URLs both hide the QR entry.
        if (StringUtils.isEmpty(url)) {
            wxGroupQrView.setVisibility(View.GONE);
        } else {
            wxGroupQrView.setVisibility(View.VISIBLE);
        }
    }

    public void showGuideTips() {
        // The time is stored before anything is shown. The default preferences file is the same
        // for the application and the activity context, so showTipsIfNeeded reads this value.
        PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit().putLong("gold_box_tips", System.currentTimeMillis()).apply();
        showTips("自动攒金币，收取才会入账哦", true);
        // The follow-up tip is queued under a key so that hideGuideTips can cancel it.
        DelayedTaskQueue.addTask(new DelayedTaskQueue.DelayedTask("gold_box_guide_tips", 7, new Runnable() {
            @Override
            public void run() {
                showTips("等级越高，容量越大", true);
            }
        }));
    }

    /**
     * The three layout methods keep exactly one of loading, error and success visible.
     */
    public void showErrorLayout() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showFootLay() {
        try {
            ((MainTabActivity) getParent()).showFootLay();
        } catch (Exception e) {
        }
    }

    public void showLoadingLayout() {
        loadingProgress.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingProgress.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Skips once the guide flag is stored. It cuts exchangeLayout out of the overlay, places the
     * pig image relative to it, and takes the click region from the image's drawn bounds after
     * positioning. Tapping it closes the overlay, stores the flag so neither guide returns, and
     * chains into showCollectGuide.
     */
    public void showPigGuide() {
        SharedPreferences components_box = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        if (components_box.getBoolean("update_guide_gold_box_v2", false)) {
            return;
        }
        hideFootLay();
        transparentLayout.reset();
        transparentLayout.addViewRect(exchangeLayout, false);

        Bitmap pigBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pig_guide_collect_00);
        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(pigBitmap, DisplayUtils.getInstance().dpToPx(184), DisplayUtils.getInstance().dpToPx(170));
        transparentLayout.addHighlightItem(highlightItem);

        highlightItem.computeRectInWindow(exchangeLayout, false);
        highlightItem.positionType = 3;
        highlightItem.x = -DisplayUtils.getInstance().dpToPx(59);

        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(highlightItem.getDrawX(), highlightItem.getDrawY(), highlightItem.getDrawRight(), highlightItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFootLay();
                transparentLayout.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit().putBoolean("update_guide_gold_box_v2", true).apply();
                showCollectGuide();
            }
        });

        transparentLayout.addClickRegion(clickRegion);

        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();
    }

    /**
     * There is no flag check here because this is reached only from the pig guide's tap.
     */
    public void showCollectGuide() {
        hideFootLay();
        transparentLayout.reset();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pig_guide_collect);
        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(bitmap, DisplayUtils.getInstance().dpToPx(260), DisplayUtils.getInstance().dpToPx(396));
        transparentLayout.addHighlightItem(highlightItem);
        // The rectangle's bottom is the tip's top plus the status bar height, which anchors the
        // image relative to the tip row in window coordinates.
        highlightItem.setRect(new RectF(0f, 0f, 0f, tipsText.getTop() + StringUtils.getStatusBarHeight()));
        highlightItem.positionType = 3;
        // Centres the image horizontally: with a real width of 1080 and a leftOffset of 200, x =
        // (1080 - 200) / 2 = 440.
        highlightItem.x = (DisplayUtils.getInstance().getRealWidth() - highlightItem.leftOffset) / 2;
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(highlightItem.getDrawX(), highlightItem.getDrawY(), highlightItem.getDrawRight(), highlightItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFootLay();
                transparentLayout.setVisibility(View.GONE);
                // The tag marks the click that follows as guided, so bindModel's handler reports
                // it as not manual.
                gainPendingGoldButton.setTag(1);
                gainPendingGoldButton.performClick();
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        });

        transparentLayout.addClickRegion(clickRegion);

        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();
    }

    /**
     * Skips once the guide flag is stored. It scrolls to the top first so the rectangles below are
     * measured with the page at its top. The tree gets a 10-unit padded cut-out, and a hand image
     * is offset 260 dp left and 20 dp down from it.
     */
    public void showTreeGuide() {
        SharedPreferences components_box = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        if (components_box.getBoolean("update_guide_gold_box_v2", false)) {
            return;
        }
        scrollView.scrollTo(0, 0);
        hideFootLay();
        transparentLayout.reset();

        transparentLayout.setHighlightPadding(10, 10, 10, 10);
        final RectF treeRect = transparentLayout.addViewRect(gifView, false);

        final Bitmap handBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.guide_tree_02);
        PartTransparentLayout.HighlightItem handItem = new PartTransparentLayout.HighlightItem(handBitmap, DisplayUtils.getInstance().dpToPx(300), DisplayUtils.getInstance().dpToPx(206));

        transparentLayout.addHighlightItem(handItem);
        handItem.computeRectInWindow(gifView, false);
        handItem.positionType = 1;
        handItem.y = DisplayUtils.getInstance().dpToPx(20);
        handItem.x = DisplayUtils.getInstance().dpToPx(-260);

        final PartTransparentLayout.ClickRegion treeRegion = new PartTransparentLayout.ClickRegion(handItem.getDrawX(), handItem.getDrawY(), handItem.getDrawRight(), handItem.getDrawBottom(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFootLay();
                transparentLayout.setVisibility(View.GONE);
                PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext()).edit().putBoolean("update_guide_gold_box_v2", true).apply();
                // Clicking gifView launches GoldTreeActivity and tracks the develop event through
                // the listener set in bindModel.
                gifView.performClick();
            }
        });
        transparentLayout.addClickRegion(treeRegion);
        // Taps on the tree cut-out go through the same handler as taps on the hand image.
        transparentLayout.addClickRegion(new PartTransparentLayout.ClickRegion(treeRect.left, treeRect.top, treeRect.right, treeRect.bottom, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                treeRegion.onClick(view);
            }
        }));

        transparentLayout.setVisibility(View.VISIBLE);
        transparentLayout.invalidate();
    }
}
