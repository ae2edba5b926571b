/*
 * Drives a two-tab lottery screen: it switches between loading, error and content views, renders
 * either the presenter's firstModel or its secondModel depending on which tab button is selected,
 * and rewires a single engage button according to the tickets that model holds. DdLotteryPresenter
 * is created in onCreate and refreshed on every resume, on the retry button and when a countdown
 * ends. The tab buttons' selected flags are the state most methods read: getTab2Model returns the
 * selected tab's model and getTab1Model returns the other one. showModel draws the content and, 50
 * ms later, updateEngageButton wires the button, while checkPreviousInfo shows a result dialog
 * once per period. On resume, checkPendingResult waits for DdLotteryRewardHelper's report and then
 * shows a success or fail dialog; the success dialog stores the new ticket and redraws the page.
 */
package com.obrevel.dd_lottery;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.customerview.AdDialogs;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.daily_sign.DailySignTaskBean;
import com.ff.common.activity.BaseActivity;
import com.ff.common.gif.GifView2;

import java.util.HashMap;

import analytics.EventTracker;
import analytics.RequestCallback;
import app.AppEnvironmentHolder;
import common.CountDownCallback;
import view.action.ClickInterceptor;
import view.action.ViewActionHelper;
import resource.RawResource;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;

/**
 * Views are looked up once in onCreate and then mutated in place; the tab buttons' selected flags
 * decide which model, colors and tracking labels every later method uses.
 */
