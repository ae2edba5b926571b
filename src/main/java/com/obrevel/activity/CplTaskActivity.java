/*
 * Hosts a two-page pager of task lists, with tabs built by the inherited neck view, and runs
 * one-time onboarding overlays. onCreate builds the adapter from a task-list fragment and a
 * my-task fragment and selects the tab from the "tab" extra. resetGuide chooses the header GIF and
 * which guide to start. showGuide0 and showGuide1 draw stacked highlight items on a
 * PartTransparentLayout, each positioned from the previous one's drawn bounds. Completion is
 * stored in default SharedPreferences under cpl_list_guide0 and cpl_list_guide1, and onBackPressed
 * closes open overlays one layer at a time before leaving.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.coupon.CouponActivity;
import com.obrevel.cpl.CplTaskListFragment;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.fragment.CplMyTaskListFragment;
import com.ff.common.gif.GifView2;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import resource.RawResource;

public class CplTaskActivity extends MainTabBaseFragmentActivity {

    public MyPersistentFragmentPagerAdapter mAdapter;

    /**
     * Kept in a field because both guides reach into the first page: showGuide0 selects a category
     * on it and showGuide1 highlights its first task view.
     */
    public CplTaskListFragment page1;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, CplTaskActivity.class);
    }

    public static void launch(Context context) {
        context.startActivity(getLaunchIntent(context));
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    public View layout_guide_coupon;
    public PartTransparentLayout view_high_light;
    public GifView2 view_gif_head_right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpl_task_list);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        // The activity itself receives these clicks. The GIF's listener set here is later replaced
        // by anonymous listeners in resetGuide.
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        view_high_light = (PartTransparentLayout) findViewById(R.id.view_high_light);
        layout_guide_coupon = findViewById(R.id.layout_guide_coupon);
        findViewById(R.id.btn_navigate_coupon).setOnClickListener(this);
        findViewById(R.id.btn_close_guide_coupon).setOnClickListener(this);
        view_gif_head_right = (GifView2) findViewById(R.id.view_gif_head_right);
        view_gif_head_right.setOnClickListener(this);

        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);

        initNeckView(getResources().getStringArray(R.array.screenshot_game_task_activity_radiogbutton_text));

        mAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());

        page1 = CplTaskListFragment.newInstance();

        CplMyTaskListFragment page2 = CplMyTaskListFragment.newInstance();

        pagerItemList.add(page1);
        pagerItemList.add(page2);

        mAdapter.setFragments(pagerItemList);
        // The limit of 3 is more than the two pages, so both fragments stay alive while switching
        // tabs.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);

        // Defaults to the first tab when the launching intent carries no "tab" extra.
        int index = getIntent().getIntExtra("tab", 0);
        setNeckSelect(index);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_navigate_coupon:
                layout_guide_coupon.setVisibility(View.GONE);
                CouponActivity.launch(CplTaskActivity.this);
                break;
            case R.id.btn_close_guide_coupon:
                layout_guide_coupon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void checkCanSliding() {
    }

    /**
     * With show true, the header GIF is 60 dp wide and shows the reward icon when there is a
     * coupon (tapping it opens the coupon guide), or is hidden when there is none; guide 1 then
     * runs if it was never completed. With show false, the GIF is 44 dp wide and tapping it
     * replays guide 0 without continuing; guide 0 runs automatically with continuation if never
     * completed.
     */
    public void resetGuide(boolean show, boolean haveCoupon) {
        if (show) {
            if (haveCoupon) {
                ViewGroup.LayoutParams params = view_gif_head_right.getLayoutParams();
                params.width = DisplayUtils.getInstance().dpToPx(60);
                view_gif_head_right.setLayoutParams(params);
                view_gif_head_right.setFile(new RawResource(R.raw.pop_cpl_reward_icon));
                view_gif_head_right.setVisibility(View.VISIBLE);
                view_gif_head_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout_guide_coupon.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                view_gif_head_right.setVisibility(View.GONE);
            }
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean guide = preferences.getBoolean("cpl_list_guide1", false);
            if (!guide) {
                showGuide1();
            }
        } else {
            ViewGroup.LayoutParams params = view_gif_head_right.getLayoutParams();
            params.width = DisplayUtils.getInstance().dpToPx(44);
            view_gif_head_right.setLayoutParams(params);
            view_gif_head_right.setFile(new RawResource(R.raw.cpl_list_quan));
            view_gif_head_right.setVisibility(View.VISIBLE);
            view_gif_head_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGuide0(false);
                }
            });
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean guide = preferences.getBoolean("cpl_list_guide0", false);
            if (!guide) {
                showGuide0(true);
            }
        }

    }

    /**
     * With follow_up true, guide 0 first switches page 1 to its super-simple category, and its
     * button leads into guide 1. With follow_up false, the button only closes the overlay. Either
     * way the button marks cpl_list_guide0 as done.
     */
    public void showGuide0(final boolean follow_up) {
        if (follow_up) {
            page1.selectSuperSimpleCategory();
        }
        // The GIF is forced visible because the hole cut in the overlay and the arrow are both
        // measured from its on-screen rect.
        view_gif_head_right.setVisibility(View.VISIBLE);
        // Clears earlier highlights and click regions so a replayed guide does not stack on top of
        // an old one.
        view_high_light.reset();
        view_high_light.addViewRect(view_gif_head_right, true);

        PartTransparentLayout.HighlightItem frameHighlightItem0 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_arrow_rightup), DisplayUtils.getInstance().dpToPx(88), DisplayUtils.getInstance().dpToPx(75));
        frameHighlightItem0.computeRectInWindow(view_gif_head_right, true);
        frameHighlightItem0.positionType = 3;
        frameHighlightItem0.x = DisplayUtils.getInstance().dpToPx(-70);
        frameHighlightItem0.y = DisplayUtils.getInstance().dpToPx(14);
        view_high_light.addHighlightItem(frameHighlightItem0);

        PartTransparentLayout.HighlightItem frameHighlightItem1 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_00), DisplayUtils.getInstance().dpToPx(250), DisplayUtils.getInstance().dpToPx(210));
        // Only the bottom of the rect is set, to the arrow's drawn bottom, so this image is placed
        // 34 dp below the arrow. Each item depends on the previous item's drawn bounds, so they
        // must be added in this order.
        frameHighlightItem1.setRect(new RectF(0, 0, 0, frameHighlightItem0.getDrawBottom()));
        frameHighlightItem1.positionType = 3;
        // The horizontal position is derived from the device's real screen width minus the item's
        // leftOffset, halved; the button item below uses the same formula.
        frameHighlightItem1.x = (DisplayUtils.getInstance().getRealWidth() - frameHighlightItem1.leftOffset) / 2;
        frameHighlightItem1.y = DisplayUtils.getInstance().dpToPx(34);
        view_high_light.addHighlightItem(frameHighlightItem1);

        PartTransparentLayout.HighlightItem frameHighlightItem2 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_know_01), DisplayUtils.getInstance().dpToPx(120), DisplayUtils.getInstance().dpToPx(44));
        frameHighlightItem2.setRect(new RectF(0, 0, 0, frameHighlightItem1.getDrawBottom()));
        frameHighlightItem2.positionType = 3;
        frameHighlightItem2.x = (DisplayUtils.getInstance().getRealWidth() - frameHighlightItem2.leftOffset) / 2;
        frameHighlightItem2.y = DisplayUtils.getInstance().dpToPx(24);
        view_high_light.addHighlightItem(frameHighlightItem2);

        // The click region is exactly the drawn bounds of the button image, so taps elsewhere on
        // the overlay do not advance the guide.
        view_high_light.addClickRegion(new PartTransparentLayout.ClickRegion(frameHighlightItem2.getDrawX(), frameHighlightItem2.getDrawY(), frameHighlightItem2.getDrawRight(), frameHighlightItem2.getDrawBottom(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (follow_up) {
                    showGuide1();
                } else {
                    view_high_light.setVisibility(View.GONE);
                }
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CplTaskActivity.this);
                preferences.edit().putBoolean("cpl_list_guide0", true).apply();
            }
        }));

        view_high_light.setVisibility(View.VISIBLE);
        view_high_light.invalidate();
    }

    /**
     * Needs the first task view from page 1 and returns without drawing when there is none. In
     * that case cpl_list_guide1 stays unset, so the guide is tried again on the next resetGuide.
     */
    public void showGuide1() {
        final View view = page1.getFirstTaskView();
        if (view == null) {
            return;
        }
        view_high_light.reset();
        view_high_light.addViewRect(view, true);

        PartTransparentLayout.HighlightItem frameHighlightItem0 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_cpl_recharge_02), DisplayUtils.getInstance().dpToPx(274), DisplayUtils.getInstance().dpToPx(180));
        frameHighlightItem0.computeRectInWindow(view, true);
        frameHighlightItem0.positionType = 3;
        frameHighlightItem0.y = DisplayUtils.getInstance().dpToPx(10);
        view_high_light.addHighlightItem(frameHighlightItem0);

        PartTransparentLayout.HighlightItem frameHighlightItem1 = new PartTransparentLayout.HighlightItem(BitmapFactory.decodeResource(getResources(), R.mipmap.guide_btn_next_02), DisplayUtils.getInstance().dpToPx(120), DisplayUtils.getInstance().dpToPx(44));
        // The next button uses the full drawn bounds of the description image as its reference
        // rect, offset 145 dp right and 20 dp down.
        frameHighlightItem1.setRect(new RectF(frameHighlightItem0.getDrawX(), frameHighlightItem0.getDrawY(), frameHighlightItem0.getDrawRight(), frameHighlightItem0.getDrawBottom()));
        frameHighlightItem1.positionType = 3;
        frameHighlightItem1.x = DisplayUtils.getInstance().dpToPx(145);
        frameHighlightItem1.y = DisplayUtils.getInstance().dpToPx(20);
        view_high_light.addHighlightItem(frameHighlightItem1);

        view_high_light.addClickRegion(new PartTransparentLayout.ClickRegion(frameHighlightItem1.getDrawX(), frameHighlightItem1.getDrawY(), frameHighlightItem1.getDrawRight(), frameHighlightItem1.getDrawBottom(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view_high_light.setVisibility(View.GONE);
                // The view is tagged with tag1 = true before a tap on it is simulated, so the task
                // item's own click handling runs as if the user had tapped it.
                view.setTag(R.id.tag1, true);
                view.performClick();
                // The flag is written only here, after the button is tapped, so dismissing the
                // overlay with back leaves the guide to show again.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppEnvironmentHolder.getEnvironment().getContext());
                preferences.edit().putBoolean("cpl_list_guide1", true).apply();
            }
        }));

        view_high_light.setVisibility(View.VISIBLE);
        view_high_light.invalidate();
    }

    @Override
    public void onBackPressed() {
        if (view_high_light.getVisibility() == View.VISIBLE) {
            view_high_light.setVisibility(View.GONE);
        } else if (layout_guide_coupon.getVisibility() == View.VISIBLE) {
            layout_guide_coupon.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
