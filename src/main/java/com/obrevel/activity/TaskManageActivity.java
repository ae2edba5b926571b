/*
 * Hosts a two-page tabbed screen whose pages are fragments in a ViewPager, with a
 * PartTransparentLayout overlay that cuts out a highlighted region, draws guide images and sends
 * taps in that region back to the first page. Launch intents carry "is_normal_launch"; any intent
 * without the string "true" counts as a shortcut open, which changes logging, analytics and where
 * the left header button leads. Each resume re-checks usage-access and overlay permissions and may
 * show a non-cancelable dialog whose buttons open system settings. A looping hand-and-slide
 * animation runnable is posted on MyApp.mainHandler and must be both cancelled and removed on stop
 * or when back dismisses the guide. Each guide method resets the overlay, places rects from the
 * target view's window position minus the status bar height, then shows the overlay and records
 * currentStep for analytics.
 */
package com.obrevel.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import analytics.EventTracker;
import app.pager.TaskManageCache;
import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.application.MyApp;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.fragment.BaseFragment;
import com.obrevel.fragment.TaskManageFragment00;
import com.obrevel.fragment.TaskManageFragment11;
import com.obrevel.question_task.InstallHintDialog;
import com.obrevel.video.VideoActivity;
import dialog.finish.FinishDialogHelper;
import app.AppEnvironmentHolder;
import app.floatview.FloatViewManager;
import app.util.GuidePrefs;
import common.OverlayPermissionHelper;
import app.util2.DisplayUtils;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;

import java.util.HashMap;

public class TaskManageActivity extends MainTabBaseFragmentActivity {

    /**
     * Kept so that a repeated request from onNewIntent can dismiss the previous hint dialog before
     * a new one is shown.
     */
    public InstallHintDialog installHintDialog;
    /**
     * One shared reference, so checkAccessUsagePermission, showNeedPermissionDialog and onDestroy
     * can each dismiss whichever copy is currently showing.
     */
    public AlertDialog permissionDialog;
    public MyPersistentFragmentPagerAdapter mAdapter;
    /**
     * Held apart from pagerItemList because the guide methods ask it for highlight views and call
     * its actions.
     */
    public TaskManageFragment00 page1;
    /**
     * Full-screen guide overlay; its visibility is the only guide-showing flag, read by
     * onBackPressed and isGuideShowing.
     */
    public PartTransparentLayout partTransparentView;
    public View layout_animation;
    public View novice_step2_lockScreenSlideView;
    /**
     * Created eagerly so onStop and onBackPressed can remove it from the handler without a null
     * risk; its animatorSet stays null until run() first executes.
     */
    public MyAnimRunnable step1_anim_runnable = new MyAnimRunnable();
    /**
     * Name of the latest guide shown, reported by trackGuideCancel when back dismisses the
     * overlay; it stays "step0" until a guide method replaces it.
     */
    public String currentStep = "step0";
    public View guide_pub_hand2;
    public View view_red_dot;

    /**
     * Intent for ordinary in-app opens; onCreate and onClick compare "is_normal_launch" to the
     * exact string "true".
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, TaskManageActivity.class);
        intent.putExtra("is_normal_launch", "true");
        return intent;
    }

    public static void launch(Context context) {
        context.startActivity(getLaunchIntent(context));
    }
    /**
     * Same as the one-argument variant, plus a "selected_item_id" extra that nothing in this
     * activity reads back.
     */
    public static Intent getLaunchIntent(Context context, String jsonExt) {
        Intent intent = new Intent(context, TaskManageActivity.class);
        intent.putExtra("selected_item_id", jsonExt);
        intent.putExtra("is_normal_launch", "true");
        return intent;
    }

    /**
     * Override of the base-class hook that answers false unconditionally for this screen.
     */
    @Override
    public boolean isFirst() {
        return false;
    }

    /**
     * Empty override, so the base-class sliding check does nothing here.
     */
    @Override
    public void checkCanSliding() {
    }

