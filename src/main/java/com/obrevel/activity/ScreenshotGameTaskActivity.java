/*
 * Hosts two screenshot lists, a task list and the user's own tasks, in a tab pager under the
 * shared header. The screen starts on the tab given by the "tab" extra. The header's right button
 * opens a rules dialog, and the left button finishes the activity.
 */
package com.obrevel.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.fragment.ScreenshotMyTaskListFragment;
import com.obrevel.fragment.ScreenshotTaskListFragment;

/**
 * 截图任务和截图游戏
 */
public class ScreenshotGameTaskActivity extends MainTabBaseFragmentActivity implements View.OnClickListener {

    MyPersistentFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_game_task);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initRadioButtons(getResources().getStringArray(R.array.screenshot_game_task_activity_radiogbutton_text));
        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        ScreenshotTaskListFragment taskFragment = ScreenshotTaskListFragment.newInstance();
        ScreenshotMyTaskListFragment gameFragment = ScreenshotMyTaskListFragment.newInstance();
        this.fragments.add(taskFragment);
        this.fragments.add(gameFragment);
        //添加tab切换数据
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        //给viewPager设置切换监听器
        viewPager.addOnPageChangeListener(this);
        // A limit of 3 exceeds the two pages, so both fragments stay alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        //默认选中第一个
        int tab = getIntent().getIntExtra("tab", 0);
        selectTab(tab);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                // Each tap inflates and shows a new dialog, whose exit button only dismisses it.
                View contentView = View.inflate(this, R.layout.screenshot_game_task_activity_rules_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                contentView.findViewById(R.id.exit).setOnClickListener(view -> {
                    dialog.dismiss();
                });
                dialog.show();
                // The content is set after show() because AlertDialog installs its own layout when
                // first shown.
                dialog.setContentView(contentView);
                break;
        }

    }

	@Override
	public void refresh() {

	}
}
