/*
 * Runs a lock screen on which a draggable centre handle is released over one of several targets.
 * The lower-right target claims the unlock reward and closes the screen. The lower-left target is
 * reported to the presenter for the current task, and up to three app shortcuts on an upper
 * semicircle launch those apps. A vertical pager shows one task per page; its list and the target,
 * reward and arrow state arrive through the TaskListPresenter callbacks from a LockScreenPresenter
 * built in resetView. The handle's home position, the target centres, the arc radius and the
 * shortcut slots are computed once after the first layout and kept in fields that the touch
 * handler and the return animation read. An optional walkthrough (Novice) takes over handle
 * releases while it runs.
 */
package com.obrevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.adapter.MyTransientFragmentPagerAdapter;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.LockScreenSlideView;
import com.obrevel.customerview.VerticalViewPager;
import com.obrevel.fragment.ScreenLockViewpagerFragment;
import com.obrevel.mvp_presenter.LockScreenPresenter;
import com.obrevel.surprise_task.SurpriseTaskActivity;
import com.obrevel.wxapi.WXUtil;
import com.ff.common.model.AppInfo;
import com.ff.common.model.TaskItem;
import com.ff.imgloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import reward.RewardClaimer;

import app.util2.StringUtils;

import app.pager.TaskListRepository;

import app.callback.TaskListPresenter;

import analytics.EventTracker;

import app.shortcut.NetworkStatus;

/**
 * 锁屏页面：滑动解锁、业务任务入口与快捷启动应用。
 */