    public void check1() {
        setNeckSelect(0);
    }

    /**
     * Choosing the second tab also hides the guide overlay, whose highlights all point at views on
     * the first page.
     */
    public void check2() {
        setNeckSelect(1);
        partTransparentView.setVisibility(View.GONE);
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and the pager needs its
     * adapter and listener before the initial tab is selected from the "tab" extra (default 0).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_manage);

        // Lets content draw under the status bar; the guide methods subtract the status bar height
        // from window positions when placing their highlights.
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        this.partTransparentView = (PartTransparentLayout) this.findViewById(R.id.layout_part_transparent);
        this.layout_animation = this.findViewById(R.id.layout_animation);
        guide_pub_hand2 = findViewById(R.id.guide_pub_hand2);
        view_red_dot = findViewById(R.id.view_red_dot);
        this.novice_step2_lockScreenSlideView = this.findViewById(R.id.novice_step2_lockScreenSlideView);
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        // Tab labels come from a string array; their order matches pagerItemList, with page1 at
        // index 0.
        this.initNeckView(this.getResources().getStringArray(R.array.taskmanage_activity_radiogbutton_text));
        mAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        this.page1 = TaskManageFragment00.newInstance("0");
        TaskManageFragment11 page2 = TaskManageFragment11.newInstance("1");
        pagerItemList.add(page1);
        pagerItemList.add(page2);
        mAdapter.setFragments(pagerItemList);
        // A limit of 3 exceeds the two pages, so both fragments stay alive and page1's views
        // remain reachable by the guide methods.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);

        // 默认在答题界面
        this.setNeckSelect(this.getIntent().getIntExtra("tab", 0));

        // Runs after the pager is ready, so a "showInstallHintDialog" extra on the launch intent
        // shows the hint above the initial tab.
        this.showInstallHintDialog();

