/*
 * Hosts the screenshot-task screen: a ViewPager with two fragment pages, a task list and the
 * user's own tasks, under a tab header from MainTabBaseFragmentActivity. It also holds a countdown
 * view and a part-transparent guide overlay. onCreate builds the pager and registers the countdown
 * view with CountdownManager, and onDestroy detaches it and stops the countdown, so the two must
 * stay matched. The overlay is filled on demand by showScreenshotTaskGuideStep2, which highlights
 * a view inside the first page; the back key or a tap in the highlighted region closes it.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.fragment.ScreenshotMyTaskListFragment;
import com.obrevel.fragment.ScreenshotTaskListFragment;
import com.obrevel.gold_tree.CountdownManager;
import com.obrevel.gold_tree.CountdownTaskUI;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import dialog.finish.FinishDialogHelper;

/**
 * 截图赚页面
 * 
 */
public class ScreenshotTaskActivity extends MainTabBaseFragmentActivity {
	/**
	 * Plain intent with no extras, so onCreate falls back to tab 0; a caller wanting another tab
	 * adds a "tab" int extra.
	 */
	public static Intent getLaunchIntent(Context c) {
		return new Intent(c, ScreenshotTaskActivity.class);
	}

	public static void launch(Context c) {
		c.startActivity(getLaunchIntent(c));
	}
	public MyPersistentFragmentPagerAdapter mAdapter;
	public PartTransparentLayout partTransparentView;
	public CountdownTaskUI countdown_task_ui;
	/**
	 * Kept as a field because showScreenshotTaskGuideStep2 needs its highlight view.
	 */
	public ScreenshotTaskListFragment page1;

	@Override
	public void onBackPressed() {
		// While the guide overlay is showing, back only hides it and leaves the activity open.
		if (partTransparentView.getVisibility() == View.VISIBLE) {
			partTransparentView.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.maintab_activity_head_left_btn:
			// 返回
			if (FinishDialogHelper.shouldShowDialog()) {
				FinishDialogHelper.showDialog(this);
			} else {
				finish();
			}
			break;
			case R.id.btn_head_layout_right:
				final View rulesView = View.inflate(this, R.layout.screenshot_task_activity_rules_dialog, null);
				final AlertDialog ad = new AlertDialog.Builder(this).create();
				View closeBtn = rulesView.findViewById(R.id.exit);
				closeBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
				// setContentView comes after show() because AlertDialog installs its own layout
				// when it is first shown, which would replace content set earlier.
				ad.show();
				ad.setContentView(rulesView);
				break;
		}
	}

	@Override
	public void checkCanSliding() {
		
	}
	
	@Override
	public boolean isFirst() {
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenshot_task);
		StringUtils.setStatusBarColor(this, R.color.pure_white);
		StringUtils.setStatusBarLightMode(this, true);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
		partTransparentView = (PartTransparentLayout) findViewById(R.id.layout_part_transparent);
		countdown_task_ui = (CountdownTaskUI) findViewById(R.id.countdown_task_ui);
		mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
		initNeckView(getResources().getStringArray(R.array.screenshot_task_activity_radiogbutton_text));
		mAdapter = new MyPersistentFragmentPagerAdapter(this.getSupportFragmentManager());
		page1 = ScreenshotTaskListFragment.newInstance(); // 截图任务列表
		ScreenshotMyTaskListFragment page2 = ScreenshotMyTaskListFragment.newInstance(); // 我的任务列表
		pagerItemList.add(page1);
		pagerItemList.add(page2);
		mAdapter.setFragments(pagerItemList);
		// With only two pages, a limit of 3 keeps both fragments alive while switching tabs.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		// "tab" picks the first selected page: 0 is the task list and 1 is my tasks, in the order
		// they were added above.
		int tab = getIntent().getIntExtra("tab", 0);// 默认为0
		setNeckSelect(tab);

		CountdownManager.attachUi(countdown_task_ui);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Besides detaching this view, the countdown itself is stopped when the screen is
		// destroyed.
		CountdownManager.detachUi(countdown_task_ui);
		CountdownManager.stopCountdown();
	}
	/**
	 * 展示step 2引导
	 */
	public void showScreenshotTaskGuideStep2() {
		// Resetting first keeps highlights and click regions from an earlier call from piling up.
		// If page1 has no highlight view yet, the method returns with the overlay cleared but its
		// visibility unchanged.
		partTransparentView.reset();
		final android.view.View step2HighLightView = page1.getStep1HighLightView();
		int[] a = new int[2];
		if (step2HighLightView == null) {
			return;
		}
		step2HighLightView.getLocationInWindow(a);
		// getLocationInWindow counts from the window top, including the status bar. Subtracting
		// the bar's height gives coordinates that start below it, e.g. window y 300 with a 60px
		// bar gives a top of 240.
		a[1] = a[1] - StringUtils.getStatusBarHeight();
		RectF rctf2 = new RectF(a[0], a[1], a[0] + step2HighLightView.getWidth(), a[1] + step2HighLightView.getHeight());
		partTransparentView.addPaddedRect(rctf2);
		PartTransparentLayout.HighlightItem step2Item = new PartTransparentLayout.HighlightItem(
				BitmapFactory.decodeResource(getResources(), R.mipmap.guide_screen_2), DisplayUtils.getInstance().dpToPx(170), DisplayUtils.getInstance().dpToPx(104));
		partTransparentView.addHighlightItem(step2Item);
		// The item's rect spans from the top of the screen down to the bottom of the highlighted
		// view; PartTransparentLayout decides how positionType 3 uses it.
		step2Item.setRect(new RectF(0, 0, 0, a[1] + step2HighLightView.getHeight()));
		step2Item.positionType = 3;
		// Centers the 170dp-wide guide image across the real screen width: with a 1080px width and
		// 170dp at 510px, x is 285.
		step2Item.x = (DisplayUtils.getInstance().getRealWidth() - DisplayUtils.getInstance().dpToPx(170)) / 2;
		step2Item.y = DisplayUtils.getInstance().dpToPx(10);
		partTransparentView.addClickRegion(new PartTransparentLayout.ClickRegion(rctf2.left, rctf2.top, rctf2.right, rctf2.bottom,
				new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// The overlay is hidden before the tap is forwarded, so the highlighted view's own
				// click handler runs with the guide already gone.
				partTransparentView.setVisibility(android.view.View.GONE);
				step2HighLightView.performClick();
			}
		}));
		partTransparentView.setVisibility(android.view.View.VISIBLE);
		partTransparentView.invalidate();
	}
}
