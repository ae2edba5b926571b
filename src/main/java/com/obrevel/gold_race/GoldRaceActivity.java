/*
 * Runs a two-page challenge screen: a ViewPager holds two PeriodCard pages, the tabs above it stay
 * in sync with the pager, a list shows past entries, and dialogs handle signing up, short balance,
 * sign-up success, and win or fail results. onResume asks the presenter to load data, and
 * bindModel then fills both cards, the history list and the hint before calling handleModel, which
 * picks a tab and may auto-click a card button or show the rule dialog. Which tab is selected
 * decides the current period for getCurrentPeriod and getOtherPeriod, which read the presenter's
 * loaded model. Cards must be bound before any performClick on their buttons, because bind is
 * where the button listeners are set.
 */
package com.obrevel.gold_race;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.activity.MyWebview;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.CountDownTextView;
import com.obrevel.customerview.ScrollViewWithListener;
import com.obrevel.dd_lottery.DdLotteryActivity;
import com.obrevel.gold_tree.GoldTreeActivity;
import com.obrevel.model.HomeEntryBean;
import com.ff.common.activity.BaseActivity;
import com.ff.imgloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import analytics.ActionCallback;
import analytics.EmptyActionCallback;
import analytics.EventTracker;

import common.CountDownCallback;

/**
 * 金币挑战赛
 * 需要输入的extra参数
 * 0，boolean类型，autoEngage，是否一进来就自动参加当前挑战赛
 * 1，boolean类型，isType1，当autoEngage为true时，进哪个场次，true为第一页场次，false为第二页场次
 * 需要返回的extra参数
 * 没有
 */