        // A shortcut open also sends a "shortcut_click" event; exceptions are only printed, so a
        // tracking failure cannot stop creation.
        try {
            if ("true".equals(this.getIntent().getStringExtra("is_normal_launch"))) {
                LogUtils2.logInfo("normal.open: TaskMangerActivity");
            } else {
                LogUtils2.logInfo("Shortcut.open: TaskMangerActivity");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("type", "答题赚钱");
                EventTracker.trackEventWithParams("shortcut_click", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the current intent asks for the hint; any existing dialog is
     * dismissed first so at most one stays on screen, and a missing "package_name" extra is passed
     * on as null.
     */
    public boolean showInstallHintDialog() {
        Intent intent = this.getIntent();
        boolean isInstallDialog = intent.getBooleanExtra("showInstallHintDialog", false);
        if (isInstallDialog) {
            String pkgName = intent.getStringExtra("package_name");
            if(installHintDialog != null) {
                installHintDialog.dismiss();
            }

            installHintDialog = new InstallHintDialog(this, pkgName);
            installHintDialog.show();
            return true;
        }

        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // setIntent must come first: showInstallHintDialog and the later "is_normal_launch" check
        // in onClick read getIntent(), which would otherwise keep returning the old launch intent.
        this.setIntent(intent);
        super.onNewIntent(intent);
        showInstallHintDialog();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // For the left header button, FinishDialogHelper can take over and return before finish(),
        // keeping the activity open. Otherwise a shortcut-opened screen first starts
        // MainTabActivity on page 0, so finishing leads to the main tabs.
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
                if (FinishDialogHelper.shouldShowDialog()) {
                    FinishDialogHelper.showDialog(this);
                    return;
                } else {
                    if ("true".equals(this.getIntent().getStringExtra("is_normal_launch"))) {
                        LogUtils2.logInfo("[finish]normal.open: TaskMangerActivity");
                    } else {
                        LogUtils2.logInfo("[finish]Shortcut.open: TaskMangerActivity");
                        // 从快捷方式打开时，返回主界面
                        try {
                            Intent maintabIntent = new Intent(this, MainTabActivity.class);
                            maintabIntent.putExtra("currentPage", 0);
                            this.startActivity(maintabIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                finish();
                break;
            // The right header button opens VideoActivity and logs an event with no parameters.
            case R.id.btn_head_layout_right:
                Intent intent = new Intent(this, VideoActivity.class);
                startActivity(intent);
                EventTracker.trackEventWithParams("task_manage_activity_picture_guide", null);
                break;
        }
    }

    /**
     * Acts only above KITKAT_WATCH (API 20). Missing usage access on a device that supports it
     * wins; otherwise a missing overlay permission forces the dialog only until its overlay button
     * has been pressed once, which sets "float_permission_clicked". When neither holds, a dialog
     * left from an earlier check is closed, e.g. after returning from settings with both granted.
     */
    public void checkAccessUsagePermission() {

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {

            if (!StringUtils.hasUsageStatsPermission() && StringUtils.isUsageStatsSupported()) {
                showNeedPermissionDialog("在设置-安全中开启豆豆趣玩权限，才能正常发放奖励。");
            } else {
                SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(this);
                boolean floatPermissionHasClicked = preferences.getBoolean("float_permission_clicked", false);
                if (!OverlayPermissionHelper.hasOverlayPermission() && !floatPermissionHasClicked) {
                    showNeedPermissionDialog("在设置-安全中开启豆豆趣玩权限，才能正常发放奖励。");
                } else if(permissionDialog != null && permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        }
    }

    /**
     * Runs on every return to the screen, including back from the settings pages the dialog opens,
     * so permissions are re-checked each time; any leftover guide overlay and the floating view
     * are hidden first.
     */
    @Override
    public void onResume() {
        super.onResume();
        partTransparentView.setVisibility(View.GONE);
        FloatViewManager.hide();

        this.checkAccessUsagePermission();
    }

    /**
     * cancel() delivers onAnimationEnd, which reposts the runnable after 2000 ms, so
     * removeCallbacks must come after it or the loop would restart while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        this.layout_animation.setVisibility(View.GONE);
        if (this.step1_anim_runnable != null) {
            if (this.step1_anim_runnable.animatorSet != null) {
                this.step1_anim_runnable.animatorSet.cancel();
            }
        }

        MyApp.mainHandler.removeCallbacks(this.step1_anim_runnable);
    }

    /**
     * While the overlay is visible, back only dismisses the guide: it stops the animation in the
     * same cancel-then-remove order as onStop, clears page1's highlight touch listener and reports
     * currentStep as cancelled. Otherwise the finish dialog may intercept before the default back.
     */
    @Override
    public void onBackPressed() {
        if (this.partTransparentView.getVisibility() == View.VISIBLE) {
            this.partTransparentView.setVisibility(View.GONE);
            this.layout_animation.setVisibility(View.GONE);
            if (this.step1_anim_runnable != null) {
                if (this.step1_anim_runnable.animatorSet != null) {
                    this.step1_anim_runnable.animatorSet.cancel();
                }
            }

            MyApp.mainHandler.removeCallbacks(this.step1_anim_runnable);
            this.page1.clearHighLightOnTouchEventListener();

            EventTracker.trackGuideCancel(this.currentStep);
        } else {
            if (FinishDialogHelper.shouldShowDialog()) {
                FinishDialogHelper.showDialog(this);
                return;
            }
            super.onBackPressed();
        }
    }

    public boolean isGuideShowing() {
        return this.partTransparentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Each call dismisses any current dialog and builds a new one that is neither cancelable nor
     * closed by outside taps, so only its buttons or a later permission check close it.
     */
    public void showNeedPermissionDialog(String hint) {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        permissionDialog = new AlertDialog.Builder(this).create();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        // The dialog is shown before its content view is set, so the custom layout replaces the
        // default AlertDialog content that show() installs.
        permissionDialog.show();

        if (permissionDialog.getWindow() != null) {
            WindowManager.LayoutParams params = permissionDialog.getWindow().getAttributes();
            params.dimAmount = 0.8f; //背景变暗程度
            permissionDialog.getWindow().setAttributes(params);
        }

        View view = View.inflate(this, R.layout.dialog_require_permissions, null);
        TextView btn1 = (TextView) view.findViewById(R.id.btn1);
        TextView btn2 = (TextView) view.findViewById(R.id.btn2);
        View hand1 = view.findViewById(R.id.hand1);
        View hand2 = view.findViewById(R.id.hand2);
        permissionDialog.setContentView(view);

        // Uses the same condition as checkAccessUsagePermission; when access is already granted,
        // the first button is drawn at half opacity as done, loses its listener, and the pointer
        // moves from hand1 to hand2.
        if (!StringUtils.hasUsageStatsPermission() && StringUtils.isUsageStatsSupported()) {
            btn1.setText("开启访问权限");
            btn1.setAlpha(1.f);
            hand1.setVisibility(View.VISIBLE);
            hand2.setVisibility(View.GONE);

            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // NEW_TASK with CLEAR_TASK starts usage-access settings in a fresh task; the
                    // dialog closes and onResume re-checks when the user comes back.
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    TaskManageActivity.this.startActivity(intent);
                    ToastUtils.showLong("请勾选允许豆豆趣玩读取使用情况");
                    if(permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                }
            });
        } else {
            btn1.setText("已开启");
            btn1.setAlpha(0.5f);
            hand1.setVisibility(View.GONE);
            hand2.setVisibility(View.VISIBLE);
            btn1.setOnClickListener(null);
        }

        // The second button mirrors the first: disabled and half transparent once overlay
        // permission exists, active otherwise.
        if (OverlayPermissionHelper.hasOverlayPermission()) {
            btn2.setText("已开启");
            btn2.setAlpha(0.5f);
            btn2.setOnClickListener(null);
        } else {
            btn2.setText("开启悬浮窗权限");
            btn2.setAlpha(1.f);

            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click is recorded before settings open, so checkAccessUsagePermission
                    // stops forcing the dialog for overlay alone even if the user declines.
                    TaskManageActivity.this.permissionDialog.dismiss();
                    PreferenceManager.getDefaultSharedPreferences(TaskManageActivity.this)
                            .edit()
                            .putBoolean("float_permission_clicked", true)
                            .apply();

                    // On API 23+ it tries the overlay settings screen and returns; if that throws,
                    // control falls through to this package's app-details page. Both failures are
                    // swallowed, leaving only the dismissed dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try { //android 6.0 以上
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            TaskManageActivity.this.startActivity(intent);
                            return;
                        } catch (Exception e) {

                        }
                    }

                    try{
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + AppEnvironmentHolder.getEnvironment().getContext().getPackageName()));
                        TaskManageActivity.this.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }


    /**
     * The dialog is dismissed while the activity window still exists, and the shared
     * TaskManageCache task list is cleared after the base teardown.
     */
    @Override
    public void onDestroy() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        super.onDestroy();
        TaskManageCache.getInstance().clearTasks();

    }

    /**
     * Re-runs initFragment on every page in pagerItemList order.
     */
    public void reloadActivity() {
        for(BaseFragment fragment : this.pagerItemList) {
            fragment.initFragment();
        }
    }

    /**
     * One run plays two 1000 ms phases in sequence, then schedules itself again 2000 ms later on
     * MyApp.mainHandler, forming a loop; animatorSet holds the latest set so stop and back can
     * cancel it.
     */
    public class MyAnimRunnable implements Runnable {
        public AnimatorSet animatorSet;

        public View getGuideHand() {
            return TaskManageActivity.this.guide_pub_hand2;
        }

        public View getSlideView() {
            return TaskManageActivity.this.novice_step2_lockScreenSlideView;
        }

        @Override
        public void run() {
            // A reposted run can fire after the activity is gone, so it exits before touching any
            // views.
            if (StringUtils.isActivityDestroyed(TaskManageActivity.this)) {
                return;
            }

            // Phase 1 shows the hand fully opaque and moves it from (slide view right, screen
            // height) to (right minus half the width, slide view's vertical centre). E.g. right
            // 900, width 600, top 1200, height 100, screen height 1920: start (900, 1920), end
            // (600, 1920 - 670 = 1250).
            ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(0f, 1.0f);
            valueAnimator1.setDuration(1000);
            valueAnimator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    MyAnimRunnable.this.getGuideHand().setAlpha(1f);
                }
            });
            valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float result = (Float) animation.getAnimatedValue();
                    MyAnimRunnable.this.getGuideHand().setTranslationX(
                            TaskManageActivity.this.novice_step2_lockScreenSlideView.getRight() - (result
                                    * (TaskManageActivity.this.novice_step2_lockScreenSlideView.getWidth() / 2)));
                    MyAnimRunnable.this.getGuideHand().setTranslationY(
                            MyApp.getInstance().getScreenHeight()
                                    - (result * (MyApp.getInstance().getScreenHeight()
                                    - TaskManageActivity.this.novice_step2_lockScreenSlideView.getTop()
                                    - TaskManageActivity.this.novice_step2_lockScreenSlideView.getHeight() / 2))
                    );
                }
            });

