/*
 * Runs the gold tree screen that sits inside the main tab page. It binds the views, draws the home
 * data that GoldTreePresenter loads, and turns taps into presenter calls, task reports and
 * dialogs. The presenter is created at the end of onCreate and asked for fresh data on each
 * resume. Its results come back through resetEntries, resetBubbleTasks, updateStageInfo,
 * updateVipState and updateKettleCount, while clicks and dialogs read presenter.model.activityBean
 * directly for current state. Task rewards go through GoldBoxApi.report into showTaskRewardDialog,
 * which refreshes the home and offers the shake task when closed. Timers, bounce animators and the
 * tip loop are stopped before being rebuilt, and again in onDestroy.
 */
package com.obrevel.gold_tree;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher.ViewFactory;

import com.obrevel.R;
import com.obrevel.activity.IncomeDetailActivity;
import com.obrevel.activity.InviteActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.activity.ScreenshotTaskActivity;
import com.obrevel.activity.TransferOutToWXActivity;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.daily_sign.DailySignTaskDetailBean;
import com.obrevel.gold_box.BounceAnimator;
import com.obrevel.gold_box.GoldBoxApi;
import com.obrevel.gold_box.GoldBoxBubbleBean;
import com.obrevel.gold_box.GoldBoxClickListener;
import com.obrevel.gold_box.GoldBoxTaskReportResultBean;
import com.obrevel.gold_box.ScReporter;
import com.obrevel.gold_race.GoldRaceActivity;
import com.obrevel.gold_race.GoldRaceCache;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.question_task.DownloadDialog;
import com.obrevel.vip.VipActivityModelBean;
import com.obvadex.b.main.info.ObvaDexAdNativeData;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;
import com.ff.common.model.DownloadTaskAppBean;
import com.ff.imgloader.ImageLoader;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.AppEnvironmentHolder;
import app.sdk.MokuLauncher;
import app.util.ShakeDetector;
import app.util2.DelayedToast;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.EmptyActionCallback;
import analytics.EventTracker;
import resource.RawResource;
import common.CountDownCallback;
import common.DelayedTaskQueue;
import common.WaitingDialogHelper;
import view.action.ClickInterceptor;
import view.action.ViewActionHelper;

import org.json.JSONObject;

/**
 * Serves as the shared click listener for the views that onCreate registers with
 * setOnClickListener(this); onClick sends each tap on by view id.
 */
public class GoldTreeActivity extends BaseActivity implements OnClickListener {
    /**
     * True until the first onResume passes it to refreshHome, so only the first load counts as the
     * initial one; every later resume passes false.
     */
    public boolean firstResume = true;
    /**
     * Two hours in milliseconds, 2 × 60 × 60 × 1000 = 7,200,000. Buying a first-time-only VIP plan
     * with less than this left in the day asks for confirmation first.
     */
    public long firstTimeLimitMillis = 2 * 60 * 60 * 1000L;
    /**
     * Kept so showShakeTask can return early instead of building a second shake dialog while one
     * is still on screen.
     */
    public AlertDialog shakeDialog;
    /**
     * Usage-access prompt. Each showNeedPermissionDialog call replaces it, and onDestroy dismisses
     * it so its window does not outlive the activity.
     */
    public AlertDialog permissionDialog;
    public View loadingLayout;//加载界面
    public View netErrorLayout;
    public View inviteSuccessLayout;
    public View failButton;
    /**
     * Slots 1 to 4 show server bubbles in bubbleInfo order, slot 5 shows a single home entry, and
     * slot 6 shows the first download task.
     */
    public View bubble1Layout, bubble2Layout, bubble3Layout, bubble4Layout, bubble5Layout, bubble6Layout;
    public View bubble5Icon;
    public TextView title1Text, reward1Text;
    public TextView title2Text, reward2Text;
    public TextView title3Text, reward3Text;
    public TextView title4Text, title5Text;
    public TextView reward4Text, reward6Text;
    /**
     * One bounce animator per visible bubble. cancelAnimators stops each one, drops its listeners
     * and nulls it before the bubbles are rebuilt and when the activity is destroyed.
     */
    public ValueAnimator bubble1Animator, bubble2Animator, bubble3Animator, bubble4Animator, bubble5Animator, bubble6Animator;
    public TextView tipsAboveText;
    public TextView kettleButton;
    public TextSwitcher tipsSwitcher;
    /**
     * The two strings the tip switcher alternates between. Index 0 comes from today's gold total;
     * index 1 depends on whether the daily limit of 3000 was reached.
     */
    public List<String> tipsList;
    /**
     * Guide overlay that darkens the screen around one highlighted view. While it is visible,
     * dispatchKeyEvent uses key events to close it.
     */
    public PartTransparentLayout partTransparentLayout;
    public ScrollViewWithListener scrollView;
    public TextView tipsText;
    public View progressView;
    public View doTaskButton;
    public View rootView;
    public View headLayout;
    public View gradientLayout;
    public View bgTreeView;
    public View treeView;
    public View treeLandView;
    /**
     * Set once in initBackground from the hour at creation time. It is not recomputed on resume,
     * so a screen left open across 18:00 keeps its old look.
     */
    public boolean nightMode = false;
    public View levelLayout;
    public TextView levelText;
    public View waterDropLayout;
    public View exchangeLayout;
    public View entry1Layout, entry2Layout, entry3Layout;
    /**
     * Labels that can count down, one per top entry. Their timers are cancelled at the start of
     * every resetEntries and in onDestroy, so no old countdown keeps calling refreshHome.
     */
    public CountDownTextView entry1Label, entry2Label, entry3Label;
    public ImageView entry1Icon, entry2Icon, entry3Icon;
    public View notVipLayout, vipLayout;
    public TextView vipExpireText;
    public TextView dailyFreeGoldButton;
    public View buyVipButton;
    public GoldTreePresenter presenter;
    public SVGAImageView starSvgaView;
    public SVGAImageView finalRewardSvgaView;
    public GifView2 bottomGifView;
    /**
     * Tip loop that posts itself again on the shared handler. It is removed before a new loop is
     * posted and in onDestroy, so at most one loop runs.
     */
    public Runnable tipsRunnable;
    /**
     * Chooses what the next tick shows: false shows tip 0 at 14dp and true shows tip 1 at 10dp.
     * Each tick flips it.
     */
    public boolean tipsToggle;
    public CountDownTextView countdown1Text, countdown2Text, countdown3Text, countdown4Text;
    /**
     * Keyframed scale animator, ended at once in onCreate; cancelBounceAnimation ends it again on
     * destroy and before the tree guide.
     */
    public ValueAnimator bounceAnimator;
    /**
     * Created on the first showTaskListDialog call and reused after that; only its data is
     * replaced on later calls.
     */
    public GoldTreeTaskListDialog taskListDialog;
    /**
     * Flip animation on the third entry's label. It is set only when that entry is a scratch entry
     * with a title, and stopScratchAnimation cancels it before the slot is filled again.
     */
    public ValueAnimator scratchAnimator;

    /**
     * Opens the main tab activity rather than this class, so the tree appears inside its tab; the
     * purchase-failure dialog uses this to come back here.
     */
    public static void launch(Context context) {
        context.startActivity(buildLaunchIntent(context));
    }

    public static Intent buildLaunchIntent(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("currentPage", 1);
        return intent;
    }

    /**
     * Native ad handle. When set, it is resumed in onResume and destroyed in onDestroy.
     */
    public ObvaDexAdNativeData adData;