public class LockScreenActivity extends BaseFragmentActivity implements
        TaskListPresenter {

	/**
	 * Filled by the first global layout with the window's visible frame; its top is subtracted
	 * from raw Y when the handle follows the finger vertically.
	 */
	public Rect stateBarRect = new Rect();

    public VerticalViewPager verticalViewPager;

    public TextView tv_time;
    public TextView tv_week;
    public TextView tv_date;

    public TextView unlock_rewards_tv;
    public TextView business_tv;
    public View business_top_view;
    public View unlock_view;
    public View shortcut_launchapp_view1;
    public View shortcut_launchapp_view2;
    public View shortcut_launchapp_view3;
    public View business_view;

    public View lock_round_left_view;
    public View lock_round_right_view;
    public LockScreenSlideView lockScreenSlideView;
    public View lock_next_top_iv_view;
    public View lock_next_down_iv_view;

    /**
     * Raw Y of the last ACTION_DOWN on the pager; each move is measured against it, not against
     * the previous move.
     */
    public float lastY;
    public View lock_screen_lay_previous;
    public View lock_screen_lay;
    public View lock_screen_lay_next;

    /**
     * Currency sign put in front of both reward labels.
     */
    public final static String RMBPREFIX = "￥";
    public Point slideViewCenter;
    public Point businessViewCenter;
    public Point unlockViewCenter;
    /**
     * Home top-left of the handle in its parent, saved after the first layout; the return
     * animation always ends here.
     */
    public Point slideViewCoordinate;

    public LockScreenPresenter presenter;
    /**
     * Created at field initialisation and attached to the pager in onCreate; initTaskListView
     * replaces its task list.
     */
    public MyTransientFragmentPagerAdapter adapter = new MyTransientFragmentPagerAdapter(getSupportFragmentManager());

    /**
     * Horizontal distance from the handle centre to the business target centre, used as the radius
     * of the shortcut arc.
     */
    public int radius;
    /**
     * Top-left positions (x, y) of the three shortcut views, written by calculateItemPositions and
     * copied into their margins.
     */
    public float[] coord1 = new float[2];
    public float[] coord2 = new float[2];
    public float[] coord3 = new float[2];

    /**
     * Read once in onCreate; when false the shortcuts never show and the handle only slides
     * horizontally.
     */
    public boolean shortCutLaunchAppSwitch;

    /**
     * NEW_TASK lets a non-activity Context, such as a service or receiver, start this activity;
     * resetView reads useCache back.
     */
    public static Intent getLaunchIntent(Context context, boolean useCache) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("useCache", useCache);
        return intent;
    }

    public static void launch(Context context, boolean useCache) {
        context.startActivity(getLaunchIntent(context, useCache));
    }

    /**
     * Adds isNovice, which initNovice reads.
     */
    public static Intent getLaunchIntent(Context context, boolean useCache, boolean isNovice) {
        Intent intent = getLaunchIntent(context, useCache);
        intent.putExtra("isNovice", isNovice);
        return intent;
    }

    /**
     * Passes isNovice false, so a launch by task id never starts the walkthrough; resetView hands
     * taskId to the presenter.
     */
    public static Intent getLaunchIntent(Context context, boolean useCache, String taskId) {
        Intent intent = getLaunchIntent(context,useCache,false);
        intent.putExtra("taskId",taskId);
        return intent;
    }

    /**
     * Adds noviceFromNerpersonActivity, which initNovice forwards to the walkthrough.
     */
    public static Intent getLaunchIntent(Context context, boolean useCache, boolean isNovice, boolean noviceFromNerpersonActivity) {
        Intent intent = getLaunchIntent(context, useCache, isNovice);
        intent.putExtra("noviceFromNerpersonActivity", noviceFromNerpersonActivity);
        return intent;
    }

    /**
     * Non-null only while the walkthrough runs, and while non-null it receives handle releases
     * instead of the normal targets.
     */
    private Novice novice;
    /**
     * Reads the walkthrough extras. With isNovice set, it watches pager touches and starts or
     * restarts the walkthrough at step 1; otherwise it tears down any walkthrough that is running.
     */
    @Override
    public void initNovice() {
        boolean isNovice = getIntent().getBooleanExtra("isNovice", false);
        boolean noviceFromNerpersonActivity = getIntent().getBooleanExtra("noviceFromNerpersonActivity", false);

        if (isNovice) {
            // Returning false lets the pager still handle the gesture; the listener only reacts to
            // a press and release during steps 3 and 4.
            verticalViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (null != novice) {
                                if(novice.isStep3() || novice.isStep4()) {
                                    novice.finishAnimAndGoneOverlay();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            if (null != novice) {
                                if (novice.isStep3() || novice.isStep4()) {
                                    checkNovice();
                                }
                            }
                            break;
                    }
                    return false;
                }
            });

            // An existing Novice is reset and reused rather than a second one being built on the
            // same decor view.
            if (null == novice) {
                novice = new Novice(getWindow().getDecorView(), this);
            } else {
                novice.reset();
            }
            novice.setNoviceFromNerpersonActivity(noviceFromNerpersonActivity);
            novice.noviceStep1();
        } else {
            finishNotice();
        }
    }


    /**
     * Reads the page position 300 ms after the release, giving the pager time to settle a swipe
     * before the walkthrough checks it.
     */
    public void checkNovice() {
        MyApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int position = verticalViewPager.getCurrentItem();
                if (null != novice) {
                    novice.checkNovice(position);
                }
            }
        }, 300);
    }

    /**
     * Clearing the reference sends handle releases back to the normal targets; it also removes the
     * pager touch listener set in initNovice.
     */
    public void finishNotice() {
        if (null != novice) {
            novice.finishAnimAndGoneOverlay();
            novice = null;
        }
        verticalViewPager.setOnTouchListener(null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);
        	// FLAG_DISMISS_KEYGUARD lets the window appear over a non-secure keyguard; with a
        	// translucent status bar the content sits under it, so raw Y is corrected by the
        	// visible frame top.
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        unlock_rewards_tv = (TextView) findViewById(R.id.unlock_rewards_tv);
        business_tv = (TextView) findViewById(R.id.business_tv);
        business_view = findViewById(R.id.business_view);
        business_top_view = findViewById(R.id.business_top_view);
        unlock_view = findViewById(R.id.unlock_view);

        lock_next_top_iv_view = findViewById(R.id.lock_next_top_iv_view);
        lock_next_down_iv_view = findViewById(R.id.lock_next_down_iv_view);

        shortcut_launchapp_view1 = findViewById(R.id.shortcut_launchapp_view1);
        shortcut_launchapp_view2 = findViewById(R.id.shortcut_launchapp_view2);
        shortcut_launchapp_view3 = findViewById(R.id.shortcut_launchapp_view3);

        lock_round_right_view = findViewById(R.id.lock_round_right_view);
        lock_round_left_view = findViewById(R.id.lock_round_left_view);
        lockScreenSlideView = (LockScreenSlideView) findViewById(R.id.lockScreenSlideView);
        lockScreenSlideView.setTextView(tv_time);
        // Every event is consumed (the listener returns true), so the handle alone owns the
        // gesture from down to up.
        lockScreenSlideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // On press the shortcuts appear (if enabled), the handle takes its pressed
                        // look, and the side targets switch to their alternate normal art.
                        showShortcutLanuchApp();
                        lockScreenSlideViewPressed(v);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        float eventX = event.getRawX();
                        float eventY = event.getRawY();
                        // Targets are tested in a fixed order: shortcuts first, then unlock, then
                        // business. The first hit shows pressed and hides the handle, so where
                        // regions overlap the earlier test wins.
                        if(isPointInShortcutLaunchApp1(eventX, eventY)) {
                            shortcutLaunchApp1Pressed();
                        } else if(isPointInShortcutLaunchApp2(eventX, eventY)) {
                            shortcutLaunchApp2Pressed();
                        } else if(isPointInShortcutLaunchApp3(eventX, eventY)) {
                            shortcutLaunchApp3Pressed();
                        } else if(isPointInUnlockView(eventX, eventY)) {
                            unlockViewPressed();
                        } else if(isPointInBusinessView(eventX, eventY)) {
                            businessViewPressed();
                        } else {
                            // Over no target the handle reappears, every target goes back to
                            // unpressed, and the handle is laid out centred on the finger's x.
                            if(lockScreenSlideView.getVisibility() != View.VISIBLE) {
                                lockScreenSlideView.setVisibility(View.VISIBLE);
                            }
                            unlockViewNormal();
                            businessViewNormal2();
                            shortcutLaunchApp1Normal();
                            shortcutLaunchApp2Normal();
                            shortcutLaunchApp3Normal();
                            // Example: raw x 540 with a 120-px-wide handle gives left 480.
                            int left = (int) (eventX - v.getWidth() / 2);
                            int top = v.getTop();
                            // The handle follows the finger vertically only when shortcuts are
                            // enabled; otherwise it keeps its top. Raw y is screen-based, so the
                            // frame top is subtracted: raw y 900, height 120 and frame top 60 give
                            // top 780.
                            if (shortCutLaunchAppSwitch) {
                                top = (int) (eventY - v.getHeight() / 2 - stateBarRect.top);
                            }
                            v.layout(left, top, left + v.getWidth(), top + v.getHeight());
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        float eventX = event.getRawX();
                        float eventY = event.getRawY();
                        // While the walkthrough runs it decides what a release does, and none of
                        // the targets below fire.
                        if (null != novice) {
                            novice.onTouchEventUp(eventX, eventY);
                        } else {
                            // The release order differs from the move order: unlock and business
                            // are tested before the shortcuts.
                            if (isPointInUnlockView(eventX, eventY)) {
                                unlockViewSeleted();
                            } else if (isPointInBusinessView(eventX, eventY)) {
                                presenter.notifyBusinessViewSelected();  //业务解锁
                            } else {
                                if (isPointInShortcutLaunchApp1(eventX, eventY)) {
                                    shortcutLaunchApp1Seleted();
                                } else if (isPointInShortcutLaunchApp2(eventX, eventY)) {
                                    shortcutLaunchApp2Seleted();
                                } else if (isPointInShortcutLaunchApp3(eventX, eventY)) {
                                    shortcutLaunchApp3Seleted();
                                }
                            }
                        }
                        // This runs after any selection, so a shortcut is still visible when its
                        // selection handler checks; it then animates the handle home and hides the
                        // shortcuts.
                        lockScreenSlideViewNormal(v);
                        break;
                    }
                }
                return true;
            }
        });

        // Read once here and used both for showing shortcuts and for vertical handle movement.
        shortCutLaunchAppSwitch = NetworkStatus.isShortcutLaunchAppEnabled();

        // Geometry needs measured views, so it is computed in a global layout pass. The calls run
        // in dependency order: the radius needs both centres, and the shortcut slots need the
        // radius and the handle centre.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getWindowVisibleDisplayFrame(stateBarRect);                    						//获取应用可显示的矩形
                InitSlideViewCoordinatePostion();
                InitSlideViewCenterPostion();
                InitBusinessViewCenterPostion();
                InitUnlockViewCenterPostion();
                InitRadius();
                InitShortcutLanuchAppPostion();

                // The removal method exists only from API 16; below that the listener stays
                // registered and recomputes the geometry on every layout pass.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);  //只执行一次
                }
            }
        });
        // Shortcuts start hidden until the handle is pressed.
        hideShortcutLanuchApp();

        verticalViewPager = (VerticalViewPager) findViewById(R.id.verticalViewPager);
        // Fades the backdrop of the neighbouring page in proportion to the vertical drag and
        // resets both backdrops on down, up and cancel.
        verticalViewPager.setOnDragListener(new VerticalViewPager.DragListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        lastY = event.getRawY();
                        resetPreviousOrNextBg();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curY = event.getRawY();
                        float deltaY = lastY - curY;
                        // A finger moving up gives a positive deltaY and fades in the next
                        // backdrop; for example 480 px on a 1920-px screen sets alpha 0.25.
                        float alpha = Math.abs(deltaY) / MyApp.getInstance().getScreenHeight();

                        if (deltaY > 0) { //滚动到下一个
                            lock_screen_lay_next.setAlpha(alpha);
                        } else if (deltaY < 0) { //滚动到上一个
                            lock_screen_lay_previous.setAlpha(alpha);
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        resetPreviousOrNextBg();
                        break;
                    case MotionEvent.ACTION_UP:
                        resetPreviousOrNextBg();
                        break;
                }
            }
        });
        // The adapter is attached before any tasks arrive; initTaskListView fills it and attaches
        // it again.
        verticalViewPager.setAdapter(adapter);
        // These layouts are looked up after the drag listener is installed; the listener only runs
        // on later touches, by which time they are set.
        lock_screen_lay_previous = findViewById(R.id.lock_screen_lay_previous);
        lock_screen_lay = findViewById(R.id.lock_screen_lay);
        lock_screen_lay_next = findViewById(R.id.lock_screen_lay_next);

        resetView();
    }

    /**
     * Called from onCreate and onNewIntent. Each call builds a new presenter, registers it as the
     * pager's page-change listener, and loads tasks with the intent's useCache and taskId extras.
     */
    public void resetView() {
        boolean useCache = getIntent().getBooleanExtra("useCache", false);
        String taskId = "";
        // taskId becomes null when the extra is absent; an exception while reading it leaves the
        // empty string.
        try {
            taskId = getIntent().getStringExtra("taskId");
        } catch (Exception e) {
        }
        presenter = new LockScreenPresenter(this);
        verticalViewPager.setOnPageChangeListener(presenter);
        presenter.loadTasks(useCache,taskId);  //按需使用缓存
    }

    /**
     * The tag is set only for positive rewards. Zero or below hides the text and clears the
     * tag, and unlockViewSeleted passes that tag on. For example, 0.5 shows as "￥0.5" and
     * 1.0 as "￥1.0".
     */
    @Override
    public void resetUnlock_rewards_tv(double rewards) {
        if (rewards > 0) {
            unlock_rewards_tv.setTag(rewards);
            unlock_rewards_tv.setText(RMBPREFIX + rewards);

            if (unlock_rewards_tv.getVisibility() != View.VISIBLE) {
                unlock_rewards_tv.setVisibility(View.VISIBLE);
            }
        } else {
            unlock_rewards_tv.setTag(null);
            if (unlock_rewards_tv.getVisibility() != View.INVISIBLE) {
                unlock_rewards_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Refreshes the fragment at this position only if the adapter still holds it.
     */
    @Override
    public void updateVerticalViewPagerBackground(int position) {
        ScreenLockViewpagerFragment page = adapter.getFragment(position);
        if (null != page) {
            page.updateVerticalViewPagerBackground();
        }
    }

    /**
     * The item is kept as the business view's tag, which the pressed, normal and selected handlers
     * read back; each of them returns early while the tag is null. ti must be non-null here
     * because its type is read directly.
     */
    @Override
    public void resetBusinessViewState(TaskItem ti) {
        business_view.setTag(ti);
        if ("qtask".equals(ti.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_answer_normal);
            business_top_view.setVisibility(View.GONE);
        } else if ("vtask".equals(ti.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__read_normal);
            business_top_view.setVisibility(View.GONE);
        } else if ("ntask".equals(ti.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__share_normal);
            business_top_view.setVisibility(View.GONE);
        } else if ("ztask".equals(ti.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_read_reward_normal);
            business_top_view.setVisibility(View.VISIBLE);
        } else {
            business_view.setBackgroundResource(R.mipmap.lock_left__download_normal);
            business_top_view.setVisibility(View.GONE);
        }

        // The price label shows only for a non-free task with rewards enabled. The top badge,
        // already made visible above for ztask, stays visible only in that case and is hidden
        // otherwise.
        if (ti.isFree()) {
            hideBusinessTv();
            hideBusinessTopIv();
        } else if (ti.isRewardsEnable()) {
            showBusinessTv(ti.price_show);  //显示金钱
            if ("ztask".equals(ti.type)) {
                showBusinessTopIv();
            } else {
                hideBusinessTopIv();
            }
        } else {
            hideBusinessTv();
            hideBusinessTopIv();
        }
    }

    /**
     * The top arrow hides on the first page and the down arrow on the last.
     */
    @Override
    public void resetArrowState() {
        int position = verticalViewPager.getCurrentItem();
        resetDownArrowState(position, adapter.getCount());
        resetTopArrowState(position);
    }

    /**
     * Example: position 2 of 3 pages gives 3 >= 3, so the down arrow hides; with no pages,
     * position 0 hides it too.
     */
    public void resetDownArrowState(int position, int totalsize) {
        if (position + 1 >= totalsize) {
            if (lock_next_down_iv_view.getVisibility() != View.INVISIBLE) {
                lock_next_down_iv_view.setVisibility(View.INVISIBLE);
            }
        } else {
            if (lock_next_down_iv_view.getVisibility() != View.VISIBLE) {
                lock_next_down_iv_view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void resetTopArrowState(int position) {
        if (position == 0) {
            if (lock_next_top_iv_view.getVisibility() != View.INVISIBLE) {
                lock_next_top_iv_view.setVisibility(View.INVISIBLE);
            }
        } else {
            if (lock_next_top_iv_view.getVisibility() != View.VISIBLE) {
                lock_next_top_iv_view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void InitSlideViewCoordinatePostion() {
        slideViewCoordinate = getActionViewCoordinatesInParent(lockScreenSlideView);
    }

    public void InitSlideViewCenterPostion() {
        slideViewCenter = getActionViewCenter(lockScreenSlideView);
    }

    public void InitBusinessViewCenterPostion() {
        businessViewCenter = getActionViewCenter(business_view);
    }

    public void InitUnlockViewCenterPostion() {
        unlockViewCenter = getActionViewCenter(unlock_view);
    }

    /**
     * Positive when the handle centre lies right of the business centre; for example centres at x
     * 540 and 140 give radius 400.
     */
    public void InitRadius() {
        radius = slideViewCenter.x - businessViewCenter.x;
    }

    /**
     * The computed top-left corners become the left and top margins of each shortcut's
     * RelativeLayout params.
     */
    public void InitShortcutLanuchAppPostion() {
        calculateItemPositions();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shortcut_launchapp_view1.getLayoutParams();
        layoutParams.leftMargin = (int) (coord1[0]);
        layoutParams.topMargin = (int) (coord1[1]);
        shortcut_launchapp_view1.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) shortcut_launchapp_view2.getLayoutParams();
        layoutParams.leftMargin = (int) (coord2[0]);
        layoutParams.topMargin = (int) (coord2[1]);
        shortcut_launchapp_view2.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) shortcut_launchapp_view3.getLayoutParams();
        layoutParams.leftMargin = (int) (coord3[0]);
        layoutParams.topMargin = (int) (coord3[1]);
        shortcut_launchapp_view3.setLayoutParams(layoutParams);
    }

    /**
     * The round side decorations hide while the handle is held; the return animation shows them
     * again.
     */
    public void lockScreenSlideViewPressed(View v) {
        v.setBackgroundResource(R.mipmap.lock_middle_pressed);
        lock_round_left_view.setVisibility(View.INVISIBLE);
        lock_round_right_view.setVisibility(View.INVISIBLE);
        unlockViewNormal();
        businessViewNormal2();
    }

    /**
     * Hiding the handle while a target is pressed leaves only the target's pressed art on screen.
     */
    public void unlockViewPressed() {
        lockScreenSlideView.setVisibility(View.INVISIBLE);
        unlock_view.setBackgroundResource(R.mipmap.lock_right_pressed);
    }

    /**
     * Only the pressed art depends on the task type; with no stored task, only the handle is
     * hidden.
     */
    public void businessViewPressed() {
        lockScreenSlideView.setVisibility(View.INVISIBLE);
        TaskItem task_item = (TaskItem) business_view.getTag();
        if (task_item == null) {
            return;
        }

        if("vtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__read_pressed);
        } else if("ntask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__share_pressed);
        } else if("ztask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_read_reward_pressed);
        } else if("qtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_answer_pressed);
        } else {
            business_view.setBackgroundResource(R.mipmap.lock_left_download_pressed);
        }
    }



    /**
     * Each shortcut press first resets every other target, so just one target shows pressed; the
     * pressed shortcut is dimmed to half alpha.
     */
    public void shortcutLaunchApp1Pressed() {
        unlockViewNormal();
        businessViewNormal2();
        shortcutLaunchApp2Normal();
        shortcutLaunchApp3Normal();
        shortcut_launchapp_view1.setAlpha(0.5f);
        lockScreenSlideView.setVisibility(View.INVISIBLE);
    }

    public void shortcutLaunchApp2Pressed() {
        unlockViewNormal();
        businessViewNormal2();
        shortcutLaunchApp1Normal();
        shortcutLaunchApp3Normal();
        shortcut_launchapp_view2.setAlpha(0.5f);
        lockScreenSlideView.setVisibility(View.INVISIBLE);
    }

    public void shortcutLaunchApp3Pressed() {
        unlockViewNormal();
        businessViewNormal2();
        shortcutLaunchApp1Normal();
        shortcutLaunchApp2Normal();
        shortcut_launchapp_view3.setAlpha(0.5f);
        lockScreenSlideView.setVisibility(View.INVISIBLE);
    }

    /**
     * Called on every handle release.
     */
    public void lockScreenSlideViewNormal(View v) {
        gobackPositionPropertyAnim(v);
        hideShortcutLanuchApp();
    }

    public void unlockViewNormal() {
        unlock_view.setBackgroundResource(R.mipmap.lock_right_normal02);
    }

    /**
     * Restores the type's normal art at the end of the return animation, whereas
     * businessViewNormal2 sets the alternate art used while the handle is held.
     */
    public void businessViewNormal() {
        TaskItem task_item = (TaskItem) business_view.getTag();
        if (task_item == null) {
            return;
        }

        if ("vtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__read_normal);
        } else if ("ntask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__share_normal);
        } else if ("ztask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_read_reward_normal);
        } else if ("qtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_answer_normal);
        } else {
            business_view.setBackgroundResource(R.mipmap.lock_left__download_normal);
        }
    }

    public void businessViewNormal2() {
        TaskItem task_item = (TaskItem) business_view.getTag();
        if (task_item == null) {
            return;
        }

        if ("vtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__read_normal02);
        } else if ("ntask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left__share_normal02);
        } else if ("ztask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_read_reward_normal02);
        } else if ("qtask".equals(task_item.type)) {
            business_view.setBackgroundResource(R.mipmap.lock_left_answer_normal02);
        } else {
            business_view.setBackgroundResource(R.mipmap.lock_left__download_normal02);
        }
    }


    public void shortcutLaunchApp1Normal() {
        shortcut_launchapp_view1.setAlpha(1f);
    }

    public void shortcutLaunchApp2Normal() {
        shortcut_launchapp_view2.setAlpha(1f);
    }

    public void shortcutLaunchApp3Normal() {
        shortcut_launchapp_view3.setAlpha(1f);
    }

    /**
     * Returns at once when shortcuts are disabled. Otherwise it fills only the slots that
     * NetworkStatus reports, and each filled slot carries its AppInfo as tag for the selected
     * handler.
     */
    public void showShortcutLanuchApp() {
        if(!shortCutLaunchAppSwitch) {
            return;
        }

        if(NetworkStatus.hasShortcutApp1()) {
            AppInfo appinfo = NetworkStatus.getShortcutApp1();
            shortcut_launchapp_view1.setVisibility(View.VISIBLE);
            shortcut_launchapp_view1.setTag(appinfo);
            shortcut_launchapp_view1.setBackgroundDrawable(appinfo.icon);
        }

        if(NetworkStatus.hasShortcutApp2()) {
            AppInfo appinfo = NetworkStatus.getShortcutApp2();
            shortcut_launchapp_view2.setVisibility(View.VISIBLE);
            shortcut_launchapp_view2.setTag(appinfo);
            shortcut_launchapp_view2.setBackgroundDrawable(appinfo.icon);
        }

        if(NetworkStatus.hasShortcutApp3()) {
            AppInfo appinfo = NetworkStatus.getShortcutApp3();
            shortcut_launchapp_view3.setVisibility(View.VISIBLE);
            shortcut_launchapp_view3.setTag(appinfo);
            shortcut_launchapp_view3.setBackgroundDrawable(appinfo.icon);
        }
    }

    public void hideShortcutLanuchApp() {
         if(shortcut_launchapp_view1.getVisibility() != View.INVISIBLE) {
             shortcut_launchapp_view1.setVisibility(View.INVISIBLE);
         }

        if(shortcut_launchapp_view2.getVisibility() != View.INVISIBLE) {
            shortcut_launchapp_view2.setVisibility(View.INVISIBLE);
        }

        if(shortcut_launchapp_view3.getVisibility() != View.INVISIBLE) {
            shortcut_launchapp_view3.setVisibility(View.INVISIBLE);
        }
    }

    public void showBusinessTopIv() {
        if(business_top_view.getVisibility() != View.VISIBLE) {
            business_top_view.setVisibility(View.VISIBLE);
        }
    }

    public void hideBusinessTopIv() {
        if(business_top_view.getVisibility() != View.GONE) {
            business_top_view.setVisibility(View.GONE);
        }
    }

    public void showBusinessTv(String txt) {
        business_tv.setText(RMBPREFIX + txt);
        if (business_tv.getVisibility() != View.VISIBLE) {
            business_tv.setVisibility(View.VISIBLE);
        }
    }

    public void hideBusinessTv() {
        if (business_tv.getVisibility() != View.GONE) {
            business_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Parent-relative left and top, not screen coordinates.
     */
    private Point getActionViewCoordinatesInParent(View view) {
        return new Point(view.getLeft(), view.getTop());
    }

    /**
     * Places the three shortcuts on the upper half of a circle around the handle centre. addArc
     * starts at 180° (the leftmost point) and sweeps 180° clockwise through the top, so the path
     * length is πr. The length is cut into four; samples 1 to 3 fall at a quarter, half and three
     * quarters of the arc, and the endpoints 0 and 4 are skipped.
     */
    private void calculateItemPositions() {
        RectF bounds = new RectF(slideViewCenter.x - radius, slideViewCenter.y - radius
                , slideViewCenter.x + radius, slideViewCenter.y + radius);
        Path circle = new Path();
        circle.addArc(bounds, 180, 180);
        PathMeasure pathMeasure = new PathMeasure(circle, false);
        float length = pathMeasure.getLength();

        int offset = 4;
        float intervals = length / offset;


        // Example: centre (540, 1500) and radius 300 give length ≈ 942.5 and interval ≈ 235.6.
        // Sample 2 is the top point (540, 1200), and a 100×100 view gets top-left (490, 1150);
        // sample 1 lies near (328, 1288).
        for(int i=0; i<5; ++i) {
            if (i == 1) {
                pathMeasure.getPosTan(i * intervals, coord1, null);
                coord1[0] -= shortcut_launchapp_view1.getWidth() / 2;
                coord1[1] -= shortcut_launchapp_view1.getHeight() / 2;
            }
            if (i == 2) {
                pathMeasure.getPosTan(i * intervals, coord2, null);
                coord2[0] -= shortcut_launchapp_view2.getWidth() / 2;
                coord2[1] -= shortcut_launchapp_view2.getHeight() / 2;
            }
            if (i == 3) {
                pathMeasure.getPosTan(i * intervals, coord3, null);
                coord3[0] -= shortcut_launchapp_view3.getWidth() / 2;
                coord3[1] -= shortcut_launchapp_view3.getHeight() / 2;
            }

        }
    }


    /**
     * Uses measured sizes, so it is called from the global layout listener once the views are
     * measured.
     */
    public Point getActionViewCenter(View view) {
        Point point = getActionViewCoordinatesInParent(view);
        point.x = point.x + view.getMeasuredWidth() / 2;
        point.y = point.y + view.getMeasuredHeight() / 2;
        return point;
    }

    /**
     * Tests a quadrant, not the view's bounds: true anywhere left of the business view's right
     * edge and below its top. The touch handler passes raw screen coordinates, while these edges
     * are parent-relative.
     */
    public boolean isPointInBusinessView(float x, float y) {
        boolean ret = false;
        if (x < business_view.getRight() && y > business_view.getTop()) {  //在左下角
            ret = true;
        }
        return ret;
    }

    /**
     * Likewise true anywhere right of the unlock view's left edge and below its top.
     */
    public boolean isPointInUnlockView(float x, float y) {
        boolean ret = false;
        if (x > unlock_view.getLeft() && y > unlock_view.getTop()) {  //在右下角
            ret = true;
        }
        return ret;
    }

    /**
     * The edges are widened by half the handle's size because the finger marks the handle's
     * centre; true up and left of that widened corner.
     */
    public boolean isPointInShortcutLaunchApp1(float x, float y) {
        boolean ret = false;
        int viewRight = shortcut_launchapp_view1.getRight() + lockScreenSlideView.getWidth() / 2;
        int viewBottom = shortcut_launchapp_view1.getBottom() + lockScreenSlideView.getHeight() / 2;
        if (x < viewRight && y < viewBottom) {  //在左上角
            ret = true;
        }
        return ret;
    }

    /**
     * Middle slot: a vertical band widened by half the handle width on each side, above the
     * widened bottom edge.
     */
    public boolean isPointInShortcutLaunchApp2(float x, float y) {
        boolean ret = false;
        int viewLeft = shortcut_launchapp_view2.getLeft() - lockScreenSlideView.getWidth() / 2;
        int viewRight = shortcut_launchapp_view2.getRight() + lockScreenSlideView.getWidth() / 2;
        int viewBottom = shortcut_launchapp_view2.getBottom() + lockScreenSlideView.getHeight() / 2;
        if (x > viewLeft && x < viewRight && y < viewBottom) {  //点中上中间
            ret = true;
        }
        return ret;
    }

    /**
     * Right slot: anything right of the widened left edge and above the widened bottom edge.
     */
    public boolean isPointInShortcutLaunchApp3(float x, float y) {
        boolean ret = false;
        int viewLeft = shortcut_launchapp_view3.getLeft() - lockScreenSlideView.getWidth() / 2;
        int viewBottom = shortcut_launchapp_view3.getBottom() + lockScreenSlideView.getHeight() / 2;
        if (x > viewLeft && y < viewBottom) {  //在右上角
            ret = true;
        }
        return ret;
    }

    /**
     * Moves the handle over 100 ms from where it was released back to slideViewCoordinate by
     * calling layout on each frame. Example: left 200, home x 480 and f 0.5 give 340.
     */
    public void gobackPositionPropertyAnim(final View v) {
        final int left = v.getLeft();
        final int top = v.getTop();
        ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, 1);
        positionAnimator.setDuration(100);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float f = (Float) animation.getAnimatedValue();
                int tempLeft = (int) (left + f * (slideViewCoordinate.x - left));
                int tempTop = (int) (top + f * (slideViewCoordinate.y - top));
                v.layout(tempLeft, tempTop, tempLeft + v.getWidth(), tempTop + v.getHeight());
            }

        });
        // At the end the handle is laid out exactly at home, and the handle, the side decorations
        // and both targets get back their normal art and visibility.
        positionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.layout(slideViewCoordinate.x, slideViewCoordinate.y, slideViewCoordinate.x + v.getWidth(), slideViewCoordinate.y + v.getHeight());
                v.setBackgroundResource(R.mipmap.lock_middle_normal);
                v.setVisibility(View.VISIBLE);
                lock_round_left_view.setVisibility(View.VISIBLE);
                lock_round_right_view.setVisibility(View.VISIBLE);
                unlock_view.setBackgroundResource(R.mipmap.lock_right_normal);
                businessViewNormal();
            }
        });
        positionAnimator.start();
    }

    /**
     * Passes the reward tag to RewardClaimer and then finishes the activity.
     */
    public void unlockViewSeleted() {
    	
    	// Holds the current positive reward set by resetUnlock_rewards_tv, or null if there is
    	// none.
    	Object des = unlock_rewards_tv.getTag();
		RewardClaimer.claim(des);
        finish();
    }

    /**
     * Returns without tracking or finishing when no task is stored. Read, share and question tasks
     * go to the presenter; other tasks are matched against the item's predicates in order, and the
     * first match starts its activity. Any stored task is then tracked under its type and the
     * activity finishes, even if no branch matched.
     */
    @Override
    public void businessViewSeleted() {
        TaskItem task_item = (TaskItem) business_view.getTag();
        if (task_item == null) {
            return;
        }

        if("vtask".equals(task_item.type)) {
            presenter.onReadTaskClicked(task_item);
        } else if("ntask".equals(task_item.type)) {
            presenter.onShareTaskClicked(task_item);
        } else if("qtask".equals(task_item.type)) {
            presenter.onQuestionTaskClicked(task_item);
        } else if (task_item.isSurpriseTask()) {
            Intent launchIntent = new Intent(this, SurpriseTaskActivity.class);
            startActivity(launchIntent);
        } else if (task_item.isScreenshotTask()) {
            Intent getScreenShotIntent = new Intent(this, ScreenshotTaskDetailsActivity.class);
            getScreenShotIntent.putExtra("id", task_item.id);
            startActivity(getScreenShotIntent);
        } else if (task_item.isScreenshotGameTask()) {
            Intent getScreenShotIntent = new Intent(this, ScreenshotGameTaskDetailsActivity.class);
            getScreenShotIntent.putExtra("id", task_item.id);
            startActivity(getScreenShotIntent);
        } else if (task_item.isScreenshotCplTask()) {
            Intent getScreenShotIntent = new Intent(this, ScreenshotCPLTaskDetailsActivity.class);
            getScreenShotIntent.putExtra("id", task_item.id);
            startActivity(getScreenShotIntent);
        } else if (task_item.isInviteActivity()) {
            InviteActivity.launch(this, "notmaintabactivity");
        }

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", task_item.type);
        EventTracker.trackEventWithParams("lock_screen_business", param);

        finish();
    }

    /**
     * Launches the app stored in the slot's tag and finishes. If the package has no launch intent
     * nothing starts, but the lock screen still closes; a slot that is not visible does nothing.
     */
    public void shortcutLaunchApp1Seleted() {
        if(shortcut_launchapp_view1.getVisibility() == View.VISIBLE) {
            AppInfo appInfo = (AppInfo)shortcut_launchapp_view1.getTag();
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            finish();
        }
    }

    public void shortcutLaunchApp2Seleted() {
        if(shortcut_launchapp_view2.getVisibility() == View.VISIBLE) {
            AppInfo appInfo = (AppInfo)shortcut_launchapp_view2.getTag();
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            finish();
        }
    }

    public void shortcutLaunchApp3Seleted() {
        if(shortcut_launchapp_view3.getVisibility() == View.VISIBLE) {
            AppInfo appInfo = (AppInfo)shortcut_launchapp_view3.getTag();
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hides both neighbour backdrops and refreshes the fragments at TaskListRepository.taskCount +
     * 1 and − 1, skipping any position the adapter does not hold.
     */
    private void resetPreviousOrNextBg() {
        lock_screen_lay_next.setAlpha(0);
        lock_screen_lay_previous.setAlpha(0);

        ScreenLockViewpagerFragment next = adapter.getFragment(TaskListRepository.taskCount + 1);
        ScreenLockViewpagerFragment pre = adapter.getFragment(TaskListRepository.taskCount - 1);

        if (null != next) {
            next.updateVerticalViewPagerBackground();
        }

        if (null != pre) {
            pre.updateVerticalViewPagerBackground();
        }
    }

    /**
     * Consumes every key press, so none reaches the activity's default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;    //吃掉所有按键事件
    }

    /**
     * setIntent must come first so that resetView reads the new intent's extras rather than those
     * the activity was created with.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        resetView();
    }

    /**
     * A null or empty list is ignored and the current pages stay; a list that arrives after the
     * activity is destroyed is dropped.
     */
    @Override
    public synchronized void initTaskListView(List<TaskItem> task_info_list) {
        if (task_info_list != null && task_info_list.size() > 0) {
            if(StringUtils.isActivityDestroyed(this)){return;}
            adapter.tasks = task_info_list;
            // Setting the adapter again rebuilds the pages for the new list.
            verticalViewPager.setAdapter(adapter);

            // setCurrentItem(0) raises no page-selected event when the pager is already at 0, so
            // the listener is called directly to apply the first page's state.
            if (verticalViewPager.getCurrentItem() == 0) {
                verticalViewPager.onPageChangeListener.onPageSelected(0);
            } else {
                verticalViewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * A failed load shows the message and closes the lock screen.
     */
    @Override
    public void initTaskListFail(String error_msg) {
        Toast.makeText(this, error_msg, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * setFlags replaces the start intent's flags with NEW_TASK alone.
     */
    @Override
    public void onReadTask(TaskItem item) {
        Intent vintent = MyWebview.getStartIntent(this, null, item.vurl, "normaltype",item.title);
        vintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(vintent);
    }

    @Override
    public void onQuestionTask(String taskId) {
        Intent intent = TaskManageActivity.getLaunchIntent(this, taskId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Picks a channel by share kind (image, link or watermark image) and target (WeChat or
     * QQ/Qzone); an item matching no branch does nothing. The link and watermark branches parse
     * share_type as an integer, so a non-numeric value throws NumberFormatException there.
     */
    @Override
    public void onShareTask(TaskItem item) {
        if (item.isShareImage()) {
            if (item.isShareToWXTimeline() || item.isShareToWXFriend()) {
                WXUtil.shareImageType(LockScreenActivity.this, item.share_img_url, item.share_type, item.id);
            } else if (item.isShareToQzone() || item.isShareToQQ()) {
                Intent intent = QqShareActivity.getShareImageTypeIntent(LockScreenActivity.this, item);
                startActivity(intent);
            }
        } else if (item.isShareLink()) {
            if (item.isShareToWXTimeline() || item.isShareToWXFriend()) {
                WXUtil.shareUrlType(LockScreenActivity.this, Integer.parseInt(item.share_type), item.title, null, null, item.id, null);
            } else if (item.isShareToQzone() || item.isShareToQQ()) {
                int type = Integer.parseInt(item.share_type);
                Intent intent = QqShareActivity.getShareUrlTypeIntent(LockScreenActivity.this, type, item.title, null, null, null, null, item.id, null);
                startActivity(intent);
            }
        } else if (item.isShareWaterMarkImage()) {
            // The share image is replaced by the prefixed thumbnail before either branch, so the
            // QQ intent built from the item sees it as well.
            item.share_img_url = ImageLoader.getPrefixedUrl(item.image_thumb);
            if (item.isShareToWXTimeline() || item.isShareToWXFriend()) {
                // The WeChat watermark branch adds 4 to the parsed share type, so "1" becomes "5".
                int type = Integer.parseInt(item.share_type) + 4;
                WXUtil.shareImageType(LockScreenActivity.this, item.share_img_url, type + "", item.id);
            } else if (item.isShareToQzone() || item.isShareToQQ()) {
                Intent intent = QqShareActivity.getShareImageTypeIntent(LockScreenActivity.this, item);
                startActivity(intent);
            }
        }
    }


    /**
     * Refreshes the clock each time the screen comes to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetTimeView();
    }

    /**
     * Formats with the default locale. "HH:mm" is 24-hour with leading zeros, so 9:05 pm shows
     * "21:05"; the date pattern leaves the month unpadded and pads the day to two digits, and
     * "EEEE" gives the full weekday name.
     */
    public void resetTimeView() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        tv_time.setText(dateFormat.format(date));

        dateFormat = new SimpleDateFormat("M月dd日");
        tv_date.setText(dateFormat.format(date));

        dateFormat = new SimpleDateFormat("EEEE");
        tv_week.setText(dateFormat.format(date));
    }
}