public class DdLotteryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Owns the loaded data as controller.model with firstModel and secondModel; it is created at
     * the end of onCreate, so it is null while the views are being set up.
     */
    public DdLotteryPresenter controller;
    public View loadingView;
    public View errorLayout;
    public View failButton;
    public View headLayout;
    public ScrollViewWithListener successScrollView;
    public TextView tvForeshowTitle;
    public TextView tvForeshowAmount;
    public TextView tvForeshowReward;
    public TextView tvForeshowTime;
    public TextView tvPeriodInfo;
    public DdLotteryAvatarsLayout avatarsLayout;
    public TicketView ticket1View;
    public TicketView ticket2View;
    public HorizontalScrollView horizontalScroll;
    public View blankLayout1;
    public View blankLayout2;
    public View grayEngageLayout;
    public View engageBtnLayout;
    /**
     * A quarter of a 300 dp width in pixels, set in onCreate; it sizes the blank and button
     * layouts inside horizontalScroll and sets the snap threshold in its touch listener.
     */
    public int quarterWidth;
    /**
     * Pulses symbolHand forever once started; only hideSymbolHand ends it.
     */
    public ValueAnimator handAnimator;
    public View symbolHand;
    public View engageBtn;
    /**
     * True until the first onResume, so refresh(true) is passed only on that first resume.
     */
    public boolean firstResume = true;

    public TextView tvWinPeriod;
    public View winLayout;
    public View luckyBagLayout;
    public GifView2 pendingLuckyBagGif;
    public TextView tvLuckyBagPeriod;
    public GifView2 tab1Gif;
    public GifView2 tab2Gif;
    public View contentBg;
    public View contentAlphaBg;
    public View tab1Button;
    public View tab2Button;

    public CountDownTextView countDownText;
    /**
     * Compared against the clock in checkPendingResult; zero or below means there is nothing to
     * check, and that method resets it to 0 after it is used.
     */
    public long lastPauseTime;

    /**
     * Plain explicit intent with no extras, so handleClose shows the finish dialog unless a caller
     * adds no_dialog_on_finish itself.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, DdLotteryActivity.class);
    }

    public static void launch(Context context) {
        context.startActivity(getStartIntent(context));
    }

    /**
     * Collects the result of a task that was reported while the screen was away, but only when
     * lastPauseTime is positive and more than 5000 ms old; for example, a pause at t and a resume
     * at t+3000 returns at once and keeps lastPauseTime unchanged.
     */
    public void checkPendingResult() {
        if (lastPauseTime <= 0 || System.currentTimeMillis() - lastPauseTime <= 5000) {
            return;
        }
        // Cleared before the work is queued, so a second resume does not start a second waiter for
        // the same pause.
        lastPauseTime = 0;

        // The wait runs on the environment's executor because it sleeps, which would block the
        // thread it runs on.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Polls the static reportPending flag once a second; if the flag never clears,
                // this loop never ends and no dialog appears.
                while (DdLotteryRewardHelper.reportPending) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // Posts back through the environment's handler after 100 ms to show the dialog;
                // each dialog method returns early if the activity has been destroyed by then.
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null result after the report finished is treated as failure; a
                        // non-null one is shown once and then cleared so a later resume does not
                        // show it again.
                        LotteryReportResultBean result = DdLotteryRewardHelper.reportResult;
                        if (result == null) {
                            showEngageFailDialog();
                        } else {
                            showEngageSuccessDialog(result);
                            DdLotteryRewardHelper.reportResult = null;
                        }
                    }
                },100);
            }
        });
    }

    /**
     * Returns the model of the selected tab: tab2 selected gives secondModel, anything else,
     * including tab1 selected or neither selected, gives firstModel.
     */
    public DdLotteryModelBean getTab2Model() {
        if (tab2Button.isSelected()) {
            return controller.model.secondModel;
        } else {
            return controller.model.firstModel;
        }
    }

    /**
     * Returns the model of the tab that is not selected: tab1 selected gives secondModel,
     * otherwise firstModel; when neither tab is selected it returns the same firstModel as
     * getTab2Model.
     */
    public DdLotteryModelBean getTab1Model() {
        if (tab1Button.isSelected()) {
            return controller.model.secondModel;
        } else {
            return controller.model.firstModel;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_lottery);

        // The page starts with a transparent status bar in dark mode; the scroll listener below
        // switches to white with light mode once the content is scrolled down.
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);

        loadingView = findViewById(R.id.loading_progressBar);
        errorLayout = findViewById(R.id.net_err_lay);
        successScrollView = (ScrollViewWithListener) findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        tvForeshowTitle = (TextView) findViewById(R.id.tv_fore_show_title);
        tvForeshowAmount = (TextView) findViewById(R.id.tv_fore_show_amount);
        tvForeshowReward = (TextView) findViewById(R.id.tv_fore_show_reward);
        tvForeshowTime = (TextView) findViewById(R.id.tv_fore_show_time);
        tvPeriodInfo = (TextView) findViewById(R.id.tv_period_info);
        tvWinPeriod = (TextView) findViewById(R.id.tv_win_period);
        winLayout=findViewById(R.id.layout_win);
        luckyBagLayout = findViewById(R.id.layout_lucky_bag);
        pendingLuckyBagGif = (GifView2) findViewById(R.id.gif_pending_lucky_bag);
        tvLuckyBagPeriod = (TextView) findViewById(R.id.tv_lucky_bag_period);
        engageBtn = findViewById(R.id.btn_engage);
        grayEngageLayout = findViewById(R.id.layout_gray_engage_btn);
        // Both button layouts start invisible and are first shown by updateEngageButton, so the
        // engage area stays hidden until a model is drawn.
        grayEngageLayout.setVisibility(View.INVISIBLE);
        engageBtnLayout = findViewById(R.id.layout_engage_btn);
        engageBtnLayout.setVisibility(View.INVISIBLE);
        blankLayout1 = findViewById(R.id.layout_blank);
        blankLayout2 = findViewById(R.id.layout_blank2);
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontal_scrollview);
        symbolHand = findViewById(R.id.symbol_hand);
        // A pivot at the top-left corner makes the pulse scale the hand toward that corner instead
        // of around its center.
        symbolHand.setPivotX(0);
        symbolHand.setPivotY(0);

        countDownText = (CountDownTextView) findViewById(R.id.tv_countdown);
        avatarsLayout = (DdLotteryAvatarsLayout) findViewById(R.id.view_avatars);
        ticket1View=(TicketView) findViewById(R.id.view_ticket1);
        ticket2View=(TicketView) findViewById(R.id.view_ticket2);
        headLayout=findViewById(R.id.maintab_activity_head_lay);
        // Top padding equal to the status bar height keeps the header content below the
        // transparent status bar.
        headLayout.setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);

        tab1Gif = (GifView2) findViewById(R.id.gif_tab1);
        tab2Gif = (GifView2) findViewById(R.id.gif_tab2);
        tab1Button = findViewById(R.id.btn_tab1);
        tab2Button = findViewById(R.id.btn_tab2);
        contentAlphaBg = findViewById(R.id.layout_content_alpha_bg);
        contentBg = findViewById(R.id.layout_content_bg);

        // Worked example at density 3: width is 900 px, so the hand's left margin is 450 + 78 =
        // 528 px and its top margin 300 px.
        int width = DisplayUtils.getInstance().dpToPx(300);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) symbolHand.getLayoutParams();
        layoutParams.leftMargin = width / 2 + DisplayUtils.getInstance().dpToPx(26);
        layoutParams.topMargin = DisplayUtils.getInstance().dpToPx(100);
        symbolHand.setLayoutParams(layoutParams);

        // With width 900 px the quarter is 225 px; each blank layout gets 225 px and each button
        // layout gets 450 px.
        int dp35 = width / 4;
        quarterWidth = dp35;
        ViewGroup.LayoutParams grayEngageLayoutLayoutParams = grayEngageLayout.getLayoutParams();
        grayEngageLayoutLayoutParams.width = dp35 * 2;
        grayEngageLayout.setLayoutParams(grayEngageLayoutLayoutParams);
        ViewGroup.LayoutParams engageBtnLayoutLayoutParams = engageBtnLayout.getLayoutParams();
        engageBtnLayoutLayoutParams.width = dp35 * 2;
        engageBtnLayout.setLayoutParams(engageBtnLayoutLayoutParams);

        ViewGroup.LayoutParams blankLayout1LayoutParams = blankLayout1.getLayoutParams();
        blankLayout1LayoutParams.width = dp35;
        blankLayout1.setLayoutParams(blankLayout1LayoutParams);
        ViewGroup.LayoutParams blankLayout2LayoutParams = blankLayout2.getLayoutParams();
        blankLayout2LayoutParams.width = dp35;
        blankLayout2.setLayoutParams(blankLayout2LayoutParams);

        // Gates horizontal dragging on grayEngageLayout: while it is not visible, every touch is
        // consumed so the strip cannot move; while it is visible, the strip can be dragged and
        // snaps on release.
        horizontalScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (grayEngageLayout.getVisibility() != View.VISIBLE) {
                    //不置灰 不可滑动
                    return true;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    //置灰可以滑动
                    //抬起后 选择位置

                    horizontalScroll.fling(0);

                    // Snap rule, with a quarter of 225 px: a release at scrollX 200 goes back to
                    // 0, and one at 300 goes to 450; fling(0) first halts any momentum so the snap
                    // position is not overrun.
                    int scrollX = horizontalScroll.getScrollX(); // 获取水平滚动距离
                    LogUtils2.logInfo("ACTION_UP " + " " + scrollX);
                    if (scrollX < quarterWidth) {
                        horizontalScroll.scrollTo(0, 0);

                    } else {
                        horizontalScroll.scrollTo(quarterWidth * 2, 0);
                    }
                }

                // Returning false lets the HorizontalScrollView still handle the event itself,
                // which is what makes dragging work when the gray layout is visible.
                return false;
            }
        });

        // Thirteen keyframes give twelve equal 250 ms steps over 3000 ms: two pulses to 0.8 and
        // back during the first second, then the hand holds at full size for two seconds before
        // the cycle repeats.
        handAnimator = ValueAnimator.ofFloat(1, 0.8f
                , 1, 0.8f
                , 1
                , 1, 1, 1, 1, 1, 1, 1, 1);
        handAnimator.setInterpolator(new LinearInterpolator());
        handAnimator.setDuration(3000);
        handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                symbolHand.setScaleX(animatedValue);
                symbolHand.setScaleY(animatedValue);
            }
        });
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // Past 600 px of vertical scroll the header appears with a white status bar and light
        // mode; at or above that point it is hidden and the transparent bar is restored. The
        // visibility checks stop the bar from being restyled on every scroll event.
        successScrollView.setOnScrollChangeListener(new ScrollViewWithListener.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 600) {
                    if (headLayout.getVisibility() != View.VISIBLE) {
                        headLayout.setVisibility(View.VISIBLE);
                        StringUtils.setStatusBarColor(DdLotteryActivity.this, R.color.pure_white);
                        StringUtils.setStatusBarLightMode(DdLotteryActivity.this, true);
                    }
                    //显示白色
                } else {
                    if (headLayout.getVisibility() != View.GONE) {
                        headLayout.setVisibility(View.GONE);
                        StringUtils.setStatusBarColor(DdLotteryActivity.this, R.color.transparent);
                        StringUtils.setStatusBarLightMode(DdLotteryActivity.this, false);
                    }
                }
            }
        });

        // The presenter is created last, after every view it may touch has been found and
        // configured.
        controller = new DdLotteryPresenter(this);
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "");
        EventTracker.trackEventWithParams("dd_lottery", data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the infinitely repeating animator so it stops scaling symbolHand once the screen is
        // gone.
        hideSymbolHand();
        // Any exception here is swallowed, including a NullPointerException if no model was ever
        // loaded.
        try {
            this.controller.model.stopCountdowns();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only on the first resume; later resumes pass false, as the
        // countdown-finish callback does.
        controller.refresh(firstResume);
        firstResume = false;

        // Runs after the refresh, so a pending report result is checked on every return to the
        // screen.
        checkPendingResult();

    }

    /**
     * The hand is hidden and its animation ended; showHandAnimation restarts both.
     */
    public void hideSymbolHand() {
        symbolHand.setVisibility(View.GONE);
        handAnimator.end();
    }

    /**
     * Re-renders the current tab by replaying its click, falling back to tab1 when neither tab is
     * selected; performClick runs whatever click listener each button has.
     */
    public void performSelectedTabClick() {
        if (tab1Button.isSelected()) {
            tab1Button.performClick();
        } else if (tab2Button.isSelected()) {
            tab2Button.performClick();
        } else {
            tab1Button.performClick();
        }
    }

    /**
     * Configures engageBtn for one model in three states: no ticket, so the first task earns one;
     * first ticket only, so the second task earns another; or both tickets, so the button switches
     * tab or opens the main tab page.
     */
    public void updateEngageButton(final DdLotteryModelBean model) {

        // The hand pulse is restarted on every update; showHandAnimation does not restart an
        // animator that is already running.
        showHandAnimation();

        // The strip is reset to 2 × quarterWidth on each update, so a position the user dragged to
        // earlier is discarded.
        horizontalScroll.scrollTo(quarterWidth * 2, 0);

        // Defaults to the active button with the gray layout hidden, which also blocks dragging
        // until the both-tickets branch shows the gray layout.
        grayEngageLayout.setVisibility(View.INVISIBLE);
        engageBtnLayout.setVisibility(View.VISIBLE);

        if (!model.haveTicket()) {
            final DailySignTaskBean task = model.getFirstTaskBean();

            try {
                // needClickOrWatchADH is true only for a non-null task whose first subtask has
                // needClick; a null task gives false, while a null tasks list throws and the catch
                // falls back to the plain sign-up image.
                boolean needClickOrWatchADH = task != null && task.tasks.size() > 0 && task.tasks.get(0).needClick;

                if (needClickOrWatchADH) {
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_signup_video_two);
                } else {
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_signup_video);
                }
            } catch (Exception e) {
                engageBtn.setBackgroundResource(R.mipmap.tianle_btn_signup);
            }

            // The click runs the first task through LotteryTaskClickListener; both callbacks are
            // empty, so the outcome reaches this screen only through DdLotteryRewardHelper and
            // checkPendingResult.
            engageBtn.setOnClickListener(new LotteryTaskClickListener(this, task, new RequestCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }
            }));

            // The interceptor shows a hint toast chosen by task type and needClick, then logs a
            // dd_lottery event; it returns false on every path, and a failure while building the
            // toast is ignored so the event is still logged.
            ViewActionHelper.setClickInterceptor(engageBtn, new ClickInterceptor() {
                @Override
                public boolean call() {
                    try {
                        if (task != null && task.isWebview()) {
                            boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                            if (needClickOrWatchADH) {
                                ToastUtils.showLong("抽奖并并查看奖品可获奖券");

                            } else {
                                ToastUtils.showLong("抽奖试玩15s可获奖券");
                            }

                        } else if (task != null && task.isRewardVideo()) {
                            boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                            if (needClickOrWatchADH) {
                                ToastUtils.showLong("观看视频并点击推荐应用可获奖券");
                            } else {
                                ToastUtils.showLong("视频观看结束即可获奖券");
                            }

                        }
                    } catch (Exception ignored) {

                    }

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "");

                    EventTracker.trackEventWithParams("dd_lottery", data);
                    return false;
                }
            });

        } else {
            // With both tickets the gray layout becomes visible, which allows the strip to be
            // dragged, and the button stops running tasks and points elsewhere.
            if (model.haveTicket2()) {
                grayEngageLayout.setVisibility(View.VISIBLE);

                // If the other tab's model also holds its second ticket, both tabs are done, so
                // the button opens MainTabActivity on page 1 and logs a show event right away.
                if (getTab1Model().haveTicket2()) {
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_cqg);
                    engageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(DdLotteryActivity.this, MainTabActivity.class);
                            intent.putExtra("currentPage", 1);
                            startActivity(intent);

                            HashMap<String, String> data = new HashMap<>();
                            data.put("type", "圈圈-去存钱罐点击");
                            EventTracker.trackEventWithParams("dd_lottery_v2", data);
                        }
                    });

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "圈圈-去存钱罐展示");
                    EventTracker.trackEventWithParams("dd_lottery_v2", data);


                } else if (tab1Button.isSelected()) {
                    // Only the other tab still lacks a second ticket; while tab1 is selected the
                    // button switches to tab2 by clicking it.
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_gjj);
                    engageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tab2Button.performClick();

                            HashMap<String, String> data = new HashMap<>();
                            data.put("type", "圈圈-去高奖金点击");
                            EventTracker.trackEventWithParams("dd_lottery_v2", data);
                        }
                    });

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "圈圈-去高奖金展示");
                    EventTracker.trackEventWithParams("dd_lottery_v2", data);

                } else {
                    // Mirror case with tab2 selected: the button switches back to tab1, and both
                    // the show event and the click event are logged with the same label.
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_gzj);
                    engageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tab1Button.performClick();

                            HashMap<String, String> data = new HashMap<>();
                            data.put("type", "圈圈-去高中奖展示");
                            EventTracker.trackEventWithParams("dd_lottery_v2", data);
                        }
                    });

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "圈圈-去高中奖展示");
                    EventTracker.trackEventWithParams("dd_lottery_v2", data);

                }

            } else {
                // Only the first ticket is held, so the second task earns the next one; a webview
                // task picks the luck images and any other task, including null, picks the video
                // images.
                final DailySignTaskBean task = model.getSecondTaskBean();
                if (task != null && task.isWebview()) {
                    try {
                    boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                    if (needClickOrWatchADH) {
                        engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again_luck_two);
                    } else {
                        engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again_luck);
                    } } catch (Exception e) {
                        engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again);
                    }
                } else {
                try {
                    // If task is null, this access throws and the catch chooses the plain again
                    // image, so no null check is needed for the background.
                    boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;

                    if (needClickOrWatchADH) {
                        engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again_video_two);
                    } else {
                        engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again_video);
                    }
                } catch (Exception e) {
                    engageBtn.setBackgroundResource(R.mipmap.tianle_btn_again);
                }
                }

                // Same empty-callback wiring as the no-ticket branch, but with the second task; a
                // null task is passed through unchanged.
                engageBtn.setOnClickListener(new LotteryTaskClickListener(this, task, new RequestCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {

                    }
                }));

                // Same hint-and-track interceptor as the no-ticket branch, checking for a null
                // task once around both type checks.
                ViewActionHelper.setClickInterceptor(engageBtn, new ClickInterceptor() {
                    @Override
                    public boolean call() {
                        try {
                            if (task != null) {
                                if (task.isWebview()) {
                                    boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                                    if (needClickOrWatchADH) {
                                        ToastUtils.showLong("抽奖并并查看奖品可获奖券");

                                    } else {
                                        ToastUtils.showLong("抽奖试玩15s可获奖券");
                                    }

                                } else if (task.isRewardVideo()) {
                                    boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                                    if (needClickOrWatchADH) {
                                        ToastUtils.showLong("观看视频并点击推荐应用可获奖券");
                                    } else {
                                        ToastUtils.showLong("视频观看结束即可获奖券");
                                    }

                                }
                            }
                        } catch (Exception ignored) {

                        }

                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "");

                        EventTracker.trackEventWithParams("dd_lottery", data);
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Draws one model into the page; callers pass getTab2Model(), the selected tab's model, while
     * getTab1Model() here means the other tab, whose progress decides the tip gif on the other
     * tab's button.
     */
    public void showModel(final DdLotteryModelBean model) {
        // Both tip gifs are hidden first, so at most one, on the unselected tab, is shown after
        // the checks below.
        tab1Gif.setVisibility(View.GONE);
        tab2Gif.setVisibility(View.GONE);
        if (tab1Button.isSelected()) {
            contentBg.setBackgroundResource(R.drawable.bg_ddlottery_blue);
            contentAlphaBg.setBackgroundResource(R.mipmap.tianle_money_gzj);

            // Tip priority for the other tab: no first ticket, then no second ticket, then a
            // pending lucky bag; if it has both tickets and no lucky bag, no tip is shown.
            if (!getTab1Model().haveTicket1()) {
                tab2Gif.setFile(new RawResource(R.raw.tianle_tab_tips_dbm));
                tab2Gif.setVisibility(View.VISIBLE);

            } else if (!getTab1Model().haveTicket2()) {
                tab2Gif.setFile(new RawResource(R.raw.tianle_tab_tips_zcyz));
                tab2Gif.setVisibility(View.VISIBLE);

            } else if (getTab1Model().haveLuckyBag()) {
                tab2Gif.setFile(new RawResource(R.raw.tianle_tab_tips_zcyz_lqfd));
                tab2Gif.setVisibility(View.VISIBLE);
            }


        } else {
            // Same tip rules as above, but with tab1 unselected the tip goes on tab1Gif.
            contentBg.setBackgroundResource(R.drawable.bg_ddlottery_red);

            contentAlphaBg.setBackgroundResource(R.mipmap.tianle_money_gjj);

            if (!getTab1Model().haveTicket1()) {
                tab1Gif.setFile(new RawResource(R.raw.tianle_tab_tips_dbm));
                tab1Gif.setVisibility(View.VISIBLE);

            } else if (!getTab1Model().haveTicket2()) {
                tab1Gif.setFile(new RawResource(R.raw.tianle_tab_tips_zcyz));
                tab1Gif.setVisibility(View.VISIBLE);

            } else if (getTab1Model().haveLuckyBag()) {
                tab1Gif.setFile(new RawResource(R.raw.tianle_tab_tips_zcyz_lqfd));
                tab1Gif.setVisibility(View.VISIBLE);
            }

        }

        // Detaching the other model's callback leaves only the shown model driving countDownText,
        // so two countdowns never write to it.
        getTab1Model().setCountdownCallback(null);
        // The text is set now from model.countDown so it is correct before the first tick arrives.
        countDownText.setText(model.period + "" + StringUtils.formatCountdown(model.countDown));
        model.setCountdownCallback(new CountDownCallback() {
            @Override
            public void onTick(int second) {
                countDownText.setText(model.period + "" + StringUtils.formatCountdown(second));
            }

            // When this model's countdown ends, the presenter reloads with false, the same flag
            // later resumes use.
            @Override
            public void onFinish() {
                //重新请求数据
                controller.refresh(false);
            }
        });

        tvPeriodInfo.setText(model.period_info);

        tvForeshowTitle.setText(model.foreshow.title);
        tvForeshowTime.setText(model.foreshow.time);
        tvForeshowReward.setText(model.foreshow.reward);
        tvForeshowAmount.setText(model.foreshow.amount);

        // Win and lucky bag rows show only when the model reports one; tapping them opens
        // DdLotteryDetailActivity through onClick.
        if (model.haveWinPeriod()) {
            winLayout.setVisibility(View.VISIBLE);
            tvWinPeriod.setText(model.win_period + "期已中奖，查看详情");

        } else {
            winLayout.setVisibility(View.GONE);
        }

        if (model.haveLuckyBag()) {
            luckyBagLayout.setVisibility(View.VISIBLE);
            if (tab1Button.isSelected()) {
                pendingLuckyBagGif.setFile(new RawResource(R.raw.tianle_fortunebag_icon));
            } else {
                pendingLuckyBagGif.setFile(new RawResource(R.raw.tianle_fortunebag_icon_red));
            }
            // Concatenating with an empty string turns the period value into text, whatever its
            // type.
            tvLuckyBagPeriod.setText(model.lucky_bag_period + "");

        } else {
            luckyBagLayout.setVisibility(View.GONE);
        }

        avatarsLayout.setData(model.avatars);

        // Each ticket view is shown only when its own ticket exists; with no ticket at all, both
        // views are hidden.
        if (model.haveTicket()) {
            if (model.haveTicket1()) {
                ticket1View.setData(model.ticket1);
                ticket1View.setVisibility(View.VISIBLE);
            } else {
                ticket1View.setVisibility(View.GONE);
            }

            if (model.haveTicket2()) {
                ticket2View.setData(model.ticket2);
                ticket2View.setVisibility(View.VISIBLE);
            } else {
                ticket2View.setVisibility(View.GONE);
            }
        } else {
            ticket1View.setVisibility(View.GONE);
            ticket2View.setVisibility(View.GONE);
        }




        // The engage button is configured 50 ms after the rest of the page, always with the model
        // passed here even if the tab changes during the delay.
        AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateEngageButton(model);
            }
        }, 50);

        // Runs right away, so a previous-period dialog can appear before the delayed engage-button
        // update has run.
        checkPreviousInfo(model);

    }

    /**
     * Keeps a running animator as it is and starts it only when it is stopped, so repeated calls
     * do not reset the pulse.
     */
    public void showHandAnimation() {
        symbolHand.setVisibility(View.VISIBLE);
        if (!handAnimator.isRunning()) {
            handAnimator.start();
        }
    }

    /**
     * The tab cases set both selected flags before calling showModel, so getTab2Model() then
     * returns firstModel for tab1 and secondModel for tab2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
            case R.id.btn_close:
                handleClose();
                break;

            case R.id.btn_strategy:
                // The rules page always uses firstModel's url_rule, whichever tab is selected.
                startActivity(MyWebview.getStartIntent(DdLotteryActivity.this, controller.model.firstModel.url_rule, "normaltype"));
                break;

            case R.id.btn_tab1:

                tab1Button.setSelected(true);
                tab2Button.setSelected(false);

                showModel(getTab2Model());
                break;

            case R.id.btn_tab2:

                tab2Button.setSelected(true);
                tab1Button.setSelected(false);

                showModel(getTab2Model());
                break;


            case R.id.layout_win:

                // Detail pages receive the selected tab's period id and 0 for tab1, or 1
                // otherwise.
                DdLotteryDetailActivity.start(DdLotteryActivity.this, getTab2Model().win_period_id, tab1Button.isSelected() ? 0 : 1);

                break;
            case R.id.btn_history:
                DdLotteryHistoryActivity.launch(DdLotteryActivity.this, "0");

                break;

            case R.id.btn_participate_list:
                // The participation list is gated on firstModel.haveRecord only, even when tab2 is
                // selected.
                if (controller.model.firstModel.haveRecord) {
                    DdLotteryHistoryActivity.launch(DdLotteryActivity.this, "1");
                } else {
                    ToastUtils.showLong("暂无参与记录");
                }
                break;
            case R.id.layout_lucky_bag:

                DdLotteryDetailActivity.start(DdLotteryActivity.this, getTab2Model().lucky_bag_period_id, tab1Button.isSelected() ? 0 : 1);

                break;

            // The retry button reloads with true, just like the first resume.
            case R.id.fail_btn:
                controller.refresh(true);
                break;
        }

    }

    /**
     * Each of these three methods shows exactly one of loading, error and content and hides the
     * other two.
     */
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        successScrollView.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        successScrollView.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        successScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        handleClose();
    }

    /**
     * The no_dialog_on_finish extra skips the retention dialog; if reading the intent throws, the
     * exception is swallowed and the activity stays open.
     */
    public final void handleClose() {
        try {
            if (getIntent().getBooleanExtra("no_dialog_on_finish", false)) {
                finish();
            } else {
                showFinishDialog();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows the retention dialog from AdDialogs with two listeners: one opens MainTabActivity on
     * page 1, logs a click and finishes, and the other only finishes.
     */
    public void showFinishDialog() {
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        AdDialogs.showRewardAdDialogSimple(this
                , 0L, 0, ""
                , "", "", true
                , false, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DdLotteryActivity.this, MainTabActivity.class);
                        intent.putExtra("currentPage", 1);
                        startActivity(intent);

                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "click");

                        EventTracker.trackEventWithParams("dd_lottery_finish_dialog", data);

                        finish();
                    }
                }, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        // The show event is logged as soon as the dialog is requested, and only if the activity
        // was still alive.
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "show");

        EventTracker.trackEventWithParams("dd_lottery_finish_dialog", data);


    }

    /**
     * Shows the dialog for a report that finished without a result; it cannot be dismissed by
     * touching outside or pressing back, only by its buttons.
     */
    public void showEngageFailDialog() {
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        // For each dialog here, show() comes before setContentView so the inflated view replaces
        // the content AlertDialog installs when it is first shown.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View view = View.inflate(this, R.layout.dialog_dd_lottery_engage_fail, null);

        View iv = view.findViewById(R.id.iv);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        View root = view.findViewById(R.id.layout_root);
        final TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        if (tab1Button.isSelected()) {
            root.setBackgroundResource(R.drawable.tianle_pop_bg_gzj);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_blue);
        } else {
            root.setBackgroundResource(R.drawable.tianle_pop_bg);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_pink);
        }

        // The retry task follows the selected tab's progress: with a first ticket it offers the
        // second task, otherwise the first task again.
        final DailySignTaskBean task;
        if (getTab2Model().haveTicket1()) {
            task = getTab2Model().getSecondTaskBean();
        } else {
            task = getTab2Model().getFirstTaskBean();
        }

        // Reward-video tasks get the video hint and example image; every other case, including a
        // null task, gets the draw hint and an empty confirm label.
        if (task != null && task.isRewardVideo()) {
            tvTips.setText("观看视频并点击推荐应用即可获得奖券");
            iv.setBackgroundResource(R.mipmap.tianle_example_video);
            btnConfirm.setText("观看再获奖券");

            HashMap<String, String> data = new HashMap<>();
            data.put("type", "");
            EventTracker.trackEventWithParams("dd_lottery", data);

        } else {
            tvTips.setText("抽奖并查看奖品即可获得奖券");
            iv.setBackgroundResource(R.mipmap.tianle_example_luckdraw);
            btnConfirm.setText("");

            HashMap<String, String> data = new HashMap<>();
            data.put("type", "");
            EventTracker.trackEventWithParams("dd_lottery", data);

        }

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs the chosen task directly through a new LotteryTaskClickListener,
                // then dismisses; the task's outcome comes back through checkPendingResult on a
                // later resume.
                new LotteryTaskClickListener(DdLotteryActivity.this, task, new RequestCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail() {

                    }
                }).onClick(btnConfirm);
                dialog.dismiss();
            }
        });

        // Same hint-and-track interceptor as the engage button; both branches of the tracking
        // choice below put the same empty type.
        ViewActionHelper.setClickInterceptor(btnConfirm, new ClickInterceptor() {
            @Override
            public boolean call() {
                try {
                    if (task != null && task.isWebview()) {
                        boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                        if (needClickOrWatchADH) {
                            ToastUtils.showLong("抽奖并并查看奖品可获奖券");

                        } else {
                            ToastUtils.showLong("抽奖试玩15s可获奖券");
                        }

                    } else if (task != null && task.isRewardVideo()) {
                        boolean needClickOrWatchADH = task.tasks.size() > 0 && task.tasks.get(0).needClick;
                        if (needClickOrWatchADH) {
                            ToastUtils.showLong("观看视频并点击推荐应用可获奖券");
                        } else {
                            ToastUtils.showLong("视频观看结束即可获奖券");
                        }

                    }
                } catch (Exception ignored) {

                }

                HashMap<String, String> data = new HashMap<>();
                if (task != null && task.isRewardVideo()) {
                    data.put("type", "");

                } else {
                    data.put("type", "");

                }
                EventTracker.trackEventWithParams("dd_lottery", data);

                return false;
            }
        });

        dialog.setContentView(view);
    }

    /**
     * Shows the previous period's result at most once per model id per tab, keyed in default
     * SharedPreferences by the tab1 flag.
     */
    public void checkPreviousInfo(DdLotteryModelBean model) {
        if (model.previousInfo != null) {

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // Worked example: with tab1 selected and model.id 42, the key ends in true and the
            // stored value is 42true; a later call with the same id and tab returns early.
            String key = "dd_lottery_previous_info_dialog_show_time" + tab1Button.isSelected();
            String thisPeriodId = model.id + tab1Button.isSelected();
            String showValue = sharedPreferences.getString(key, null);
            if (thisPeriodId != null && thisPeriodId.equals(showValue)) {
                return;
            }

            // The id is stored only when a dialog is actually shown; a period the user neither won
            // nor joined is checked again on every showModel call.
            if (model.previousInfo.win()) {
                showPreviousWinDialog(model.previousInfo);
                sharedPreferences.edit().putString(key, thisPeriodId).apply();

            } else if (model.previousInfo.involved()) {
                showPreviousNotWinDialog(model.previousInfo);
                sharedPreferences.edit().putString(key, thisPeriodId).apply();
            }
        }
    }

    /**
     * Offers to join the next period after a lost one; the dialog can be cancelled normally,
     * unlike the engage dialogs.
     */
    public void showPreviousNotWinDialog(DdLotteryHistoryBean previousInfo) {
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View view = View.inflate(this, R.layout.dialog_dd_lottery_previous_donot_win, null);
        TextView tvPeriod = (TextView) view.findViewById(R.id.tv_period);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        View root = view.findViewById(R.id.layout_root);
        View ivLogo = view.findViewById(R.id.iv_logo);
        // tab1 colors use the blue button and its own pop background; tab2 uses the pink ones,
        // matching the engage dialogs.
        if (tab1Button.isSelected()) {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zgj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg_gzj);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_blue);

        } else {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zjj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_pink);
        }

        tvPeriod.setText(previousInfo.id + "");

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reuses whatever listener updateEngageButton last set on engageBtn, so by
                // the time of the tap it acts as the main button would.
                engageBtn.performClick();
                HashMap<String, String> data = new HashMap<>();
                data.put("type", "报名下一场点击");
                EventTracker.trackEventWithParams("dd_lottery_v2", data);
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        HashMap<String, String> data = new HashMap<>();
        data.put("type", "报名下一场展示");
        EventTracker.trackEventWithParams("dd_lottery_v2", data);

    }

    /**
     * Same flow as the not-won dialog, with the reward text added.
     */
    public void showPreviousWinDialog(DdLotteryHistoryBean previousInfo) {
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        View view = View.inflate(this, R.layout.dialog_dd_lottery_previous_win, null);
        TextView tvPeriod = (TextView) view.findViewById(R.id.tv_period);
        TextView tvReward = (TextView) view.findViewById(R.id.tv_reward);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        View root = view.findViewById(R.id.layout_root);
        View ivLogo = view.findViewById(R.id.iv_logo);
        if (tab1Button.isSelected()) {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zgj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg_gzj);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_blue);

        } else {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zjj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg);
            btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_pink);
        }

        tvPeriod.setText(previousInfo.id + "");
        tvReward.setText(previousInfo.reward);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the not-won dialog, confirm clicks engageBtn, so its action depends on the
                // current ticket state.
                engageBtn.performClick();

                HashMap<String, String> data = new HashMap<>();
                data.put("type", "报名下一场点击");
                EventTracker.trackEventWithParams("dd_lottery_v2", data);

                dialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.setContentView(view);
        HashMap<String, String> data = new HashMap<>();
        data.put("type", "报名下一场展示");
        EventTracker.trackEventWithParams("dd_lottery_v2", data);

    }

    /**
     * Shown after a successful report; it writes the new ticket into the selected tab's model,
     * offers the next step and redraws the page.
     */
    public void showEngageSuccessDialog(final LotteryReportResultBean result) {
        if (StringUtils.isActivityDestroyed(this)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        View view = View.inflate(this, R.layout.dialog_dd_lottery_engage_success, null);
        View root = view.findViewById(R.id.layout_root);
        View ivLogo = view.findViewById(R.id.iv_logo);
        TicketViewSmall ticketView = (TicketViewSmall) view.findViewById(R.id.view_ticket);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvTips = (TextView) view.findViewById(R.id.tv_tips);
        final TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // result.ticket and result.time are read without a null check, so the report result must
        // carry both.
        ticketView.setData(result.ticket);
        tvTime.setText(result.time);

        if (tab1Button.isSelected()) {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zgj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg_gzj);

        } else {
            ivLogo.setBackgroundResource(R.mipmap.tianle_pop_top_zjj);
            root.setBackgroundResource(R.drawable.tianle_pop_bg);
        }

        final DailySignTaskBean secondTaskBean;
        // isFirstTicket decides whether the ticket fills ticket1 or ticket2 of the selected tab's
        // model; this local write is what showModel at the end draws.
        if (result.isFirstTicket()) {
            getTab2Model().ticket1 = result.ticket;

            tvTitle.setText("恭喜获得1张奖券");
            // With the first ticket stored, the next offer is the second task, and the hint
            // depends on whether it is a reward video.
            secondTaskBean = getTab2Model().getSecondTaskBean();
            if (secondTaskBean != null && secondTaskBean.isRewardVideo()) {
                tvTips.setText("观看视频并点击推荐应用可再获1张奖券");
            } else {
                tvTips.setText("抽奖并查看奖品可再获1张奖券");
            }

            if (tab1Button.isSelected()) {
                btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_blue);
            } else {
                btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_pink);

            }
            btnConfirm.setText("点我中奖率翻倍");
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm runs the second task immediately, so the user does not have to go
                    // back to the engage button.
                    new LotteryTaskClickListener(DdLotteryActivity.this, secondTaskBean, new RequestCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFail() {

                        }
                    }).onClick(btnConfirm);
                    dialog.dismiss();
                }
            });

            // Same hint-and-track interceptor as the engage button, applied to the second task.
            ViewActionHelper.setClickInterceptor(btnConfirm, new ClickInterceptor() {
                @Override
                public boolean call() {
                    try {
                        if (secondTaskBean != null && secondTaskBean.isWebview()) {
                            boolean needClickOrWatchADH = secondTaskBean.tasks.size() > 0 && secondTaskBean.tasks.get(0).needClick;
                            if (needClickOrWatchADH) {
                                ToastUtils.showLong("抽奖并并查看奖品可获奖券");

                            } else {
                                ToastUtils.showLong("抽奖试玩15s可获奖券");
                            }

                        } else if (secondTaskBean != null && secondTaskBean.isRewardVideo()) {
                            boolean needClickOrWatchADH = secondTaskBean.tasks.size() > 0 && secondTaskBean.tasks.get(0).needClick;
                            if (needClickOrWatchADH) {
                                ToastUtils.showLong("观看视频并点击推荐应用可获奖券");
                            } else {
                                ToastUtils.showLong("视频观看结束即可获奖券");
                            }

                        }
                    } catch (Exception ignored) {

                    }

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "");

                    EventTracker.trackEventWithParams("dd_lottery", data);

                    return false;
                }
            });
        } else {
            getTab2Model().ticket2 = result.ticket;

            tvTitle.setText("恭喜又获得1张奖券");
            // With a second ticket now held, the offer depends on the other tab: if it still lacks
            // its second ticket, confirm switches tabs.
            if (!getTab1Model().haveTicket2()) {
                if (tab1Button.isSelected()) {
                    tvTips.setText("还有88888金币等你来中奖，快去参加吧");
                    btnConfirm.setText("去抽88888金币大奖");
                    // The button uses the other tab's color here, pink while tab1 is selected and
                    // blue while tab2 is selected, because it leads to that tab.
                    btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_pink);

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tab2Button.performClick();

                            HashMap<String, String> data = new HashMap<>();
                            data.put("type", "去抽88888金币大奖点击");
                            EventTracker.trackEventWithParams("dd_lottery_v2", data);

                            dialog.dismiss();
                        }
                    });

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "去抽88888金币大奖展示");
                    EventTracker.trackEventWithParams("dd_lottery_v2", data);

                } else {
                    tvTips.setText("还有888金币等你来中奖，快去参加吧");
                    btnConfirm.setText("去抽888金币大奖");
                    btnConfirm.setBackgroundResource(R.drawable.dd_lottery_btn_bg_blue);

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tab1Button.performClick();

                            HashMap<String, String> data = new HashMap<>();
                            data.put("type", "去抽888金币大奖点击");
                            EventTracker.trackEventWithParams("dd_lottery_v2", data);

                            dialog.dismiss();
                        }
                    });

                    HashMap<String, String> data = new HashMap<>();
                    data.put("type", "去抽888金币大奖展示");
                    EventTracker.trackEventWithParams("dd_lottery_v2", data);
                }

            } else {
                // Both tabs now hold two tickets, so confirm opens MainTabActivity on page 1, the
                // same target as the engage button's finished state; the label is left empty.
                tvTips.setText("完成天天领，奖您456金币！");
                btnConfirm.setText("");
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(DdLotteryActivity.this, MainTabActivity.class);
                        intent.putExtra("currentPage", 1);
                        startActivity(intent);

                        dialog.dismiss();
                        HashMap<String, String> data = new HashMap<>();
                        data.put("type", "完成天天领，奖您456金币-点击");
                        EventTracker.trackEventWithParams("dd_lottery_v2", data);
                    }
                });
                HashMap<String, String> data = new HashMap<>();
                data.put("type", "完成天天领，奖您456金币-展示");
                EventTracker.trackEventWithParams("dd_lottery_v2", data);
            }
        }

        // Redrawing with the updated model refreshes the ticket views and, after 50 ms, the engage
        // button, while the dialog stays on top.
        showModel(getTab2Model());
        dialog.setContentView(view);
    }

}