    /**
     * Binds every view, wires the click listeners, installs the tip switcher factory and picks the
     * day or night background. The presenter is created last, after all views are bound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_tree);
        // Makes the status bar transparent with light icons (dark font off), so the sky colour
        // from initBackground shows under it.
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarDarkFont(this, false);
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        bubble1Layout = findViewById(R.id.layout_bubble1);
        reward1Text = (TextView) findViewById(R.id.tv_reward_bubble1);
        title1Text = (TextView) findViewById(R.id.tv_title_bubble1);
        bubble2Layout = findViewById(R.id.layout_bubble2);
        reward2Text = (TextView) findViewById(R.id.tv_reward_bubble2);
        title2Text = (TextView) findViewById(R.id.tv_title_bubble2);
        bubble3Layout = findViewById(R.id.layout_bubble3);
        reward3Text = (TextView) findViewById(R.id.tv_reward_bubble3);
        title3Text = (TextView) findViewById(R.id.tv_title_bubble3);
        bubble4Layout = findViewById(R.id.layout_bubble4);
        bubble5Layout = findViewById(R.id.layout_bubble5);
        bubble6Layout = findViewById(R.id.layout_bubble6);
        reward4Text = (TextView) findViewById(R.id.tv_reward_bubble4);
        reward6Text = (TextView) findViewById(R.id.tv_reward_bubble6);
        title4Text = (TextView) findViewById(R.id.tv_title_bubble4);
        title5Text = (TextView) findViewById(R.id.tv_title_bubble5);
        bubble5Icon = findViewById(R.id.iv_bubble5);
        countdown1Text = (CountDownTextView) findViewById(R.id.tv_countdown1);
        countdown2Text = (CountDownTextView) findViewById(R.id.tv_countdown2);
        countdown3Text = (CountDownTextView) findViewById(R.id.tv_countdown3);
        countdown4Text = (CountDownTextView) findViewById(R.id.tv_countdown4);
        levelText = (TextView) findViewById(R.id.tv_level);
        kettleButton = (TextView) findViewById(R.id.btn_kettle);
        tipsSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        exchangeLayout = findViewById(R.id.layout_exchange);
        waterDropLayout = findViewById(R.id.layout_water_drop);
        levelLayout = findViewById(R.id.layout_lv);
        entry2Layout = findViewById(R.id.layout_entry2);
        entry1Layout = findViewById(R.id.layout_entry1);
        entry3Layout = findViewById(R.id.layout_entry3);
        entry1Label = (CountDownTextView) findViewById(R.id.tv_entry1_label);
        entry2Label = (CountDownTextView) findViewById(R.id.tv_entry2_label);
        entry3Label = (CountDownTextView) findViewById(R.id.tv_entry3_label);
        entry1Icon = (ImageView) findViewById(R.id.iv_entry1);
        entry2Icon = (ImageView) findViewById(R.id.iv_entry2);
        entry3Icon = (ImageView) findViewById(R.id.iv_entry3);

        vipLayout = findViewById(R.id.layout_vip);
        notVipLayout = findViewById(R.id.layout_not_vip);
        // Starts in the non-VIP state; updateVipState swaps the two layouts once home data says
        // otherwise.
        vipLayout.setVisibility(View.GONE);
        notVipLayout.setVisibility(View.VISIBLE);
        buyVipButton = findViewById(R.id.btn_buy_vip2);
        buyVipButton.setOnClickListener(this);
        findViewById(R.id.layout_privilege2).setOnClickListener(this);
        findViewById(R.id.layout_privilege3).setOnClickListener(this);
        findViewById(R.id.layout_privilege4).setOnClickListener(this);
        findViewById(R.id.layout_rules).setOnClickListener(this);
        findViewById(R.id.layout_rules2).setOnClickListener(this);
        vipExpireText = (TextView) findViewById(R.id.tv_expire_time);
        dailyFreeGoldButton = (TextView) findViewById(R.id.btn_daily_free_gold);
        // A TextSwitcher needs its factory before setText can work. The factory builds the two
        // single-line, centred TextViews that the switcher swaps, and the tip loop resizes
        // whichever one comes in next.
        tipsSwitcher.setFactory(new ViewFactory() {
            public View makeView() {
                TextView t = new TextView(GoldTreeActivity.this);
                t.setTextColor(Color.parseColor("#FFFFFF"));
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                t.setGravity(Gravity.CENTER);
                t.setMaxLines(1);
                t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return t;
            }
        });
        // These animations play on every setText, so each tip change slides instead of cutting.
        tipsSwitcher.setInAnimation(this, R.anim.text_switcher_in);
        tipsSwitcher.setOutAnimation(this, R.anim.text_switcher_out);
        scrollView = (ScrollViewWithListener) findViewById(R.id.scrollView);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        progressView = findViewById(R.id.view_progress);
        doTaskButton = findViewById(R.id.btn_do_task);
        rootView = findViewById(R.id.root);
        starSvgaView = (SVGAImageView) findViewById(R.id.svga_star);
        finalRewardSvgaView = (SVGAImageView) findViewById(R.id.svga_final_reward);
        bottomGifView = (GifView2) findViewById(R.id.iv_entry_bottom);
        partTransparentLayout = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
        bubble1Layout = findViewById(R.id.layout_bubble1);
        reward1Text = (TextView) findViewById(R.id.tv_reward_bubble1);
        title1Text = (TextView) findViewById(R.id.tv_title_bubble1);
        bubble2Layout = findViewById(R.id.layout_bubble2);
        reward2Text = (TextView) findViewById(R.id.tv_reward_bubble2);
        title2Text = (TextView) findViewById(R.id.tv_title_bubble2);
        bubble3Layout = findViewById(R.id.layout_bubble3);
        reward3Text = (TextView) findViewById(R.id.tv_reward_bubble3);
        title3Text = (TextView) findViewById(R.id.tv_title_bubble3);
        treeView = findViewById(R.id.view_tree);
        treeLandView = findViewById(R.id.view_tree_land);
        bubble4Layout = findViewById(R.id.layout_bubble4);
        reward4Text = (TextView) findViewById(R.id.tv_reward_bubble4);
        title4Text = (TextView) findViewById(R.id.tv_title_bubble4);
        bubble5Layout = findViewById(R.id.layout_bubble5);
        title5Text = (TextView) findViewById(R.id.tv_title_bubble5);
        tipsAboveText = (TextView) findViewById(R.id.tv_tips_above);

        // Thirteen keyframes over 3000 ms with a linear interpolator give 12 steps of 250 ms each.
        // The value dips to 0.8 at 250 ms and at 750 ms, is back at 1 by 1000 ms and holds at 1
        // until 3000 ms, then repeats.
        bounceAnimator = ValueAnimator.ofFloat(1f, 0.8f, 1f, 0.8f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
        bounceAnimator.setInterpolator(new LinearInterpolator());
        bounceAnimator.setDuration(3000L);
        bounceAnimator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Ended straight away, so nothing pulses until something restarts it. end() also moves the
        // value to the last keyframe, 1f.
        cancelBounceAnimation();
        initBackground();
        presenter = new GoldTreePresenter(this);
    }

    /**
     * end() stops the animator and leaves it on its final value instead of freezing wherever it
     * was mid-cycle. It is called from onCreate, onDestroy and showTreeGuide.
     */
    public void cancelBounceAnimation() {
        bounceAnimator.end();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the permission dialog does not outlive the activity.
        if ((this.permissionDialog != null) && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }
        super.onDestroy();
        cancelBounceAnimation();
        // Stops the tip loop. Without this, the handler would keep posting tipsRunnable and
        // updating views of a destroyed activity.
        AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(tipsRunnable);
        entry1Label.cancelTimer();
        entry2Label.cancelTimer();
        entry3Label.cancelTimer();
        // Stops the bubble bounce animators and drops their listeners, so none of them keeps a
        // view of this activity alive.
        cancelAnimators();
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the home on every return to the screen, so rewards earned elsewhere show up.
        // Only the very first call passes true.
        presenter.refreshHome(firstResume);
        firstResume = false;
        if (adData != null) {
            adData.resume();
        }
    }