            // Phase 2 fades the hand and slide view together; the hand's x goes from half the
            // screen width to that minus width/2.5 while the slide view shifts left by up to
            // width/2.5. E.g. width 1080: hand 540 to 108, slide view 0 to -432.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1.0f);
            valueAnimator.setDuration(1000);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float result = (Float) animation.getAnimatedValue();
                    MyAnimRunnable.this.getGuideHand().setAlpha(1 - result);
                    MyAnimRunnable.this.getSlideView().setAlpha(1 - result);
                    MyAnimRunnable.this.getGuideHand()
                            .setTranslationX((MyApp.getInstance().getScreenWidth() / 2) - result
                                    * (MyApp.getInstance().getScreenWidth() / 2.5f));
                    float value = -result * (MyApp.getInstance().getScreenWidth() / 2.5f);
                    MyAnimRunnable.this.getSlideView().setTranslationX(value);
                }
            });

            this.animatorSet = new AnimatorSet();
            this.animatorSet.playSequentially(valueAnimator1, valueAnimator);
            // Restores the slide view and hides the hand, then removes before posting so exactly
            // one restart is pending. Because this also runs on cancel, callers must remove the
            // callback afterwards.
            this.animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    MyAnimRunnable.this.getSlideView().setTranslationX(0);
                    MyAnimRunnable.this.getSlideView().setTranslationY(0);
                    MyAnimRunnable.this.getSlideView().setAlpha(1f);
                    MyAnimRunnable.this.getGuideHand().setAlpha(0f);
                    MyApp.mainHandler.removeCallbacks(TaskManageActivity.this.step1_anim_runnable);
                    MyApp.mainHandler.postDelayed(TaskManageActivity.this.step1_anim_runnable, 2000);
                }
            });
            this.animatorSet.start();
        }
    }

    /**
     * Runs only while GuidePrefs reports the guide as not yet shown; the cutout spans the step-1
     * view's height, inset 40dp from each side, and a null view returns before the overlay is made
     * visible.
     */
    public void showQuestionTaskGuideStep1() {
        if(!GuidePrefs.isGuideShown()) {
            this.partTransparentView.reset();
            this.layout_animation.setVisibility(View.GONE);
            View highlightView = this.page1.getStep1HighLightView();
            int[] paddingRectLocation = new int[2];
            if (highlightView != null) {
                highlightView.getLocationInWindow(paddingRectLocation);
                // Converts a window y into overlay coordinates; e.g. a view at window y 500 with a
                // 60px status bar gives 440.
                paddingRectLocation[1] = paddingRectLocation[1] - StringUtils.getStatusBarHeight();
                this.partTransparentView.addPaddedRect(new RectF(DisplayUtils.getInstance().dpToPx(40f), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(40f)), (float)(paddingRectLocation[1] + highlightView.getHeight())));
            } else {
                return;
            }

            // The 260x150dp image gets a rect holding only the cutout's bottom edge, with
            // positionType 3, and is centred horizontally; e.g. a 1080px width at density 3 gives
            // x = (1080 - 780) / 2 = 150.
            PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(this.getResources(),R.mipmap.guide_answer_1),
                    (int)DisplayUtils.getInstance().dpToPx(260f), (int)DisplayUtils.getInstance().dpToPx(150f));
            this.partTransparentView.addHighlightItem(highlightItem);
            highlightItem.setRect(new RectF(0f, 0f, 0f, (float)(paddingRectLocation[1] + highlightView.getHeight())));
            highlightItem.positionType = 3;
            highlightItem.x = (int)((float)(DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(260f)) / 2.f);
            highlightItem.y = (int)DisplayUtils.getInstance().dpToPx(25f);

            // The button image sits 140dp right of the first image's drawn x and 18dp below its
            // drawn bottom; the click region copies its drawn bounds once x and y are set, and a
            // tap hides the overlay and calls page1.autoStart().
            PartTransparentLayout.HighlightItem highlightItem2 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(this.getResources(),R.mipmap.guide_btn_answer), (int)DisplayUtils.getInstance().dpToPx(120f), (int)DisplayUtils.getInstance().dpToPx(44f));
            this.partTransparentView.addHighlightItem(highlightItem2);
            highlightItem2.x = (int)(highlightItem.getDrawX() + DisplayUtils.getInstance().dpToPx(140f));
            highlightItem2.y = (int)(highlightItem.getDrawBottom() + DisplayUtils.getInstance().dpToPx(18f));
            this.partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(highlightItem2.getDrawX(), highlightItem2.getDrawY(), highlightItem2.getDrawRight(), highlightItem2.getDrawBottom(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    partTransparentView.setVisibility(View.GONE);
                    page1.autoStart();
                }
            }));
            this.partTransparentView.setVisibility(View.VISIBLE);
            this.partTransparentView.invalidate();
            this.currentStep = "showQuestionTaskGuideStep1";
        }
    }

    /**
     * INVISIBLE hides the dot but keeps its layout space, unlike GONE.
     */
    public void dismissSection2RedDot() {
        this.view_red_dot.setVisibility(View.INVISIBLE);
    }

    public void showSection2RedDot() {
        this.view_red_dot.setVisibility(View.VISIBLE);
    }

    /**
     * The cutout is always 250dp wide and 43dp tall, centred horizontally at the top of page1's
     * current download layout, whatever that layout's real size. E.g. width 1080 at density 3:
     * left 165, right 915, height 129px. Tapping the same rect hides the overlay and forwards
     * performClick, rechecking the layout for null at tap time.
     */
    public void showOpenGuide() {
        this.partTransparentView.reset();
        this.layout_animation.setVisibility(View.GONE);
        View highlightView = this.page1.getCurrentDownloadLayout();
        int[] paddingRectLocation = new int[2];
        if (highlightView != null) {
            highlightView.getLocationInWindow(paddingRectLocation);
            paddingRectLocation[1] = paddingRectLocation[1] - StringUtils.getStatusBarHeight();
            this.partTransparentView.addPaddedRect(new RectF(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f))));
        } else {
            return;
        }

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(this.getResources(),R.mipmap.guide_answer_7),
                (int)DisplayUtils.getInstance().dpToPx(235f), (int)DisplayUtils.getInstance().dpToPx(130f));
        this.partTransparentView.addHighlightItem(highlightItem);
        // This rect carries only the cutout's top edge, with positionType 1 and y offset -15dp,
        // and the 235dp image is centred by its width.
        highlightItem.setRect(new RectF(0f, paddingRectLocation[1], 0f, 0f));
        highlightItem.positionType = 1;
        highlightItem.x = (int)((float)(DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(235f)) / 2.f);
        highlightItem.y = (int)DisplayUtils.getInstance().dpToPx(-15f);
        this.partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentView.setVisibility(View.GONE);
                if (page1.getCurrentDownloadLayout() != null) {
                    page1.getCurrentDownloadLayout().performClick();
                }
            }
        }));
        this.partTransparentView.setVisibility(View.VISIBLE);
        this.partTransparentView.invalidate();
        this.currentStep = "showOpenGuide";
    }

    /**
     * Builds the same cutout and click forwarding as showOpenGuide, differing only in the
     * 200x130dp image and the currentStep name used for analytics.
     */
    public void showOpenGuideFillingTaskType() {
        this.partTransparentView.reset();
        this.layout_animation.setVisibility(View.GONE);
        View highlightView = this.page1.getCurrentDownloadLayout();
        int[] paddingRectLocation = new int[2];
        if (highlightView != null) {
            highlightView.getLocationInWindow(paddingRectLocation);
            paddingRectLocation[1] = paddingRectLocation[1] - StringUtils.getStatusBarHeight();
            this.partTransparentView.addPaddedRect(new RectF(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f))));
        } else {
            return;
        }

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(this.getResources(),R.mipmap.guide_answer_playtime),
                (int)DisplayUtils.getInstance().dpToPx(200f), (int)DisplayUtils.getInstance().dpToPx(130f));
        this.partTransparentView.addHighlightItem(highlightItem);
        highlightItem.setRect(new RectF(0f, paddingRectLocation[1], 0f, 0f));
        highlightItem.positionType = 1;
        highlightItem.x = (int)((float)(DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(200f)) / 2.f);
        highlightItem.y = (int)DisplayUtils.getInstance().dpToPx(-15f);
        this.partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentView.setVisibility(View.GONE);
                if (page1.getCurrentDownloadLayout() != null) {
                    page1.getCurrentDownloadLayout().performClick();
                }
            }
        }));
        this.partTransparentView.setVisibility(View.VISIBLE);
        this.partTransparentView.invalidate();
        this.currentStep = "showOpenGuideFillingTaskType";
    }

    /**
     * Builds the same cutout and click forwarding as showOpenGuide with a 270x125dp image; the
     * distinct currentStep tells this step apart when back cancels it.
     */
    public void showAnswerQuestionGuideStep2() {
        this.partTransparentView.reset();
        this.layout_animation.setVisibility(View.GONE);
        View highlightView = this.page1.getCurrentDownloadLayout();
        int[] paddingRectLocation = new int[2];
        if (highlightView != null) {
            highlightView.getLocationInWindow(paddingRectLocation);
            paddingRectLocation[1] = paddingRectLocation[1] - StringUtils.getStatusBarHeight();
            this.partTransparentView.addPaddedRect(new RectF(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f))));
        } else {
            return;
        }

        PartTransparentLayout.HighlightItem highlightItem = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(this.getResources(),R.mipmap.guide_answer_4),
                (int)DisplayUtils.getInstance().dpToPx(270f), (int)DisplayUtils.getInstance().dpToPx(125f));
        this.partTransparentView.addHighlightItem(highlightItem);
        highlightItem.setRect(new RectF(0f, paddingRectLocation[1], 0f, 0f));
        highlightItem.positionType = 1;
        highlightItem.x = (int)((float)(DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(270f)) / 2.f);
        highlightItem.y = (int)DisplayUtils.getInstance().dpToPx(-15f);
        this.partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2), paddingRectLocation[1], (float)(DisplayUtils.getInstance().getRealWidth() - ((DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(250f)) / 2)), (float)(paddingRectLocation[1] + DisplayUtils.getInstance().dpToPx(43f)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partTransparentView.setVisibility(View.GONE);
                if (page1.getCurrentDownloadLayout() != null) {
                    page1.getCurrentDownloadLayout().performClick();
                }
            }
        }));
        this.partTransparentView.setVisibility(View.VISIBLE);
        this.partTransparentView.invalidate();
        this.currentStep = "showAnswerQuestionGuideStep2";
    }

}