public class GoldRaceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One of three views that are shown one at a time; showLoadingLayout, showErrorLayout and
     * showSuccessLayout each show one and hide the other two.
     */
    public View loadingProgressBar;
    public View netErrLay;
    /**
     * Main content, shown only in the success state; its vertical scroll offset drives whether the
     * header bar is shown.
     */
    public ScrollViewWithListener invite_success_lay;
    public View fail_btn;
    /**
     * Header bar that stays hidden until the content scrolls past 600 px; onCreate gives it top
     * padding equal to the status bar height.
     */
    public View maintab_activity_head_lay;
    /**
     * The selected flags of the two tabs record which card is current; getCurrentPeriod and
     * getOtherPeriod check only btn_tab1, so if neither tab is selected they treat period2 as
     * current.
     */
    public View btn_tab1;
    public View btn_tab2;
    /**
     * Entry icons; bindEntry1 and bindEntry2 load their images and replace their click listeners
     * with ones that start the entry's intent.
     */
    public View btn_entry1;
    public View btn_entry2;
    public RecyclerView rv;
    /**
     * Hint that asks the user to sign up for the other period; bindModel decides whether it shows
     * and sets its left margin.
     */
    public View layoutEngageMore;
    public View btnCloseEngageMoreHint;
    public View layoutEmpty;
    public TextView tvStage;
    public ViewPager vp;   //挑战卡片
    /**
     * Always holds exactly two views: index 0 is the page of period1Card and index 1 the page of
     * period2Card, matching the pager positions.
     */
    public List<View> pageList = new ArrayList<>();    //用于ViewPager显示的view列表
    /**
     * Replaced on each bindModel; it may be null, in which case the adapter reports no items.
     */
    public List<GoldRacePeriodBean> recordList;    //历史参赛列表，用于Recycler显示
    /**
     * Created at the end of onCreate; its repository.model must hold loaded data before tab
     * selection, the rule link or the success dialog read from it.
     */
    public GoldRacePresenter controller;
    public PeriodCard period1Card;  //第一页场次卡片
    public PeriodCard period2Card;  //第二页场次卡片
    public boolean isNeedRefresh = true;   //首次onResume时为true，之后为false

    /*场次卡片*/
    public class PeriodCard {
        /**
         * This is the inner R.id.root view, not the inflated page itself, so alpha and background
         * changes apply to that inner view.
         */
        public View root;
        /**
         * Also appended to tracking event types, so a click on page two logs a type ending in 1.
         */
        public int mode;   //0表示第一页场次，1表示第二页场次
        public TextView periodText;//期数文本
        public CountDownTextView overTimeText;//获得总奖池瓜分时间文本
        public TextView raceAmountText; //总奖池金额文本
        public TextView participateText;//有多少个用户参与的文本
        public TextView tipsText;  //当前挑战赛的提示
        public TextView engageButton;  //参赛按钮
        public TextView previousInfoText;  //上期信息
        public TextView titleText; //标题文本
        /**
         * Set on each bind to the card's own period (period1 of bind).
         */
        public GoldRacePeriodBean period;  //当前显示的场次

        /**
         * Looks up all text views inside the inflated page; only mode 1 changes text colors and
         * the background, and any other mode keeps the layout's own styling.
         */
        public PeriodCard(View root, int mode) {
            this.root = root.findViewById(R.id.root);
            this.mode = mode;
            periodText = (TextView) root.findViewById(R.id.tv_period);
            overTimeText = (CountDownTextView) root.findViewById(R.id.tv_over_time);
            raceAmountText = (TextView) root.findViewById(R.id.tv_race_amount);
            participateText = (TextView) root.findViewById(R.id.tv_participate_amount);
            tipsText = (TextView) root.findViewById(R.id.tv_tips);
            engageButton = (TextView) root.findViewById(R.id.btn_engage);
            previousInfoText = (TextView) root.findViewById(R.id.tv_previous_info);
            titleText = (TextView) root.findViewById(R.id.tv_title);
            if (this.mode == 1) {
                //第二页场次样式
                periodText.setTextColor(Color.parseColor("#FC740C"));
                overTimeText.setTextColor(Color.parseColor("#FC740C"));
                raceAmountText.setTextColor(Color.parseColor("#FF760E"));
                this.root.setBackgroundResource(R.mipmap.challenge_envelopes_1000);
            }
        }

        /**
         * Fills the card from period1, its own period, and picks one of three states in order:
         * normal sign-up, ongoing, not yet started. The other three periods are not shown on the
         * card; they are only passed on to showEngageDialog as its three extra tiles. If none of
         * the three states holds, the state-specific texts, button text and listener keep what the
         * previous bind set.
         */
        public void bind(int p1Deposit, final GoldRacePeriodBean period1, final GoldRacePeriodBean period2, final GoldRacePeriodBean weekPeriod1, final GoldRacePeriodBean weekPeriod2) {
            // Final copy of the balance, captured by the button listeners below.
            final int gold_available = p1Deposit;
            period = period1;
            periodText.setText("第" + period1.period_id + "期");
            tipsText.setText(Html.fromHtml(period1.tips));
            previousInfoText.setText(period1.previous_info);

            // Resets the dim and the pulse at the start of every bind, because the not-started
            // state sets alpha to 0.5 and the other states start animations; without this, a card
            // that moves out of the not-started state on reload would stay dimmed.
            root.setAlpha(1f);
            // Stops any earlier pulse so a rebind never leaves an old animation running; the
            // not-started state then leaves the button still.
            engageButton.clearAnimation();
            // Restores the sign-up background, since the ongoing state swaps in a different one.
            engageButton.setBackgroundResource(R.mipmap.challenge_public_btn);
            // A pulse around the button center: it grows from 1.0 to 1.05 over 500 ms, then
            // REVERSE shrinks it back over the next 500 ms, repeating without end, so one full
            // cycle takes one second.
            Animation btnAnim = new ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            btnAnim.setDuration(500);
            btnAnim.setInterpolator(new DecelerateInterpolator());
            btnAnim.setRepeatCount(Animation.INFINITE);
            btnAnim.setRepeatMode(Animation.REVERSE);
            // Sign-up state: the button opens the sign-up dialog, and an exposure event is logged
            // each time the card is bound.
            if (period1.isNormalState()) {
                //正常报名状态
                overTimeText.setText("今日" + period1.overTime + "瓜分奖池");
                titleText.setText("金币总奖池");
                raceAmountText.setText(period1.race_amount);
                raceAmountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
                participateText.setText(period1.participate_amount);
                engageButton.setText("立即报名 瓜分奖池");
                engageButton.startAnimation(btnAnim);
                // On click, opens the sign-up dialog with this card's mode and balance, then logs
                // a click event whose type ends with the mode.
                engageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEngageDialog(mode, gold_available, period1, period2, weekPeriod1, weekPeriod2);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "vp_click_报名" + mode);
                        EventTracker.trackEventWithParams("gold_race", params);
                    }
                });

                //统计曝光事件
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "vp_show_报名" + mode);
                EventTracker.trackEventWithParams("gold_race", params);
            } else if (period1.isOnGoingState()) {
                //进行中状态
                overTimeText.setText("距离瓜分" + StringUtils.formatSeconds(period1.overTimeSec));
                // Counts down from overTimeSec with a 1000 ms step; each tick rewrites the text
                // from leftSeconds, and the finish callback requests a fresh load with true so the
                // card can be rebound in its next state.
                overTimeText.start2(period1.overTimeSec, 1000, new CountDownCallback() {
                    @Override
                    public void onFinish() {
                        controller.loadData(true);
                    }

                    @Override
                    public void onTick(int leftSeconds) {
                        overTimeText.setText("距离瓜分" + StringUtils.formatSeconds(leftSeconds));
                    }
                });
                titleText.setText("金币总奖池");
                raceAmountText.setText(period1.race_amount);
                raceAmountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44);
                participateText.setText(period1.participate_amount);
                // Ongoing cards use the earn background, which the next bind resets.
                engageButton.setBackgroundResource(R.mipmap.challenge_btn_earn);
                engageButton.setText("去赚金币");
                engageButton.startAnimation(btnAnim);
                // Opens MainTabActivity on page 1 and then closes this screen, so returning from
                // there does not land back here.
                engageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GoldRaceActivity.this, MainTabActivity.class);
                        intent.putExtra("currentPage", 1);
                        startActivity(intent);

                        //统计点击事件
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "vp_click_去赚金币" + mode);
                        EventTracker.trackEventWithParams("gold_race", params);

                        finish();   //点击“去赚金币”按钮后，关闭此页面
                    }
                });

                //统计曝光事件
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "vp_show_去赚金币" + this.mode);
                EventTracker.trackEventWithParams("gold_race", params);
            } else if (period1.isHaveNotStartState()) {
                //等待明日新场次状态
                overTimeText.setText("明日" + period1.overTime + "瓜分奖池");
                titleText.setText("今日挑战已完成");
                raceAmountText.setText("00:00开始报名");
                raceAmountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
                participateText.setText("报名尚未开始");
                root.setAlpha(.5f);
                engageButton.setText("查看明日场次");
                // Opens the same dialog as sign-up, but showEngageDialog sees the not-started
                // period and shows it only as a preview; no event is logged here.
                engageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEngageDialog(mode, gold_available, period1, period2, weekPeriod1, weekPeriod2);
                    }
                });
            }
        }
    }

    /**
     * Builds the views, the two cards, the pager and the history list, then creates the presenter
     * last, after every view it may touch exists. No data is loaded here; onResume starts the
     * first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_race);

        // Starts with a transparent status bar with light-mode icons off, matching the hidden
        // header; the scroll listener switches both when the header appears.
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);

        /*初始化View*/
        loadingProgressBar = findViewById(R.id.loading_progressBar);
        netErrLay = findViewById(R.id.net_err_lay);

        invite_success_lay = (ScrollViewWithListener) findViewById(R.id.invite_success_lay);

        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        maintab_activity_head_lay = findViewById(R.id.maintab_activity_head_lay);

        // Because the status bar is transparent, the header is padded down by the status bar
        // height so its content is not drawn under it.
        maintab_activity_head_lay.setPadding(0, StringUtils.getStatusBarHeight(), 0, 0);

        btn_tab1 = findViewById(R.id.btn_tab1);
        btn_tab2 = findViewById(R.id.btn_tab2);
        btn_entry1 = findViewById(R.id.btn_entry1);
        btn_entry2 = findViewById(R.id.btn_entry2);

        // Shows the header once scrollY is above 600: at 601 the header appears with a white
        // status bar in light mode, and at 600 or less it is hidden and the status bar goes back
        // to transparent. The visibility checks make the status bar calls run only when the state
        // flips, not on every scroll event.
        invite_success_lay.setOnScrollChangeListener(new ScrollViewWithListener.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                boolean needShowBar = false;

                if (scrollY > 600) {
                    needShowBar = true;
                }

                if (needShowBar) {
                    if (maintab_activity_head_lay.getVisibility() != View.VISIBLE) {
                        //从不显示，至显示
                        maintab_activity_head_lay.setVisibility(View.VISIBLE);
                        StringUtils.setStatusBarColor(GoldRaceActivity.this, R.color.pure_white);
                        StringUtils.setStatusBarLightMode(GoldRaceActivity.this, true);
                    }
                } else {
                    if (maintab_activity_head_lay.getVisibility() != View.GONE) {
                        //从显示，至不显示
                        maintab_activity_head_lay.setVisibility(View.GONE);
                        StringUtils.setStatusBarColor(GoldRaceActivity.this, R.color.transparent);
                        StringUtils.setStatusBarLightMode(GoldRaceActivity.this, false);
                    }
                }
            }
        });

        tvStage = (TextView) findViewById(R.id.tv_stage);

        vp = (ViewPager) findViewById(R.id.vp);

        /*动态加载ViewPager第一页*/
        View view1 = View.inflate(this, R.layout.gold_race_vp_ui, null);
        period1Card = new PeriodCard(view1, 0);
        /*动态加载ViewPager第二页*/
        View view2 = View.inflate(this, R.layout.gold_race_vp_ui, null);
        period2Card = new PeriodCard(view2, 1);

        /*vp显示逻辑，设置ViewPager回调*/
        pageList.add(view1);
        pageList.add(view2);
        // Shrinks pages by their distance from the center: scale = 1 - |0.1 * position|, so the
        // centered page is 1.0, a page halfway off is 0.95 and a neighbor at position ±1 is 0.9.
        // There is no clamp, so position 2 would give 0.8.
        vp.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scaleY = 1 - Math.abs(0.1f * position);
                page.setScaleY(scaleY);

                float scaleX = 1 - Math.abs(0.1f * position);
                page.setScaleX(scaleX);
            }
        });
        // Fixed two-page adapter that reuses the cached views in pageList instead of inflating a
        // new one per position.
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity check works because instantiateItem returns the page view itself as its
                // key.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageList.get(position);
                container.addView(view);
                return view;
            }
        });

        //ViewPager滑动的时候，也要和顶部的tab切换同步
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    selectTab1();
                } else {
                    selectTab2();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*报名更多的提示和空记录布局*/
        layoutEngageMore = findViewById(R.id.layout_engage_more);
        btnCloseEngageMoreHint = findViewById(R.id.btn_close_engage_more_hint);
        layoutEmpty = findViewById(R.id.layout_empty);

        /*绑定报名历史*/
        rv = (RecyclerView) findViewById(R.id.rv);
        // Nested scrolling is turned off so the list scrolls together with the outer scroll view
        // instead of on its own.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Binds each row straight from recordList at bind time; bindModel replaces the list and
        // calls notifyDataSetChanged.
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gold_race_history_list_item, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                holder.bind(recordList.get(position));
            }

            @Override
            public int getItemCount() {
                // A null list gives zero rows, so before the first bindModel the list is simply
                // empty.
                return recordList == null ? 0 : recordList.size();
            }
        };
        rv.setAdapter(adapter);

        /*初始化数据和控制器*/
        controller = new GoldRacePresenter(this);

        //统计曝光事件
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "进入页面");
        EventTracker.trackEventWithParams("gold_race", params);
    }

    /**
     * Cancels both card countdowns so their callbacks stop after the screen is gone; any exception
     * from cancelling is ignored so destruction goes on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            period1Card.overTimeText.cancelTimer();
            period2Card.overTimeText.cancelTimer();
        } catch (Exception e) {
        }
    }

    /**
     * Reloads on every resume; only the first resume passes true, and later ones pass false.
     */
    @Override
    public void onResume() {
        super.onResume();

        controller.loadData(isNeedRefresh);
        isNeedRefresh = false;
    }

    //是否自动报名第一页场次
    public final boolean isType1() {
        // Defaults to false, so when the extra is absent an auto sign-up goes to page two.
        return getIntent().getBooleanExtra("isType1", false);
    }

    /**
     * Read in handleModel; clearAutoEngageExtra removes it after first use so later reloads do not
     * sign up again.
     */
    public final boolean isAutoEngage() {
        return getIntent().getBooleanExtra("autoEngage", false);
    }

    /**
     * Removes only autoEngage; isType1 stays in the intent but is read only while autoEngage is
     * true.
     */
    public final void clearAutoEngageExtra() {
        getIntent().removeExtra("autoEngage");
    }

    /**
     * The back key and both close buttons finish the screen through this one method.
     */
    public final void exitPage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Dispatches all registered clicks by view id; the retry button forces a reload with true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
            case R.id.btn_close:
                //关闭本页面
                exitPage();
                break;
            case R.id.fail_btn:
                //点击了再试一次
                controller.loadData(true);
                break;
            case R.id.btn_tab1:
                //点击了切换至第一页场次
                selectTab1();
                break;
            case R.id.btn_tab2:
                //点击了切换至第二页场次
                selectTab2();
                break;
            case R.id.btn_rule:
                //点击了规则
                startActivity(MyWebview.getStartIntent(this, controller.repository.model.url_rule, "normaltype"));
                break;
            case R.id.btn_close_engage_more_hint:
                //点击了叉号
                layoutEngageMore.setVisibility(View.GONE);  //点击了叉后，提示语消失
                break;
            case R.id.btn_history:
                //点击“参与记录”
                GoldRaceHistoryActivity.launch(this);

                //统计点击事件
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "参与记录");
                EventTracker.trackEventWithParams("gold_race", params);
                break;
            case R.id.btn_entry1:
                //点击了入口1
                DdLotteryActivity.launch(this);

                //统计点击事件
                HashMap<String, String> params2 = new HashMap<>();
                params2.put("type", "天天领");
                EventTracker.trackEventWithParams("gold_race", params2);
                break;
            case R.id.btn_entry2:
                //点击了入口2
                GoldTreeActivity.launch(this);

                //统计点击事件
                HashMap<String, String> params1 = new HashMap<>();
                params1.put("type", "存钱罐");
                EventTracker.trackEventWithParams("gold_race", params1);
                break;
            default:
                break;
        }
    }

    /**
     * True until showRuleDialog writes the flag to default shared preferences; after that the rule
     * dialog is not shown again.
     */
    public final boolean shouldShowRuleDialog() {
        return !PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean("have_show_gold_race_rule_dialog", false);
    }

    /**
     * The current period is period1 only when btn_tab1 is selected; otherwise it is period2.
     */
    public GoldRacePeriodBean getCurrentPeriod() {
        if (btn_tab1.isSelected()) {
            return controller.repository.model.period1;
        } else {
            return controller.repository.model.period2;
        }
    }

    /**
     * The opposite of getCurrentPeriod, using the same btn_tab1 check.
     */
    public GoldRacePeriodBean getOtherPeriod() {
        if (btn_tab1.isSelected()) {
            return controller.repository.model.period2;
        } else {
            return controller.repository.model.period1;
        }
    }

    /**
     * Runs after each bind. With autoEngage set, it clears the extra first so later reloads take
     * the normal branch, selects the requested tab, and clicks that card's button; what happens
     * then depends on the card's state (dialog or leaving the screen). In this branch the rule
     * dialog and the page peek are skipped.
     */
    public void handleModel(GoldRaceModelBean model) {
        if (isAutoEngage()) {
            clearAutoEngageExtra(); //自动报名后，就清空此extra
            if (isType1()) {
                //一进来就自动报名第一页场次，则触发其点击事件
                selectTab1();
                period1Card.engageButton.performClick();
            } else {
                //一进来就自动报名第二页场次，则触发其点击事件
                selectTab2();
                period2Card.engageButton.performClick();
            }
        } else {
            // Default tab choice, checked in order: period2 ongoing while period1 is not gives
            // tab2; period1 not started while period2 has started gives tab2; otherwise the tab
            // already selected is kept, and tab1 is chosen if none is. performClick is used
            // instead of calling selectTab directly, so the tab's click handling runs as it would
            // on a tap, including the already selected tab.
            if (model.period2.isOnGoingState() && !model.period1.isOnGoingState()) {
                //第二页场次进行中而第一页场次不是，默认显示第二页场次
                btn_tab2.performClick();
            } else if (model.period1.isHaveNotStartState() && !model.period2.isHaveNotStartState()) {
                //第一页场次尚未开始而第二页场次不是，默认显示第二页场次
                btn_tab2.performClick();
            } else if (btn_tab1.isSelected()) {
                //保持当前已选中的tab，刷新显示
                btn_tab1.performClick();
            } else if (btn_tab2.isSelected()) {
                //保持当前已选中的tab，刷新显示
                btn_tab2.performClick();
            } else {
                //默认选第一页场次
                btn_tab1.performClick();
            }

            //第一次进来弹框
            if (shouldShowRuleDialog()) {
                showRuleDialog();
            } else {
                autoSwitchPage();
            }
        }
    }

    /**
     * Order matters: both cards are bound first, which sets the button listeners, then texts,
     * records and the hint are updated, and handleModel runs last because it may performClick
     * those buttons.
     */
    public void bindModel(GoldRaceModelBean model) {
        // Card one gets period1 plus periods 3, 4 and 5 as its three dialog tiles; card two gets
        // period2 plus periods 6, 7 and 8.
        period1Card.bind(model.gold_available, model.period1, model.period3, model.period4, model.period5);
        period2Card.bind(model.gold_available, model.period2, model.period6, model.period7, model.period8);
        tvStage.setText(model.stage_info);

        //绑定历史记录数据
        recordList = model.record;
        // Called after recordList is replaced so the list reads the new data.
        rv.getAdapter().notifyDataSetChanged();

        if (recordList == null || recordList.isEmpty()) {
            layoutEmpty.setVisibility(View.VISIBLE);  //没有历史记录
        } else {
            layoutEmpty.setVisibility(View.GONE);     //有历史记录
        }

        //设置报名更多提示的显示逻辑
        /**
         * 情况1：第一页场次是普通报名状态，第二页场次是进行中状态
         * 情况2：第一页场次是进行中状态，第二页场次是普通报名状态
         * 情况3：其他不出现
         */
        int realWidth = DisplayUtils.getInstance().getRealWidth();
        // space = (screen width - 352 dp) / 4. For example, if the width is 1080 px and
        // dpToPx(352) returns 1056, then space = 24 / 4 = 6 px.
        int space = (realWidth - DisplayUtils.getInstance().dpToPx(352)) / 4;
        // Case 1 puts the hint at leftMargin = space, which is 6 px in the example above.
        if (model.period1.isNormalState() && model.period2.isOnGoingState()) {
            //情况1
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutEngageMore.getLayoutParams();
            layoutParams.leftMargin = space;
            layoutEngageMore.setLayoutParams(layoutParams);
            layoutEngageMore.setVisibility(View.VISIBLE);
        } else if (model.period1.isOnGoingState() && model.period2.isNormalState()) {
            //情况2
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutEngageMore.getLayoutParams();
            // Case 2 margin is 3 * space + dpToPx(166); with space 6 and dpToPx(166) returning
            // 498, that gives 18 + 498 = 516 px.
            layoutParams.leftMargin = space + DisplayUtils.getInstance().dpToPx(166) + 2 * space;
            layoutEngageMore.setLayoutParams(layoutParams);
            layoutEngageMore.setVisibility(View.VISIBLE);
        } else {
            //情况3
            layoutEngageMore.setVisibility(View.GONE);
        }

        this.handleModel(model);
    }

    /**
     * Plain intent with no extras, so autoEngage reads as false and the screen opens without auto
     * sign-up.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, GoldRaceActivity.class);
    }

    public static void launch(Context context) {
        Intent intent = createIntent(context);
        context.startActivity(intent);
    }

    /**
     * Sets both extras read by isAutoEngage and isType1; isType1 only matters when autoEngage is
     * true.
     */
    public static void launchWithArgs(Context context, boolean autoEngage, boolean isType1) {
        Intent intent = createIntent(context);
        intent.putExtra("autoEngage", autoEngage);
        intent.putExtra("isType1", isType1);
        context.startActivity(intent);
    }

    //规则介绍弹框
    public void showRuleDialog() {
        // The dialog is built before the validity check; if the activity is no longer valid, the
        // method returns without showing anything and without setting the shown flag, so the
        // dialog is offered again on a later load.
        final AlertDialog d = new AlertDialog.Builder(this).create();

        if (StringUtils.isActivityInvalid(this)) {
            return;
        }

        // Shown before setContentView, because AlertDialog installs its own content when first
        // shown and would replace a view set earlier; the other dialogs here follow the same
        // order.
        d.show();
        View dialogView = View.inflate(this, R.layout.gold_race_dialog_rule, null);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv);
        tv.setText(Html.fromHtml("该场次结束后，达标用户进行总奖池瓜分(<font color='#CA1A17'>只要达标，必可赚取>2倍押金奖金</font>)"));
        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // The peek runs on any dismissal, whether from the close button or from back or an outside
        // tap.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                autoSwitchPage();
            }
        });
        d.setContentView(dialogView);

        //标记首次进来弹框已完成
        PreferenceManager.getDefaultSharedPreferences(this).edit().
                putBoolean("have_show_gold_race_rule_dialog", true).apply();
    }

    /**
     * Only on page 0, and at most once per 24 h: 24 * 3600 * 1000 = 86,400,000 ms. A last run 10 h
     * ago gives 36,000,000 < 86,400,000, so it returns; with no stored time the default 0 makes
     * the difference huge, so it runs. The time is saved before the animation starts. After 500 ms
     * the pager moves to page 1 and after another 500 ms back to 0, and each move goes through the
     * page listener, so selectTab2 and then selectTab1 run.
     */
    public void autoSwitchPage() {
        if (vp.getCurrentItem() == 0) {
            //在第一页时，自动滑到第二页再滑回来，提示用户还有第二页场次
            long lastTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("gold_race_auto_switch_anim_time", 0L);
            if (System.currentTimeMillis() - lastTime < 24 * 3600 * 1000) {
                //24h内已显示过滑动动画，就不再显示
                return;
            }

            //标记滑动动画已显示
            PreferenceManager.getDefaultSharedPreferences(this).edit().
                    putLong("gold_race_auto_switch_anim_time", System.currentTimeMillis()).apply();

            vp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vp.setCurrentItem(1, true);
                    vp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vp.setCurrentItem(0, true);
                        }
                    }, 500);
                }
            }, 500);
        }
    }

    /**
     * Marks the period as shown before building anything, so the result is not offered again even
     * if the user ignores the dialog. When opened from GoldTreeActivity, the dialog sits at the
     * bottom with no dim behind and fills the real screen width. The confirm button calls
     * ac.onClick and then dismisses; the close button only dismisses and never calls ac.
     */
    public static void showWinDialog(Context activity, final GoldRacePeriodBean model, final ActionCallback ac) {
        //标记该场次结果弹框已显示
        GoldRaceCache.markShown(model.type, model.id);

        final AlertDialog d = new AlertDialog.Builder(activity).create();

        if (activity instanceof GoldTreeActivity) {
            if (d.getWindow() != null) {
                d.getWindow().setGravity(Gravity.BOTTOM);
                d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }

        d.show();
        View dialogView = View.inflate(activity, R.layout.gold_race_dialog_win, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvPeriod = (TextView) dialogView.findViewById(R.id.tv_period);
        View layoutRoot = dialogView.findViewById(R.id.layout_root);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        tvTitle.setText(model.targetGold + "挑战赛" + model.overTime + "达标啦");
        tvPeriod.setText("第" + model.period_id + "期");
        // With a next period the button offers to sign up again and an exposure event is logged;
        // without one it is a plain acknowledgment.
        if (model.haveNext) {
            tvSubtitle.setText("押金已退回账户，" + model.overTime + "进行总奖池瓜分，再试试下一场挑战赛吧");
            btnConfirm.setText("报名下一场");

            //统计曝光事件
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "show_报名下场");
            EventTracker.trackEventWithParams("gold_race", params);
        } else {
            tvSubtitle.setText("押金已退回账户，" + model.overTime + "进行总奖池瓜分");
            btnConfirm.setText("我知道了");
        }

        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.haveNext) {
                    //统计点击事件
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "click_报名下场");
                    EventTracker.trackEventWithParams("gold_race", params);
                }

                ac.onClick();
                d.dismiss();
            }
        });

        // Both the root view and the dialog content are set to the real screen width, so the
        // bottom sheet spans the whole screen.
        if (activity instanceof GoldTreeActivity) {
            ViewGroup.LayoutParams p = layoutRoot.getLayoutParams();
            p.width = DisplayUtils.getInstance().getRealWidth();
            layoutRoot.setLayoutParams(p);

            d.setContentView(dialogView, new ViewGroup.LayoutParams(DisplayUtils.getInstance().getRealWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            d.setContentView(dialogView);
        }
    }

    /**
     * Uses the win layout with a fail logo swapped in, and marks the period as shown first, like
     * showWinDialog. With a next period, confirm switches the pager to that period's page, which
     * also selects the tab through the page listener, and clicks the card's button to start
     * sign-up.
     */
    public void showFailDialog(final GoldRacePeriodBean model) {
        //标记该场次结果弹框已显示
        GoldRaceCache.markShown(model.type, model.id);

        final AlertDialog d = new AlertDialog.Builder(this).create();
        d.show();
        View dialogView = View.inflate(this, R.layout.gold_race_dialog_win, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvPeriod = (TextView) dialogView.findViewById(R.id.tv_period);
        View iv_logo = dialogView.findViewById(R.id.iv_logo);
        iv_logo.setBackgroundResource(R.mipmap.pig_exchange_fail_icon);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        tvTitle.setText(model.targetGold + "挑战赛" + model.overTime + "挑战失败");
        tvPeriod.setText("第" + model.period_id + "期");
        if (model.haveNext) {
            tvSubtitle.setText("再多赚一点金币就成功啦，再试试下一场挑战赛吧");
            btnConfirm.setText("报名下一场");

            //统计曝光事件
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "show_报名下场");
            EventTracker.trackEventWithParams("gold_race", params);
        } else {
            tvSubtitle.setText("再多赚一点金币就成功啦，继续努力");
            btnConfirm.setText("我知道了");
        }
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //有下一场时，自动报名下一场
                if (model.haveNext) {
                    // isType1 on the period picks the target page: true means page 0 and card one,
                    // false means page 1 and card two.
                    if (model.isType1()) {
                        //报名第一页场次
                        vp.setCurrentItem(0);
                        period1Card.engageButton.performClick();
                    } else {
                        //报名第二页场次
                        vp.setCurrentItem(1);
                        period2Card.engageButton.performClick();
                    }

                    //统计点击事件
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "click_报名下场");
                    EventTracker.trackEventWithParams("gold_race", params);
                }
                d.dismiss();
            }
        });

        d.setContentView(dialogView);
    }

    /**
     * Shows a result dialog only for a non-null period that is pending reward or failed and whose
     * type and id are not yet marked in GoldRaceCache; the dialogs mark them, so each result pops
     * up once. For a win, confirming with a next period switches to that period's page and clicks
     * its sign-up button.
     */
    public void showPeriodResult(final GoldRacePeriodBean model) {
        if (model == null) {
            return;
        }

        if (!model.isPendingRewardState() && !model.isFailState()) {
            return;   //如果既不是待获取奖励状态，也不是失败状态，那就直接结束，否则需要弹框
        }

        if (GoldRaceCache.isShown(model.type, model.id)) {
            return;
        }

        if (model.isPendingRewardState()) {
            //如果达标了
            showWinDialog(this, model, new EmptyActionCallback() {
                @Override
                public void onClick() {
                    if (model.haveNext) {
                        //如果需要自动参与下一场
                        if (model.isType1()) {
                            //报名第一页场次
                            vp.setCurrentItem(0);
                            period1Card.engageButton.performClick();
                        } else {
                            //报名第二页场次
                            vp.setCurrentItem(1);
                            period2Card.engageButton.performClick();
                        }
                    }
                }
            });
        } else if (model.isFailState()) {
            //如果没达标
            showFailDialog(model);
        }
    }

    /**
     * Sets both tab flags before reading getCurrentPeriod, so the result check uses period1's
     * previousInfo. setCurrentItem keeps the pager in step when the call comes from a tab rather
     * than a swipe.
     */
    public void selectTab1() {
        btn_tab1.setSelected(true);
        btn_tab2.setSelected(false);
        vp.setCurrentItem(0);
        showPeriodResult(getCurrentPeriod().previousInfo);
    }

    /**
     * Same as selectTab1 for page two, except any exception thrown while reading the period or
     * showing its result is printed and ignored.
     */
    public void selectTab2() {
        btn_tab2.setSelected(true);
        btn_tab1.setSelected(false);
        vp.setCurrentItem(1);
        try {
            showPeriodResult(getCurrentPeriod().previousInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Error state: the retry layout is shown and the content is hidden.
     */
    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLay.setVisibility(View.VISIBLE);
        invite_success_lay.setVisibility(View.GONE);
    }

    /**
     * Loading state: only the progress bar is visible.
     */
    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrLay.setVisibility(View.GONE);
        invite_success_lay.setVisibility(View.GONE);
    }

    /**
     * Success state: only the content is visible.
     */
    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLay.setVisibility(View.GONE);
        invite_success_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet for one card. mode is used only in the tracking type, goldAvailable is shown
     * and checked against the deposit, and the three extra periods only fill the three tiles. A
     * not-started period gets a half-transparent confirm button with no listener, so it is just a
     * preview.
     */
    public void showEngageDialog(final int mode, final int goldAvailable, final GoldRacePeriodBean period,
                                 final GoldRacePeriodBean weekPeriod1, final GoldRacePeriodBean weekPeriod2, final GoldRacePeriodBean weekPeriod3) {
        if (StringUtils.isActivityInvalid(this)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        View dialogView = View.inflate(this, R.layout.gold_race_dialog_engage, null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
        TextView tvMyGold = (TextView) dialogView.findViewById(R.id.tv_my_gold);  //我的金币
        //另外3个挑战赛
        TextView tv1 = (TextView) dialogView.findViewById(R.id.tv1);
        View layout1 = dialogView.findViewById(R.id.layout_1);
        View view1 = dialogView.findViewById(R.id.view1);
        TextView tv2 = (TextView) dialogView.findViewById(R.id.tv2);
        View layout2 = dialogView.findViewById(R.id.layout_2);
        View view2 = dialogView.findViewById(R.id.view2);
        TextView tv3 = (TextView) dialogView.findViewById(R.id.tv3);
        View layout3 = dialogView.findViewById(R.id.layout_3);
        View view3 = dialogView.findViewById(R.id.view3);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvMyGold.setText("我的金币：" + goldAvailable + "金币");

        // Not-started periods show tomorrow's time and leave the confirm button without a click
        // action.
        if (period.isHaveNotStartState()) {
            //明日场次，按钮仅作展示
            tvTitle.setText("明日" + period.overTime + "瓜分奖池");
            tvSubtitle.setText("赚" + period.targetGold + "金币退还押金并瓜分总奖池");
            btnConfirm.setText(period.deposit + "金币押金尚未开始");
            btnConfirm.setAlpha(0.5f);
        } else {
            tvTitle.setText("今日" + period.overTime + "瓜分奖池");
            tvSubtitle.setText(Html.fromHtml("赚" + period.targetGold + "金币<font color='#D0021B'>退还押金</font>并瓜分总奖池"));
            btnConfirm.setText(period.deposit + "金币押金报名");
            btnConfirm.setAlpha(1f);
            btnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Short balance is checked with a strict greater-than: a deposit of 500 with
                    // 499 coins opens the short-balance dialog, while 500 with 500 signs up. The
                    // sheet is dismissed in both cases.
                    if (period.deposit > goldAvailable) {
                        //因为金币不足，退出报名，弹框
                        showInsufficientGoldDialog(goldAvailable, period.deposit);
                    } else {
                        //报名
                        controller.engage(period);  //点击了报名按钮,触发进行报名操作
                    }

                    dialog.dismiss();

                    //统计点击事件，注意只在报名的时候触发
                    if (!period.isHaveNotStartState()) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "vp_click_报名弹框" + mode);
                        EventTracker.trackEventWithParams("gold_race", params);
                    }
                }
            });
        }

        //另外3个未完成/即将开始的挑战赛
        if (weekPeriod1.isHaveNotStartState()) {
            //等待报名的挑战赛
            layout1.setBackgroundResource(R.drawable.challenge_pop_completed);
            view1.setBackgroundResource(R.mipmap.challenge_pop_completed_top);
            tv1.setText(weekPeriod1.overTime);
        } else {
            layout1.setBackgroundResource(R.drawable.challenge_pop_becompleted);
            view1.setBackgroundResource(R.mipmap.challenge_pop_becompleted_top);
            tv1.setText(weekPeriod1.overTime);
        }

        if (weekPeriod2.isHaveNotStartState()) {
            //等待报名的挑战赛
            layout2.setBackgroundResource(R.drawable.challenge_pop_completed);
            view2.setBackgroundResource(R.mipmap.challenge_pop_completed_top);
            tv2.setText(weekPeriod2.overTime);
        } else {
            layout2.setBackgroundResource(R.drawable.challenge_pop_becompleted);
            view2.setBackgroundResource(R.mipmap.challenge_pop_becompleted_top);
            tv2.setText(weekPeriod2.overTime);
        }

        if (weekPeriod3.isHaveNotStartState()) {
            //等待报名的挑战赛
            layout3.setBackgroundResource(R.drawable.challenge_pop_completed);
            view3.setBackgroundResource(R.mipmap.challenge_pop_completed_top);
            tv3.setText(weekPeriod3.overTime);
        } else {
            layout3.setBackgroundResource(R.drawable.challenge_pop_becompleted);
            view3.setBackgroundResource(R.mipmap.challenge_pop_becompleted_top);
            tv3.setText(weekPeriod3.overTime);
        }

        // Content is set to the app's screen width so the bottom sheet spans the full width.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the balance and the needed deposit; confirm opens MainTabActivity on page 1 and closes
     * only the dialog, so this screen stays in the back stack, unlike the ongoing card's button.
     */
    public void showInsufficientGoldDialog(int goldAvailable, int deposit) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }

        dialog.show();
        View dialogView = View.inflate(this, R.layout.gold_race_dialog_insufficient_gold, null);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);
        TextView tvMyGold = (TextView) dialogView.findViewById(R.id.tv_my_gold);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvMyGold.setText("我的金币：" + goldAvailable + "金币");
        tvSubtitle.setText("报名需" + deposit + "金币押金，挑战成功可退还押金并瓜分总奖池，快去赚金币参赛吧");
        btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoldRaceActivity.this, MainTabActivity.class);
                intent.putExtra("currentPage", 1);
                startActivity(intent);

                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Bottom sheet after sign-up; it shows deposit as the number of coins to earn and overTime as
     * both the end of the task window and the split time.
     */
    public void showEngageSuccessDialog(int deposit, String overTime) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        View dialogView = View.inflate(this, R.layout.gold_race_dialog_engage_success, null);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.btn_confirm);    //确定按钮
        TextView tvAnother = (TextView) dialogView.findViewById(R.id.tv_another);      //继续报名另一场
        TextView tv1 = (TextView) dialogView.findViewById(R.id.tv1);
        TextView tv2 = (TextView) dialogView.findViewById(R.id.tv2);
        TextView tv3 = (TextView) dialogView.findViewById(R.id.tv3);

        dialogView.findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv1.setText("任务时间：报名后-" + overTime);
        tv2.setText("需赚取金币数：" + deposit);
        tv3.setText("瓜分时间：" + overTime);

        //另一场次可报名且金币足够时，展示“继续报名另一场N挑战赛”，否则仅显示“确定”
        if (getOtherPeriod().isNormalState() &&
                (controller.repository.model.gold_available - getCurrentPeriod().deposit) >= getOtherPeriod().deposit) {
            //显示额外的文案：继续报名另一场N挑战赛
            tvAnother.setVisibility(View.VISIBLE);
            btnConfirm.setText("继续报名" + getOtherPeriod().targetGold + "挑战赛");
            btnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes to whichever card is not currently selected and clicks its button,
                    // which opens that card's sign-up sheet.
                    if (btn_tab2.isSelected()) {
                        vp.setCurrentItem(0);
                        period1Card.engageButton.performClick();
                    } else {
                        vp.setCurrentItem(1);
                        period2Card.engageButton.performClick();
                    }
                    dialog.dismiss();
                }
            });
        } else {
            //仅显示"确定"
            tvAnother.setVisibility(View.GONE);
            btnConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(MyApp.getInstance().getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the icon from the entry's prefixed URL at full width and replaces the entry's click
     * listener with one that starts the entry's own launch intent, so taps no longer reach the
     * fixed target in onClick.
     */
    public void bindEntry1(final HomeEntryBean entry) {
        //根据数据，加载入口图标
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url),
                btn_entry1, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

        //设置入口图标的点击响应
        btn_entry1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = entry.getLaunchIntent(GoldRaceActivity.this);
                startActivity(intent);
            }
        });
    }

    /**
     * Same as bindEntry1, applied to the second entry icon.
     */
    public void bindEntry2(final HomeEntryBean entry) {
        //根据数据，加载入口图标
        ImageLoader.getInstance().loadIcon(ImageLoader.getPrefixedUrl(entry.url),
                btn_entry2, ImageLoader.FULLWIDTH, ImageLoader.FULLWIDTH, false);

        //设置入口图标的点击响应
        btn_entry2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = entry.getLaunchIntent(GoldRaceActivity.this);
                startActivity(intent);
            }
        });
    }
}