    /**
     * Rebuilds both tips from today's gold and restarts the 5-second alternation. For example,
     * totalGainGold 1200 is under the 3000 limit, so tip 1 becomes 3000 − 1200 = 1800; at 3000 or
     * more, tip 1 comes from todayMoney instead.
     */
    public void startTipsSwitch(int totalGainGold) {
        tipsList = new ArrayList<>();
        int unitDayLimit = 3000;
        float goldToMoney = 0.01f;
        // The integer division runs before the float multiply. For example, 3250 / 100 = 32, and
        // 32 × 0.01 = 0.32; any total below 100 gives 0.
        float todayMoney = totalGainGold / 100 * goldToMoney;
        tipsList.add("" + totalGainGold);
        if (totalGainGold >= unitDayLimit) {
            tipsList.add(String.format("", todayMoney) + "");
        } else {
            tipsList.add("" + (unitDayLimit - totalGainGold));
        }
        // Removes the loop from any earlier call before replacing tipsRunnable. Otherwise two
        // loops would alternate the switcher at the same time.
        AppEnvironmentHolder.getEnvironment().getHandler().removeCallbacks(tipsRunnable);
        tipsRunnable = new Runnable() {
            @Override
            public void run() {
                // getNextView returns the TextView that the coming setText will show, so its size
                // is set before it slides in and no jump is visible.
                TextView textView = (TextView) tipsSwitcher.getNextView();
                if (tipsToggle) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                }
                tipsSwitcher.setText(tipsToggle ? tipsList.get(1) : tipsList.get(0));
                tipsToggle = !tipsToggle;
                // The runnable posts itself again every 5000 ms until onDestroy or the next
                // startTipsSwitch removes it.
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(tipsRunnable, 5000);
            }
        };
        // post instead of postDelayed, so the first tip (index 0, at 14dp) shows at once.
        AppEnvironmentHolder.getEnvironment().getHandler().post(tipsRunnable);

    }

    /**
     * Static form of getMillisToDayEnd, used inside the purchase dialog's listener.
     */
    public static long getTodayRemainMillis(GoldTreeActivity activity) {
        return activity.getMillisToDayEnd();
    }

    /**
     * Moves a Calendar for now to 23:59:59.999 of the same day and subtracts the current time. For
     * example, at 22:30:00.000 it returns 5,399,999 ms, about 90 minutes.
     */
    public final long getMillisToDayEnd() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        return now.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * Fills the three top entries from the list. Each slot gets its icon, a label (a countdown,
     * plain text or nothing) and a click that launches the entry's intent and tracks the tap. Ends
     * by tracking one "show entry" event.
     */
    public void resetEntries(List<HomeEntryBean> entries) {
        // All three timers are cancelled first, so an old countdown cannot finish later and call
        // refreshHome for a slot that now shows something else.
        entry1Label.cancelTimer();
        entry2Label.cancelTimer();
        entry3Label.cancelTimer();
        // Each slot has its own try. A null list or one shorter than three stops only at the
        // missing index, and the slots before it still get filled.
        try {
            final HomeEntryBean entry = entries.get(0);
            // The icon URL is passed through getPrefixedUrl before it is loaded into the slot's
            // ImageView.
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), entry1Icon, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
            if (entry.haveLabel()) {
                entry1Label.setVisibility(View.VISIBLE);
                // A gold race label is a number of seconds that counts down. A scratch entry's
                // label and any other label are shown as plain text.
                if (entry.isGoldRace()) {
                    setupRaceLabel(entry1Label, entry.label);
                } else if (entry.isScratch()) {
                    entry1Label.setText(entry.label);
                } else {
                    entry1Label.setText(entry.label);
                }
            } else {
                entry1Label.setVisibility(View.GONE);
            }
            // The entry is captured as final, so the listener launches whatever this refresh
            // supplied. The next resetEntries replaces the listener.
            entry1Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = entry.getLaunchIntent(GoldTreeActivity.this);
                        // A CPL game task gets an empty navigation extra, and a DdLottery entry
                        // gets no_dialog_on_finish = true. Every other entry launches with its
                        // intent unchanged.
                        if (entry.isCplGameSpecifiedTask()) {
                            intent.putExtra("navigation", "");
                        } else if (entry.isDdLottery()) {
                            intent.putExtra("no_dialog_on_finish", true);
                        }
                        startActivity(intent);
                        // The event name joins "click" with the entry type, so type 3 is tracked
                        // as "click3" under gold_box.
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "click" + entry.type);
                        EventTracker.trackEventWithParams("gold_box", map);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
        try {
            // Same steps as slot 1 for index 1, with the slot-2 views.
            final HomeEntryBean entry = entries.get(1);
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), entry2Icon, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
            if (entry.haveLabel()) {
                entry2Label.setVisibility(View.VISIBLE);
                if (entry.isGoldRace()) {
                    setupRaceLabel(entry2Label, entry.label);
                } else if (entry.isScratch()) {
                    entry2Label.setText(entry.label);
                } else {
                    entry2Label.setText(entry.label);
                }
            } else {
                entry2Label.setVisibility(View.GONE);
            }
            entry2Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = entry.getLaunchIntent(GoldTreeActivity.this);
                        if (entry.isCplGameSpecifiedTask()) {
                            intent.putExtra("navigation", "");
                        } else if (entry.isDdLottery()) {
                            intent.putExtra("no_dialog_on_finish", true);
                        }
                        startActivity(intent);
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "click" + entry.type);
                        EventTracker.trackEventWithParams("gold_box", map);
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {

        }
        try {
            // Slot 3 follows the same steps but can also run the scratch flip animation on its
            // label.
            final HomeEntryBean entry = entries.get(2);
            // The previous flip is cancelled before the new data is applied, so an old animator
            // cannot keep writing the old label and title.
            stopScratchAnimation();
            ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url), entry3Icon, ImageLoader.FULL_HEIGHT, ImageLoader.FULL_HEIGHT, false);
            if (entry.haveLabel()) {
                entry3Label.setVisibility(View.VISIBLE);
                if (entry.isGoldRace()) {
                    setupRaceLabel(entry3Label, entry.label);
                } else if (entry.isScratch()) {
                    // The flip needs both a label and a title; a scratch entry without a title
                    // shows only its label.
                    if (entry.haveTitle()) {
                        entry3Label.setText(entry.label);
                        // Twenty-four keyframes: eleven at 1, one at 0, twelve at −1. The label
                        // shows while the value is positive, and shrinks as scaleX falls toward 0.
                        // Past 0 the title replaces it and grows back to full width, scaleX =
                        // −ratio.
                        scratchAnimator = ValueAnimator.ofFloat(1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1);
                        scratchAnimator.addUpdateListener(new AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // A value of exactly 0 matches neither branch, so the text stays
                                // as it is for that frame while the width is nearly zero.
                                float ratio = (float) animation.getAnimatedValue();
                                if (ratio < 0) {
                                    entry3Label.setText(entry.title);
                                    entry3Label.setScaleX(-ratio);
                                } else if (ratio > 0) {
                                    entry3Label.setText(entry.label);
                                    entry3Label.setScaleX(ratio);
                                }
                            }
                        });
                        // Runs 6000 ms forward, then plays backward, so the title flips back to
                        // the label, and repeats without end.
                        scratchAnimator.setDuration(6000L);
                        scratchAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        scratchAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        scratchAnimator.start();
                    } else {
                        entry3Label.setText(entry.label);
                    }
                } else {
                    entry3Label.setText(entry.label);
                }
            } else {
                entry3Label.setVisibility(View.GONE);
            }
            entry3Layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = entry.getLaunchIntent(GoldTreeActivity.this);
                        if (entry.isCplGameSpecifiedTask()) {
                            intent.putExtra("navigation", "");
                        } else if (entry.isDdLottery()) {
                            intent.putExtra("no_dialog_on_finish", true);
                        }
                        startActivity(intent);
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "click" + entry.type);
                        EventTracker.trackEventWithParams("gold_box", map);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

        // Tracked once per call, even if every slot failed.
        Map<String, String> map = new HashMap<>();
        map.put("type", "show entry");
        EventTracker.trackEventWithParams("gold_box", map);
    }

    /**
     * Cancels the flip and puts scaleX back to 1, so a label that was caught mid-flip is not left
     * squashed.
     */
    public void stopScratchAnimation() {
        if (scratchAnimator != null) {
            scratchAnimator.cancel();
            entry3Label.setScaleX(1);
        }
    }

    /**
     * A race entry's label counts down from its number of seconds. A label that is no number is
     * shown as text.
     */
    public void setupRaceLabel(CountDownTextView label, String text) {
        // Integer.parseInt throws for text such as "<b>hot</b>". The catch then shows the text as
        // HTML markup.
        try {
            setupEntryCountDown(label, Integer.parseInt(text));
        } catch (Exception e) {
            label.setText(Html.fromHtml(text));
        }
    }

    // 正数倒计时，负数隐藏，零则清空文字
    public void setupEntryCountDown(final CountDownTextView label, int seconds) {
        // Cancels any earlier timer on this label first, so two timers never tick into the same
        // view.
        label.cancelTimer();
        if (seconds > 0) {
            // The start value is written before the first tick, so the label is never blank for
            // the first second.
            label.setText(StringUtils.formatSeconds(seconds));
            label.start2(seconds, 1000L, new CountDownCallback() {
                @Override
                public void onFinish() {
                    // When a countdown reaches zero, the home is reloaded, which rebuilds the
                    // entries with fresh labels.
                    presenter.refreshHome(false);
                }

                @Override
                public void onTick(int remainSeconds) {
                    label.setText(StringUtils.formatSeconds(remainSeconds));
                }
            });
        } else if (seconds < 0) {
            label.setVisibility(View.GONE);
        } else {
            label.setText("");
        }
    }

    /**
     * Fills the six bubble slots. Slots 1 to 4 come from bubbleInfo, each in one of three states
     * (countdown, normal or pending reward) that sets its look and its click. Slot 5 comes from
     * the home entry and slot 6 from the first download task. Every visible bubble gets a new
     * bounce animator.
     */
    public void resetBubbleTasks(HomeEntryBean entry, List<DownloadTaskAppBean> downloadTaskAppList, List<GoldBoxBubbleBean> bubbleInfo) {
        LogUtils2.logInfo("resetBubbleTask");
        // Old animators are stopped first, because each visible slot creates a new one below and
        // the fields would otherwise lose the old ones while they keep running.
        cancelAnimators();
        // Each bubble has its own try, so a short list, or one null, affects only the slots from
        // the missing index on.
        try {
            final GoldBoxBubbleBean bubble = bubbleInfo.get(0);
            if (bubble.visible) {
                bubble1Layout.setVisibility(View.VISIBLE);
                // The animator is stored in the slot's field so cancelAnimators can stop it on the
                // next refresh.
                bubble1Animator = BounceAnimator.createBounce(bubble1Layout);
                // A bubble that is counting down is faded to 0.6 alpha, its reward text is emptied
                // and made smaller, and its timer shows in place of the reward.
                if (bubble.isCountdownState()) {
                    bubble1Layout.setAlpha(0.6f);
                    reward1Text.setText("");
                    reward1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    countdown1Text.setVisibility(View.VISIBLE);
                    // The timer ticks every 1000 ms from bubble.countdown. When it finishes, the
                    // home is reloaded, which brings the bubble back in its next state.
                    countdown1Text.start2(bubble.countdown, 1000, new CountDownCallback() {
                        @Override
                        public void onFinish() {
                            presenter.refreshHome(false);
                        }

                        @Override
                        public void onTick(int remainSeconds) {
                            String remainString = StringUtils.formatSeconds(remainSeconds);
                            // A leading "00:" is removed to save room, so "00:04:35" shows as
                            // "04:35".
                            if (remainString != null && remainString.startsWith("00:"))
                                remainString = remainString.substring(3);
                            countdown1Text.setText(remainString);
                        }
                    });
                } else {
                    bubble1Layout.setAlpha(1f);
                    reward1Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    reward1Text.setText(bubble.reward);
                    countdown1Text.setVisibility(View.GONE);
                }
                title1Text.setText(bubble.title);
                // Normal bubbles start their task through GoldBoxClickListener. When its callback
                // gets a non-null JSON object, the task_id in it is reported and the returned
                // reward is shown in the reward dialog.
                if (bubble.isNormalState()) {
                    bubble1Layout.setOnClickListener(new GoldBoxClickListener(this, bubble, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                GoldBoxApi.report(jsonObject.optString("task_id"), new EmptyActionCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        // The report response is mapped with Gson onto
                                        // GoldBoxTaskReportResultBean before showTaskRewardDialog
                                        // reads its fields.
                                        GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                        showTaskRewardDialog(result);
                                    }
                                });
                            }
                        }
                    }));
                    // The interceptor only shows a hint for reward-video tasks, chosen by the
                    // task's strict and needClick flags, and returns false in every case.
                    ViewActionHelper.setClickInterceptor(bubble1Layout, new ClickInterceptor() {
                        @Override
                        public boolean call() {
                            if (bubble.typeRewardVideo()) {
                                DailySignTaskDetailBean detail = bubble.taskInfo;
                                if (detail.strict) {
                                    ToastUtils.showLong("下载安装打开应用即可获得奖励");
                                } else if (detail.needClick) {
                                    DelayedToast.showDelayed("点击推荐应用即可获得奖励", 10);
                                } else {
                                    ToastUtils.showLong("观看视频即可获得奖励");
                                }
                            }
                            return false;
                        }
                    });
                } else if (bubble.isPendingRewardState()) {
                    bubble1Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WaitingDialogHelper.showWaitingDialog(GoldTreeActivity.this);
                            GoldBoxApi.report(bubble.taskInfo.task_id, new EmptyActionCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                    showTaskRewardDialog(result);
                                }
                            });
                        }
                    });
                } else {
                    // Bubbles in any other state only report the tap as click_on_unavailable.
                    bubble1Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScReporter.report("click_on_unavailable", null);
                        }
                    });
                }
            } else {
                // An invisible bubble hides its slot, and the slot keeps whatever listener it had
                // before.
                bubble1Layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // Same flow as bubble 1 for index 1, with the slot-2 views and countdown2Text.
            final GoldBoxBubbleBean bubble = bubbleInfo.get(1);
            if (bubble.visible) {
                bubble2Layout.setVisibility(View.VISIBLE);
                bubble2Animator = BounceAnimator.createBounce(bubble2Layout);
                if (bubble.isCountdownState()) {
                    bubble2Layout.setAlpha(0.6f);
                    reward2Text.setText("");
                    reward2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    countdown2Text.setVisibility(View.VISIBLE);

                    countdown2Text.start2(bubble.countdown, 1000, new CountDownCallback() {
                        @Override
                        public void onFinish() {
                            presenter.refreshHome(false);
                        }

                        @Override
                        public void onTick(int remainSeconds) {
                            String remainString = StringUtils.formatSeconds(remainSeconds);
                            if (remainString != null && remainString.startsWith("00:"))
                                remainString = remainString.substring(3);
                            countdown2Text.setText(remainString);
                        }
                    });
                } else {
                    bubble2Layout.setAlpha(1f);
                    reward2Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    reward2Text.setText(bubble.reward);
                    countdown2Text.setVisibility(View.GONE);
                }
                title2Text.setText(bubble.title);
                if (bubble.isNormalState()) {
                    bubble2Layout.setOnClickListener(new GoldBoxClickListener(this, bubble, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                GoldBoxApi.report(jsonObject.optString("task_id"), new EmptyActionCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                        showTaskRewardDialog(result);
                                    }
                                });
                            }
                        }
                    }));
                    ViewActionHelper.setClickInterceptor(bubble2Layout, new ClickInterceptor() {
                        @Override
                        public boolean call() {
                            if (bubble.typeRewardVideo()) {
                                DailySignTaskDetailBean detail = bubble.taskInfo;
                                if (detail.strict) {
                                    ToastUtils.showLong("下载安装打开应用即可获得奖励");
                                } else if (detail.needClick) {
                                    DelayedToast.showDelayed("点击推荐应用即可获得奖励", 10);
                                } else {
                                    ToastUtils.showLong("观看视频即可获得奖励");
                                }
                            }
                            return false;
                        }
                    });
                } else if (bubble.isPendingRewardState()) {
                    bubble2Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WaitingDialogHelper.showWaitingDialog(GoldTreeActivity.this);
                            GoldBoxApi.report(bubble.taskInfo.task_id, new EmptyActionCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                    showTaskRewardDialog(result);
                                }
                            });
                        }
                    });
                } else {
                    bubble2Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScReporter.report("click_on_unavailable", null);
                        }
                    });
                }

            } else {
                bubble2Layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // Same flow as bubble 1 for index 2, with the slot-3 views and countdown3Text.
            final GoldBoxBubbleBean bubble = bubbleInfo.get(2);
            if (bubble.visible) {
                bubble3Layout.setVisibility(View.VISIBLE);
                bubble3Animator = BounceAnimator.createBounce(bubble3Layout);
                if (bubble.isCountdownState()) {
                    bubble3Layout.setAlpha(0.6f);
                    reward3Text.setText("");
                    reward3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    countdown3Text.setVisibility(View.VISIBLE);

                    countdown3Text.start2(bubble.countdown, 1000, new CountDownCallback() {
                        @Override
                        public void onFinish() {
                            presenter.refreshHome(false);
                        }

                        @Override
                        public void onTick(int remainSeconds) {
                            String remainString = StringUtils.formatSeconds(remainSeconds);
                            if (remainString != null && remainString.startsWith("00:"))
                                remainString = remainString.substring(3);
                            countdown3Text.setText(remainString);
                        }
                    });
                } else {
                    bubble3Layout.setAlpha(1f);
                    reward3Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    reward3Text.setText(bubble.reward);
                    countdown3Text.setVisibility(View.GONE);
                }
                title3Text.setText(bubble.title);
                if (bubble.isNormalState()) {
                    bubble3Layout.setOnClickListener(new GoldBoxClickListener(this, bubble, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                GoldBoxApi.report(jsonObject.optString("task_id"), new EmptyActionCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                        showTaskRewardDialog(result);
                                    }
                                });
                            }
                        }
                    }));
                    ViewActionHelper.setClickInterceptor(bubble3Layout, new ClickInterceptor() {
                        @Override
                        public boolean call() {
                            if (bubble.typeRewardVideo()) {
                                DailySignTaskDetailBean detail = bubble.taskInfo;
                                if (detail.strict) {
                                    ToastUtils.showLong("下载安装打开应用即可获得奖励");
                                } else if (detail.needClick) {
                                    DelayedToast.showDelayed("点击推荐应用即可获得奖励", 10);
                                } else {
                                    ToastUtils.showLong("观看视频即可获得奖励");
                                }
                            }
                            return false;
                        }
                    });
                } else if (bubble.isPendingRewardState()) {
                    bubble3Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WaitingDialogHelper.showWaitingDialog(GoldTreeActivity.this);
                            GoldBoxApi.report(bubble.taskInfo.task_id, new EmptyActionCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                    showTaskRewardDialog(result);
                                }
                            });
                        }
                    });
                } else {
                    bubble3Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScReporter.report("click_on_unavailable", null);
                        }
                    });
                }
            } else {
                bubble3Layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // Same flow as bubble 1 for index 3, with the slot-4 views and countdown4Text.
            final GoldBoxBubbleBean bubble = bubbleInfo.get(3);
            if (bubble.visible) {
                bubble4Layout.setVisibility(View.VISIBLE);
                bubble4Animator = BounceAnimator.createBounce(bubble4Layout);
                if (bubble.isCountdownState()) {
                    bubble4Layout.setAlpha(0.6f);
                    reward4Text.setText("");
                    reward4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    countdown4Text.setVisibility(View.VISIBLE);

                    countdown4Text.start2(bubble.countdown, 1000, new CountDownCallback() {
                        @Override
                        public void onFinish() {
                            presenter.refreshHome(false);
                        }

                        @Override
                        public void onTick(int remainSeconds) {
                            String remainString = StringUtils.formatSeconds(remainSeconds);
                            if (remainString != null && remainString.startsWith("00:"))
                                remainString = remainString.substring(3);
                            countdown4Text.setText(remainString);
                        }
                    });
                } else {
                    bubble4Layout.setAlpha(1f);
                    reward4Text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    reward4Text.setText(bubble.reward);
                    countdown4Text.setVisibility(View.GONE);
                }
                title4Text.setText(bubble.title);
                if (bubble.isNormalState()) {
                    bubble4Layout.setOnClickListener(new GoldBoxClickListener(this, bubble, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                GoldBoxApi.report(jsonObject.optString("task_id"), new EmptyActionCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                        showTaskRewardDialog(result);
                                    }
                                });
                            }
                        }
                    }));
                    ViewActionHelper.setClickInterceptor(bubble4Layout, new ClickInterceptor() {
                        @Override
                        public boolean call() {
                            if (bubble.typeRewardVideo()) {
                                DailySignTaskDetailBean detail = bubble.taskInfo;
                                if (detail.strict) {
                                    ToastUtils.showLong("下载安装打开应用即可获得奖励");
                                } else if (detail.needClick) {
                                    DelayedToast.showDelayed("点击推荐应用即可获得奖励", 10);
                                } else {
                                    ToastUtils.showLong("观看视频即可获得奖励");
                                }
                            }
                            return false;
                        }
                    });
                } else if (bubble.isPendingRewardState()) {
                    bubble4Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WaitingDialogHelper.showWaitingDialog(GoldTreeActivity.this);
                            GoldBoxApi.report(bubble.taskInfo.task_id, new EmptyActionCallback() {
                                @Override
                                public void onSuccess(JSONObject response) {
                                    GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                    showTaskRewardDialog(result);
                                }
                            });
                        }
                    });
                } else {
                    bubble4Layout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScReporter.report("click_on_unavailable", null);
                        }
                    });
                }
            } else {
                bubble4Layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            // Slot 5 shows the given home entry and launches it when tapped. A null entry, or any
            // exception while filling the slot, hides it.
            if (entry == null) {
                bubble5Layout.setVisibility(View.GONE);
            } else {
                bubble5Layout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadIcon(entry.url, bubble5Icon);
                title5Text.setText(entry.title);
                bubble5Animator = BounceAnimator.createBounce(bubble5Layout);
                bubble5Layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        entry.launch(GoldTreeActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            bubble5Layout.setVisibility(View.GONE);
        }
        try {
            // Slot 6 is hidden when there is no download task. Otherwise it shows the first task's
            // reward.
            if (downloadTaskAppList == null || downloadTaskAppList.isEmpty()) {
                bubble6Layout.setVisibility(View.GONE);
            } else {
                final DownloadTaskAppBean bubble = downloadTaskAppList.get(0);
                bubble6Layout.setVisibility(View.VISIBLE);
                reward6Text.setText(bubble.reward);
                bubble6Animator = BounceAnimator.createBounce(bubble6Layout);
                bubble6Layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission prompt appears only when usage access is both missing and
                        // required. If either check passes, the download dialog opens.
                        if (StringUtils.hasUsageAccessPermission() == false && StringUtils.isUsageAccessRequired()) {
                            GoldTreeActivity.this.showNeedPermissionDialog("在设置-安全中开启豆豆趣玩权限，才能正常发放奖励。");
                        } else {
                            // Reads the list from the presenter's model at tap time rather than
                            // the list passed in, so a refresh after this call is taken into
                            // account.
                            final DownloadTaskAppBean bubble = presenter.model.activityBean.downloadTaskAppList.get(0);
                            // The download dialog does not install after downloading. When the
                            // user picks another task from the list, its reward replaces the text
                            // on the bubble.
                            new DownloadDialog(v.getContext(), bubble)
                                    .setInstallAfterDownload(false)
                                    .showReward(bubble.reward, "")
                                    .setSubTitle("")
                                    .setTaskList(presenter.model.activityBean.downloadTaskAppList, new EmptyActionCallback() {
                                        @Override
                                        public void onSuccessObject(Object t) {
                                            DownloadTaskAppBean bean = (DownloadTaskAppBean) t;
                                            reward6Text.setText(bean.reward);
                                        }
                                    })
                                    .show();
                        }
                    }
                });

            }
        } catch (Exception e) {
            bubble6Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Each animator is cancelled, its listeners removed and its field nulled. A slot that got no
     * animator in the last refresh is skipped.
     */
    public void cancelAnimators() {
        if (bubble1Animator != null) {
            bubble1Animator.cancel();
            bubble1Animator.removeAllUpdateListeners();
            bubble1Animator = null;
        }
        if (bubble2Animator != null) {
            bubble2Animator.cancel();
            bubble2Animator.removeAllUpdateListeners();
            bubble2Animator = null;
        }
        if (bubble3Animator != null) {
            bubble3Animator.cancel();
            bubble3Animator.removeAllUpdateListeners();
            bubble3Animator = null;
        }
        if (bubble4Animator != null) {
            bubble4Animator.cancel();
            bubble4Animator.removeAllUpdateListeners();
            bubble4Animator = null;
        }
        if (bubble5Animator != null) {
            bubble5Animator.cancel();
            bubble5Animator.removeAllUpdateListeners();
            bubble5Animator = null;
        }
        if (bubble6Animator != null) {
            bubble6Animator.cancel();
            bubble6Animator.removeAllUpdateListeners();
            bubble6Animator = null;
        }
    }

    /**
     * When the model has a shake task id, this shows a full-screen dialog that completes the task
     * on a shake, and sends usage events under shake_fail. Otherwise it may show the previous
     * race's win dialog.
     */
    public void showShakeTask(final GoldTreeActivityModelBean modelBean) {
        final String idShake = modelBean.id_shake;
        if (!StringUtils.isEmpty(idShake)) {
            // A dialog already on screen is left alone instead of being stacked with a second
            // detector.
            if (shakeDialog != null && shakeDialog.isShowing()) {
                return;
            }
            shakeDialog = new AlertDialog.Builder(this).create();
            final ShakeDetector shakeDetector = new ShakeDetector();
            // The dialog is built and shown only when the detector starts. If start returns false,
            // nothing is shown or reported.
            if (shakeDetector.start(new EmptyActionCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // The detector is stopped before anything else, so one long shake cannot
                    // report the task twice.
                    shakeDetector.stop();
                    LogUtils2.logInfo("shake");
                    shakeDialog.dismiss();
                    GoldBoxApi.report(idShake, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                            showTaskRewardDialog(result);
                        }
                    });
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "success");
                    // A successful shake is sent under the same shake_fail event name, with type
                    // "success".
                    ScReporter.report("shake_fail", map);
                }
            })) {
                // Back presses and outside taps cannot close this dialog; a shake dismisses it.
                shakeDialog.setCancelable(false);
                shakeDialog.setCanceledOnTouchOutside(false);
                shakeDialog.show();
                // A pending report from an earlier dialog is cancelled before a new one is queued
                // under the same key, so at most one is waiting.
                DelayedTaskQueue.cancelByKey("shake_report");
                // Queues a delayed report under the key shake_report. The dismiss listener cancels
                // it, so it only fires if the dialog is still open after the delay.
                DelayedTaskQueue.addTask(new DelayedTaskQueue.DelayedTask("shake_report", 300, new Runnable() {
                    @Override
                    public void run() {
                        LogUtils2.logInfo("DelayedTask report");
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "");
                        ScReporter.report("shake_fail", map);
                    }
                }));
                // Any dismissal, including the one after a shake, cancels the pending report and
                // stops the detector, so the sensor does not keep listening.
                shakeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DelayedTaskQueue.cancelByKey("shake_report");
                        shakeDetector.stop();
                    }
                });
                // The window attributes are read, changed and written back, because changing
                // dimAmount alone does not reach the window.
                WindowManager.LayoutParams lp = shakeDialog.getWindow().getAttributes();
                lp.dimAmount = 0.8f;
                shakeDialog.getWindow().setAttributes(lp);
                View contentView = View.inflate(this, R.layout.shake_dialog, null);
                // The close button only reports a click_btn event.
                contentView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils2.logInfo("click_btn report");
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "click_btn");
                        ScReporter.report("shake_fail", map);
                    }
                });
                // A one-element array so the anonymous listener can change the count; a captured
                // local variable must be effectively final.
                final int[] clickCounter = new int[1];
                contentView.findViewById(R.id.root).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCounter[0]++;
                        // Only every third tap on the background is reported: taps 3, 6, 9 and so
                        // on.
                        if (clickCounter[0] > 0 && clickCounter[0] % 3 == 0) {
                            LogUtils2.logInfo("click_blank report");
                            Map<String, String> map = new HashMap<>();
                            map.put("type", "click_blank");
                            ScReporter.report("shake_fail", map);
                        }
                    }
                });
                // The content is sized to the full physical screen, so the dialog covers the whole
                // display.
                shakeDialog.setContentView(contentView, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(), DisplayUtils.getInstance().getRealHeight()));
                Map<String, String> map = new HashMap<>();
                map.put("type", "show");
                ScReporter.report("shake_fail", map);
            }
        } else {//摇一摇任务为空时，检测上期排名信息
            // The win dialog needs previous race info that is waiting for its reward to be
            // claimed.
            if (modelBean.previousInfo != null && modelBean.previousInfo.isPendingRewardState()) {
                // GoldRaceCache tracks which type and id were already shown, so the same win
                // appears once.
                if (!GoldRaceCache.isShown(modelBean.previousInfo.type, modelBean.previousInfo.id)) {
                    GoldRaceActivity.showWinDialog(this, modelBean.previousInfo, new EmptyActionCallback() {
                        @Override
                        public void onClick() {
                            // If a next round exists, the race page opens with arguments for the
                            // same tree type; otherwise it opens plainly.
                            if (modelBean.previousInfo.haveNext) {
                                GoldRaceActivity.launchWithArgs(GoldTreeActivity.this, true, modelBean.previousInfo.isType1());
                            } else {
                                GoldRaceActivity.launch(GoldTreeActivity.this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A server entry loads its image into the bottom view and launches the entry on tap. With no
     * entry, a bundled GIF is shown and tapping it starts MokuLauncher.
     */
    public void loadBottomBanner(final HomeEntryBean entry) {
        if (entry != null) {
            ImageLoader.getInstance().loadIcon(entry.url, bottomGifView);
            bottomGifView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    entry.launch(v.getContext());
                }
            });
        } else {
            bottomGifView.setFile(new RawResource(R.raw.pig_banner_mogu));
            bottomGifView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MokuLauncher.startMoku(GoldTreeActivity.this);
                }
            });
        }
    }

    /**
     * Chooses colours and images by the hour. Hours 6 to 17 give the day sky; 18 through 5 give
     * night. For example, hour 6 is day and hour 18 is night.
     */
    public void initBackground() {
        headLayout = findViewById(R.id.layout_head);
        gradientLayout = findViewById(R.id.layout_gradient_drawable);
        bgTreeView = findViewById(R.id.bg_tree);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        nightMode = hour < 18 && hour >= 6 ? false : true;
        if (nightMode) {
            rootView.setBackgroundColor(Color.parseColor("#1B2A49"));
            headLayout.setBackgroundColor(Color.parseColor("#1B2A49"));
            bgTreeView.setBackgroundResource(R.mipmap.tree_default_bg_night);
            gradientLayout.setBackgroundResource(R.drawable.gold_tree_sky_night);
        } else {
            rootView.setBackgroundColor(Color.parseColor("#8FD3F4"));
            headLayout.setBackgroundColor(Color.parseColor("#8FD3F4"));
            bgTreeView.setBackgroundResource(R.mipmap.tree_default_bg);
            gradientLayout.setBackgroundResource(R.drawable.gold_tree_sky);
        }
    }

    /**
     * Picks a random tip from tips_above. An empty list makes nextInt(0) throw, and a null list or
     * model throws too. Either way the catch hides the tip.
     */
    public void showRandomTipAbove() {
        try {
            int index = new Random().nextInt(presenter.model.activityBean.tips_above.size());
            showTipAbove(presenter.model.activityBean.tips_above.get(index));
        } catch (Exception e) {
            e.printStackTrace();
            tipsAboveText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the VIP panel with its expiry date, or the purchase panel. The daily free gold button
     * looks finished when there is no task id left to claim.
     */
    public void updateVipState(GoldTreeActivityModelBean model) {
        if (model.isVip) {
            vipLayout.setVisibility(View.VISIBLE);
            notVipLayout.setVisibility(View.GONE);
            vipExpireText.setText(model.vipExpireTime);
            if (StringUtils.isEmpty(model.daily_free_gold_task_id)) {//今日已领完
                dailyFreeGoldButton.setText("");
                dailyFreeGoldButton.setBackgroundResource(R.drawable.vip_today_finish_btn);
            } else {
                dailyFreeGoldButton.setText("");
                dailyFreeGoldButton.setBackgroundResource(R.drawable.vip_btn_bg);
            }
        } else {
            vipLayout.setVisibility(View.GONE);
            notVipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the level, the tips text, the tree image for the current type and stage, and the
     * width of the progress bar.
     */
    public void updateStageInfo(GoldTreeActivityModelBean model) {
        // Stages are counted from 0, so stage 0 shows as level 1.
        levelText.setText("" + (model.stage + 1) + " " + model.stageName);
        try {
            // Tips arrive as HTML. A failure here is only logged, so the rest of the stage update
            // still runs.
            tipsText.setText(Html.fromHtml(model.tips));
        } catch (Exception e) {
            e.printStackTrace();
        }
        treeView.setBackgroundResource(GoldTreePresenter.getTreeIcon(model.type, model.stage));
        ViewGroup.LayoutParams params = progressView.getLayoutParams();
        // The full bar is 90dp, and percentage scales it. For example, 40 gives 36dp, converted to
        // pixels.
        params.width = (int) (DisplayUtils.getInstance().dpToPx(90) * model.percentage / 100f);
        progressView.setLayoutParams(params);
    }

    /**
     * Shows the number of kettles. Taps water the tree only while the count is above 0; at 0 the
     * listener is removed, so taps do nothing.
     */
    public void updateKettleCount(int count) {
        kettleButton.setText(count + "");
        if (count > 0) {
            kettleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drop layout is passed along, presumably as the start point of the fly
                    // animation that playWaterAnimation runs.
                    presenter.water(waterDropLayout, "");
                }
            });
        } else {
            kettleButton.setOnClickListener(null);
        }
    }

    public void scrollToBottom() {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Shows a speech tip above the tree for 3 s. While a tip is visible, new requests are ignored,
     * so taps cannot stack tips or cut one short.
     */
    public void showTipAbove(String text) {
        if (this.tipsAboveText.getVisibility() == View.VISIBLE) {
            LogUtils2.logInfo("return");
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipsAboveText.getLayoutParams();
        // Small-stage trees are shorter, so the bubble moves 60dp down toward them.
        if (this.presenter.model.activityBean.isSmallStage()) {
            lp.topMargin = DisplayUtils.getInstance().dpToPx(60);
        } else {
            lp.topMargin = 0;
        }
        tipsAboveText.setLayoutParams(lp);
        tipsAboveText.setText(text);
        this.tipsAboveText.setVisibility(View.VISIBLE);
        // A plain delayed hide; it is not cancelled if the activity goes away in the meantime.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsAboveText.setVisibility(View.INVISIBLE);
            }
        }, 3000);
    }

    /**
     * Lets the user pick one of two tree types, each with its reward and grow time, and starts a
     * new tree of that type through loadHome. continueChoosing is true when opened from the final
     * reward dialog.
     */
    public void showTreeChooseDialog(GoldTreeActivityModelBean model, final boolean continueChoosing) {
        // Any earlier choose dialog is closed first, so only the one held in chooseDialog can be
        // on screen.
        dismissChooseDialog();
        chooseDialog = new AlertDialog.Builder(this).create();
        // Not cancelable: leaving without picking a tree is not possible.
        chooseDialog.setCancelable(false);
        chooseDialog.setCanceledOnTouchOutside(false);
        // AlertDialog builds its own layout when it is first shown, so show() comes before
        // setContentView or the custom content would be replaced.
        chooseDialog.show();
        View contentView = View.inflate(this, R.layout.dialog_gold_tree_choose, null);
        final View tree1Layout = contentView.findViewById(R.id.layout_tree1);
        final View tree2Layout = contentView.findViewById(R.id.layout_tree2);
        final TextView reward1Text = (TextView) contentView.findViewById(R.id.tv_reward1);
        final TextView reward2Text = (TextView) contentView.findViewById(R.id.tv_reward2);
        final TextView time1Text = (TextView) contentView.findViewById(R.id.tv_time1);
        final TextView time2Text = (TextView) contentView.findViewById(R.id.tv_time2);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        reward1Text.setText("" + model.type1Reward + "");
        reward2Text.setText("" + model.type2Reward + "");
        time1Text.setText("" + model.type1CostTime + "");
        time2Text.setText("" + model.type2CostTime + "");
        tree1Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tree1Layout.setSelected(true);
                tree2Layout.setSelected(false);
                // The confirm button turns fully opaque once a tree is picked.
                confirmButton.setAlpha(1.0f);
                if (continueChoosing) {
                    confirmButton.setText("");
                } else {
                    confirmButton.setText("");
                }
            }
        });
        tree2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tree2Layout.setSelected(true);
                tree1Layout.setSelected(false);
                confirmButton.setAlpha(1.0f);
                if (continueChoosing) {
                    confirmButton.setText("");
                } else {
                    confirmButton.setText("");
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing but show a toast until one tree is selected.
                if (tree1Layout.isSelected() || tree2Layout.isSelected()) {
                    chooseDialog.dismiss();
                    // Tree 2 maps to type 2 and any other selection to type 1.
                    presenter.loadHome(true, tree2Layout.isSelected() ? 2 : 1);
                } else {
                    ToastUtils.showLong("");
                }
            }
        });
        chooseDialog.setContentView(contentView);
    }

    /**
     * Safe to call before any dialog exists, because of the null check.
     */
    public final void dismissChooseDialog() {
        if (chooseDialog != null)
            chooseDialog.dismiss();
    }

    public final void playStarAnimation() {
        starSvgaView.startAnimation();
    }

    /**
     * Parses and plays the final reward animation that matches the tree type. When it finishes,
     * the final reward dialog opens. If parsing fails, nothing appears.
     */
    public void playFinalRewardAnimation(final String reward) {
        finalRewardSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                // The dialog waits for the animation to end, so the two do not overlap.
                showFinalRewardDialog(reward);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        SVGAParser parser = new SVGAParser(GoldTreeActivity.this);
        // Type 1 trees use the zc asset and all others the jb asset; the same type check picks the
        // dialog title later.
        parser.parse(presenter.model.activityBean.isType1() ? "gold_tree_final_reward_zc.svga" : "gold_tree_final_reward_jb.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                finalRewardSvgaView.setImageDrawable(drawable);
                finalRewardSvgaView.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Holds the single tree choose dialog so dismissChooseDialog and the next showTreeChooseDialog
     * can close it.
     */
    public AlertDialog chooseDialog;

    /**
     * Shows the amount earned, with a title for the tree type. Confirm goes straight on to
     * choosing the next tree.
     */
    public final void showFinalRewardDialog(String reward) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View contentView = View.inflate(this, R.layout.dialog_gold_tree_final_reward, null);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        TextView rewardText = (TextView) contentView.findViewById(R.id.tv_reward);
        rewardText.setText(reward);
        if (presenter.model.activityBean.isType1()) {
            titleText.setText("通过招财树成功赚取");
        } else {
            titleText.setText("通过进宝树成功赚取");
        }
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choose dialog opens before this one is dismissed, so the screen is never
                // left without a dialog between the two.
                showTreeChooseDialog(presenter.model.activityBean, true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
    }

    /**
     * Flies a drop from fromView to the tree's soil view. On landing it plays the star, reloads
     * the home, shows a finish or upgrade dialog if the result calls for one, and shows a tip.
     */
    public void playWaterAnimation(View fromView, final GoldTreeGainWaterResultBean result) {
        TreeAnimator.flyToTarget(fromView, treeLandView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                playStarAnimation();
                presenter.refreshHome(false);
                // Finishing is checked before upgrading, so at most one of the two dialogs opens.
                if (result.finish()) {
                    showFinishDialog();
                } else if (result.upgrade()) {
                    showUpgradeDialog(result);
                }
                // Stage 3 shows the "almost ripe" tip. Otherwise a thank-you tip shows only for
                // the first watering of the day.
                if (result.lastStage == 3) {
                    showTipAbove("主人，我很快就要\n成熟啦");
                } else {
                    if (result.firstWateringToday) {
                        showTipAbove("感谢您帮我浇水，\n我会加油成长的哟");
                    }
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Shown when the tree is grown. Confirming claims the reward through the presenter; the dialog
     * cannot be closed any other way.
     */
    public void showFinishDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        View contentView = View.inflate(this, R.layout.dialog_gold_tree_finish, null);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        final TextView titleText = (TextView) contentView.findViewById(R.id.tv_title);
        View treeView = contentView.findViewById(R.id.view_tree);
        if (presenter.model.activityBean.isType1()) {
            titleText.setText("");
            // Type 1 shows the grown image for the zc tree, and other types the jb tree.
            treeView.setBackgroundResource(R.mipmap.tree_zcup_06);
        } else {
            titleText.setText("");
            treeView.setBackgroundResource(R.mipmap.tree_jbup_06);
        }
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.claimReward();
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
    }

    /**
     * Shows the old and new stage side by side. Unlike the other tree dialogs it can be cancelled,
     * and every way of closing it plays the star animation.
     */
    public final void showUpgradeDialog(GoldTreeGainWaterResultBean result) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        View contentView = View.inflate(this, R.layout.dialog_gold_tree_upgrade, null);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        View closeButton = contentView.findViewById(R.id.btn_close);
        final TextView stage1Text = (TextView) contentView.findViewById(R.id.tv_stage1);
        final TextView stage2Text = (TextView) contentView.findViewById(R.id.tv_stage2);
        View treeView1 = contentView.findViewById(R.id.view_tree1);
        View treeView2 = contentView.findViewById(R.id.view_tree2);
        treeView1.setBackgroundResource(GoldTreePresenter.getTreeIcon(presenter.model.activityBean.type, result.lastStage));
        // The new image is the same tree type at lastStage + 1; stage 2 shows 2 then 3.
        treeView2.setBackgroundResource(GoldTreePresenter.getTreeIcon(presenter.model.activityBean.type, result.lastStage + 1));
        stage1Text.setText(result.lastStageName);
        stage2Text.setText(result.upgradeStageName);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The star is tied to the dismiss listener rather than the buttons, so back and outside
        // taps play it too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                playStarAnimation();
            }
        });
        dialog.setContentView(contentView);

    }

    /**
     * Each of the three state methods makes exactly one of the loading, error and success layouts
     * visible.
     */
    public void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends each tap on by view id. Entries that need home data read presenter.model.activityBean;
     * the buy, daily gold and rules cases skip their action when that model is null.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.fail_btn:
                // The error layout's retry reloads the home as a first load.
                presenter.refreshHome(true);
                break;
            case R.id.btn_history_gold:
                IncomeDetailActivity.launch(this, 1);
                break;
            // Opens the VIP purchase sheet with the current gold and the plans from the model.
            case R.id.btn_buy_vip2: {
                GoldTreeActivityModelBean model = presenter.model.activityBean;
                if (model != null) {
                    showPurchaseVipDialog(model.totalGold, model.vipCostInfos);
                }
            }
            break;
            case R.id.layout_privilege2: {
                GoldTreeActivityModelBean model = presenter.model.activityBean;
                // Daily free gold is reported only while a task id is present. A success reloads
                // the home so the button changes state, then shows the reward.
                if (model != null && !StringUtils.isEmpty(model.daily_free_gold_task_id)) {
                    GoldBoxApi.report(presenter.model.activityBean.daily_free_gold_task_id, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            presenter.refreshHome(false);
                            GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                            AdDialogs.showRewardAdDialogSimple(GoldTreeActivity.this, 0L, 0, "", result.reward, "", true, false, "", null, true, null);
                        }
                    });
                }
            }
            break;
            case R.id.layout_privilege3: {
                // Opens the invite screen, passing "notmaintabactivity".
                InviteActivity.launch(this, "notmaintabactivity");
            }
            break;
            case R.id.layout_privilege4: {
                ScreenshotTaskActivity.launch(this);
            }
            break;
            case R.id.layout_rules:
            case R.id.layout_rules2: {
                // Rules open the model's rule_url in the in-app web view; both rule entries share
                // this case.
                GoldTreeActivityModelBean model = presenter.model.activityBean;
                if (model != null) {
                    intent = MyWebview.getStartIntent(this, model.rule_url, "normaltype");
                    startActivity(intent);
                }
            }
            break;
            // Opens the task list and reports a "collect" event under develop.
            case R.id.btn_do_task: {
                showTaskListDialog();
                Map<String, String> map = new HashMap<>();
                map.put("type", "collect");
                ScReporter.report("develop", map);
            }
            break;
            case R.id.btn_history: {
                GoldTreeHistoryActivity.launch(this);
                Map<String, String> map = new HashMap<>();
                map.put("type", "achievement");
                ScReporter.report("develop", map);
            }
            break;
            case R.id.layout_exchange: {
                TransferOutToWXActivity.launch(this, "gold");
            }
            break;
            case R.id.btn_strategy: {
                // The strategy URL is read inside a try, so a null model only logs the exception;
                // the explanation event is still sent.
                try {
                    intent = MyWebview.getStartIntent(this, presenter.model.activityBean.strategyUrl, "normaltype");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Map<String, String> map = new HashMap<>();
                map.put("type", "explanation");
                ScReporter.report("develop", map);
            }
            break;
            case R.id.view_tree://点击树，重新随机文案
                showRandomTipAbove();
                // Taps on the tree show a new random tip and play a short wobble.
                animTreeScale();
                break;
        }
    }

    private void animTreeScale() {
        // The pivot goes to the bottom edge so the tree stretches up from its base and stays
        // rooted.
        treeView.setPivotY(treeView.getHeight());
        // Over 1000 ms the height swings three times between 102.5% and 98% and ends at 100%.
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 1.025f, 0.98f, 1.025f, 0.98f, 1.025f, 1f);
        anim.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                treeView.setScaleY(scale);
            }
        });
        anim.setDuration(1000);
        anim.start();
    }

    /**
     * The plan row that is currently picked in the purchase sheet; its tag is the VipCostInfo that
     * the confirm button reads.
     */
    public View selectedVipCostView;

    /**
     * Bottom sheet that lists the VIP plans. It checks the gold balance, asks for confirmation
     * when a first-time-only plan is bought late in the day, and then calls presenter.joinVip with
     * the plan's days.
     */
    public void showPurchaseVipDialog(final int gold, List<VipActivityModelBean.VipCostInfo> vipCostInfos) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The gravity is set before show() so the sheet opens at the bottom.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        View contentView = View.inflate(this, R.layout.purchase_vip_dialog, null);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.btn_confirm);
        final TextView currentGoldText = (TextView) contentView.findViewById(R.id.tv_current_gold);
        LinearLayout container = (LinearLayout) contentView.findViewById(R.id.container);
        View closeButton = contentView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        currentGoldText.setText("" + gold + "");
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final VipActivityModelBean.VipCostInfo vipCostInfo = (VipActivityModelBean.VipCostInfo) selectedVipCostView.getTag();
                // With too little gold, a failure dialog opens and the sheet closes. The dialog's
                // button relaunches the tab page on this screen.
                if (gold < vipCostInfo.cost) {
                    AdDialogs.showRewardAdDialogSimple(GoldTreeActivity.this, 0L, R.mipmap.pig_exchange_fail_icon, "", "", "", true, false, "", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            launch(GoldTreeActivity.this);
                        }
                    }, true, null);
                    dialog.dismiss();
                } else {
                    if (vipCostInfo.firstTimeOnly) {
                        long remainMillis = getTodayRemainMillis(GoldTreeActivity.this);
                        // Applies only to first-time-only plans with less than two hours left
                        // today. For example, at 22:30 about 90 minutes remain, which is under
                        // 7,200,000 ms, so the user is asked to confirm.
                        if (remainMillis < firstTimeLimitMillis) {
                            final AlertDialog cancelDialog = new AlertDialog.Builder(GoldTreeActivity.this).create();
                            cancelDialog.show();
                            View contentView = View.inflate(GoldTreeActivity.this, R.layout.dialog_vip_today_remain_time, null);
                            final CountDownTextView countdownText = (CountDownTextView) contentView.findViewById(R.id.tv_countdown);
                            // The countdown starts from whole seconds left, for example 5,399,999
                            // ms becomes 5399 s.
                            final long remainSeconds = remainMillis / 1000;
                            countdownText.start2(remainSeconds, 1000, new CountDownCallback() {
                                @Override
                                public void onFinish() {

                                }

                                @Override
                                public void onTick(int remainSeconds) {
                                    // Each tick rewrites the prompt with the time left,
                                    // highlighted in orange.
                                    countdownText.setText(Html.fromHtml("剩余时间:<font color='#F9A61A'>" + StringUtils.formatSeconds(remainSeconds) + "</font>，是否继续开通？"));
                                }
                            });
                            // Dismissing the prompt cancels its timer, so a closed dialog does not
                            // keep ticking.
                            cancelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    countdownText.cancelTimer();
                                }
                            });
                            contentView.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming the prompt buys the plan and closes both the
                                    // prompt and the sheet; cancel closes only the prompt.
                                    presenter.joinVip(vipCostInfo.day);
                                    cancelDialog.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelDialog.dismiss();
                                }
                            });
                            cancelDialog.setContentView(contentView);
                            // Returns early so the purchase below does not also run while the
                            // prompt waits for an answer.
                            return;
                        }
                    }
                    presenter.joinVip(vipCostInfo.day);
                    dialog.dismiss();

                }
            }
        });
        // One row per plan, each tagged with its VipCostInfo so the confirm button can read the
        // chosen plan from the selected view.
        for (int i = 0; i < vipCostInfos.size(); ++i) {
            final VipActivityModelBean.VipCostInfo vipCostInfo = vipCostInfos.get(i);
            final View itemView = LayoutInflater.from(this).inflate(R.layout.purchase_vip_dialog_cost_info_item, container, false);
            itemView.setTag(vipCostInfo);
            TextView dayText = (TextView) itemView.findViewById(R.id.tv_day);
            TextView costText = (TextView) itemView.findViewById(R.id.tv_cost);
            View cornerView = itemView.findViewById(R.id.symbol_corner);
            dayText.setText(vipCostInfo.day);
            costText.setText("" + vipCostInfo.cost);
            // A corner marker shows on plans that can be bought only once.
            if (vipCostInfo.firstTimeOnly) {
                cornerView.setVisibility(View.VISIBLE);
            } else {
                cornerView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is deselected before the new one is marked, so one row at a
                    // time looks selected.
                    if (selectedVipCostView != null) {
                        selectedVipCostView.setSelected(false);
                    }
                    selectedVipCostView = itemView;
                    selectedVipCostView.setSelected(true);
                }
            });
            container.addView(itemView);
            // The first row is clicked in code, so a plan is already selected when the sheet
            // opens.
            if (i == 0)
                itemView.performClick();
        }
        // Width is the full screen width from the app instance and height wraps the rows.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Shows the VIP purchase result text. If show() throws, the exception is only logged and the
     * content is still attached.
     */
    public void showVipSuccessDialog(String text) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        View contentView = View.inflate(this, R.layout.purchase_vip_success_dialog, null);
        TextView subTitleText = (TextView) contentView.findViewById(R.id.tv_subtitle);
        subTitleText.setText(text);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
    }

    /**
     * The lazily built dialog gets the sign-in and extra task lists fresh on each call before it
     * is shown.
     */
    public final void showTaskListDialog() {
        if (taskListDialog == null) {
            taskListDialog = new GoldTreeTaskListDialog(presenter);
        }
        taskListDialog.setData(presenter.model.activityBean.signTaskBeans, presenter.model.activityBean.moreTaskBeans);
        taskListDialog.show();
    }

    /**
     * Reloads the home, then shows the reward dialog from a report result. Its main button can
     * double the reward through a rewarded ad, and closing it goes on to the shake task.
     */
    public void showTaskRewardDialog(final GoldBoxTaskReportResultBean result) {
        presenter.refreshHome(false);
        // Closing the reward dialog calls showShakeTask with the current model, so a shake task,
        // or a pending race win, follows each reward.
        final EmptyActionCallback closeCallback = new EmptyActionCallback() {
            @Override
            public void onClose() {
                showShakeTask(presenter.model.activityBean);
            }
        };
        // The scratch card text appears only when the result grants a card. A golden card result
        // also gets the bean icon.
        String text = result.receiveScratchCard() ? result.scratchInfo : "";
        AdDialogs.showRewardAdDialog(this, result.adType, result.adId, result.isGoldenCard() ? R.mipmap.public_pop_top_bean_icon : 0, "", result.reward, text, result.canDouble(), false, result.confirm_btn_text, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doubling plays a rewarded ad for the result's task. A successful ad is reported
                // and opens a new reward dialog through this same method.
                if (result.canDouble()) {
                    GoldBoxClickListener.playRewardAd(GoldTreeActivity.this, result.taskInfo, new EmptyActionCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                GoldBoxApi.report(jsonObject.optString("task_id"), new EmptyActionCallback() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        GoldBoxTaskReportResultBean result = new Gson().fromJson(response.toString(), GoldBoxTaskReportResultBean.class);
                                        showTaskRewardDialog(result);
                                    }
                                });
                            }
                        }
                    });
                    // Tasks that need a click on the recommended app also get a delayed hint
                    // toast.
                    if (result.taskInfo.needClick) {
                        DelayedToast.showDelayed("点击推荐应用即可获得奖励", 10);
                    }
                }
            }
        }, true, new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCallback.onClose();
            }
        });


    }

    /**
     * Highlights the do-task button under the guide_gold_tree preference and returns true when the
     * guide is shown. It returns false once that preference is set.
     */
    public boolean showTreeGuide() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        if (preferences.getBoolean("guide_gold_tree", false)) {
            return false;
        }
        // The bounce is ended first, so it does not run under the guide.
        cancelBounceAnimation();
        partTransparentLayout.reset();
        // The padding widens the cut-out around the highlighted button.
        partTransparentLayout.setHighlightPadding(5, 5, 10, 5);
        RectF rect = partTransparentLayout.addViewRect(doTaskButton, false);
        // The guide image is 252×144 dp. positionType 1 with x −202dp and y −5dp places it
        // relative to the button's rectangle.
        PartTransparentLayout.HighlightItem item = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_tree_04), DisplayUtils.getInstance().dpToPx(252), DisplayUtils.getInstance().dpToPx(144));
        partTransparentLayout.addHighlightItem(item);
        item.setRect(new RectF(rect.left, rect.top, rect.right, rect.bottom));
        item.positionType = 1;
        item.y = DisplayUtils.getInstance().dpToPx(-5);
        item.x = DisplayUtils.getInstance().dpToPx(-202);
        // A tap inside the button's rectangle hides the overlay and clicks the real button, so the
        // guide leads straight into the task list.
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(rect.left, rect.top, rect.right, rect.bottom, new OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentLayout.setVisibility(View.GONE);
                doTaskButton.performClick();
            }
        });
        partTransparentLayout.addClickRegion(clickRegion);
        partTransparentLayout.setVisibility(View.VISIBLE);
        partTransparentLayout.invalidate();
        return true;
    }

    /**
     * Highlights the kettle when the model has a water drop and the guide_gold_tree_water_drop
     * preference is not yet set. It returns true when the guide is shown.
     */
    public boolean showWaterDropGuide() {
        if (!this.presenter.model.activityBean.haveWaterDrop()) {
            return false;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
        if (preferences.getBoolean("guide_gold_tree_water_drop", false)) {
            return false;
        }
        partTransparentLayout.reset();
        partTransparentLayout.setHighlightPadding(5, 5, 10, 5);
        RectF rect = partTransparentLayout.addViewRect(kettleButton, false);
        // The guide image is 260×140 dp, placed with positionType 0 at x −10dp and y −40dp from
        // the kettle.
        PartTransparentLayout.HighlightItem item = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_tree_06_new), DisplayUtils.getInstance().dpToPx(260), DisplayUtils.getInstance().dpToPx(140));
        partTransparentLayout.addHighlightItem(item);
        item.setRect(new RectF(rect.left, rect.top, rect.right, rect.bottom));
        item.positionType = 0;
        item.y = DisplayUtils.getInstance().dpToPx(-40);
        item.x = DisplayUtils.getInstance().dpToPx(-10);
        PartTransparentLayout.ClickRegion clickRegion = new PartTransparentLayout.ClickRegion(rect.left, rect.top, rect.right, rect.bottom, new OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentLayout.setVisibility(View.GONE);
                kettleButton.performClick();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                // The preference is written on the first tap inside the kettle area, so this guide
                // shows only until the user follows it.
                preferences.edit().putBoolean("guide_gold_tree_water_drop", true).apply();
            }
        });
        partTransparentLayout.addClickRegion(clickRegion);
        partTransparentLayout.setVisibility(View.VISIBLE);
        partTransparentLayout.invalidate();
        return true;
    }

    /**
     * While the guide overlay is up, any key event hides it, brings back the tab footer and is
     * consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.partTransparentLayout.getVisibility() == View.VISIBLE) {
            showFootLay();
            partTransparentLayout.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the hosting tab activity to show its footer again. Outside that host the cast fails,
     * the exception is swallowed and nothing happens.
     */
    public void showFootLay() {
        try {
            MainTabActivity mainTabActivity = (MainTabActivity) getParent();
            mainTabActivity.showFootLay();
        } catch (Exception e) {
        }
    }

    /**
     * Prompts for usage access, replacing any prompt already showing. Cancel only closes it;
     * confirm opens the system settings page.
     */
    public void showNeedPermissionDialog(String msg) {
        if ((this.permissionDialog != null) && this.permissionDialog.isShowing()) {
            this.permissionDialog.dismiss();
        }
        this.permissionDialog = new AlertDialog.Builder(this).create();
        this.permissionDialog.setCanceledOnTouchOutside(false);
        this.permissionDialog.show();
        View contentView = View.inflate(this, R.layout.delete_confirm_dialog, null);
        final TextView messageText = (TextView) contentView.findViewById(R.id.msg_tv);
        final TextView confirmButton = (TextView) contentView.findViewById(R.id.confirm_btn);
        confirmButton.setText("");
        messageText.setText(msg);
        contentView.findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((permissionDialog != null) && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        });
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开应用使用情况权限页
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                // NEW_TASK together with CLEAR_TASK starts the settings page in a fresh task of
                // its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ToastUtils.showLong("");
                if ((permissionDialog != null) && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        });
        this.permissionDialog.setContentView(contentView);
    }

}
