/*
 * Hosts a two-tab pager, with the task list fragment first and the my-tasks fragment second, using
 * the pager and fragment list inherited from MainTabBaseFragmentActivity. The intent's int extra
 * "tab" picks the starting tab and defaults to 0. The countdown UI is attached to CountdownManager
 * in onCreate, then detached and the countdown stopped in onDestroy. Back first hides the
 * part-transparent overlay if it is showing.
 */
package com.obrevel.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.MainTabBaseFragmentActivity;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.customerview.PartTransparentLayout;
import com.obrevel.gold_tree.CountdownManager;
import com.obrevel.gold_tree.CountdownTaskUI;

import app.util2.StringUtils;

/**
 * 赏金猎人
 */
public class WantedTaskListActivity extends MainTabBaseFragmentActivity {

    public PartTransparentLayout partLayout;
    public CountdownTaskUI countdownUi;

    /**
     * Returns a plain intent; callers can add an int extra "tab" to open a tab other than the
     * first.
     */
    public static Intent getLaunchIntent(Context context){
        return new Intent(context, WantedTaskListActivity.class);
    }

    public static void launch(Context context) {
        Intent intent = getLaunchIntent(context);
        context.startActivity(intent);
    }
    public MyPersistentFragmentPagerAdapter pagerAdapter;
    public WantedTaskListFragment taskFragment;
    @Override
    public void onBackPressed() {
        // A visible overlay takes one back press to close; only when it is hidden does back leave
        // the screen.
        if(partLayout.getVisibility() == View.VISIBLE){
            partLayout.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id){
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.btn_head_layout_right:
                WantedTaskManageActivity.launch(this);
                break;
        }

    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public void checkCanSliding() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_task_list);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setLightStatusBar(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.btn_head_layout_right).setOnClickListener(this);

        partLayout = findViewById(R.id.layout_part_transparent);
        countdownUi = findViewById(R.id.countdown_task_ui);
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        // Label order in the array must match the fragment order added below: 0 is the task list
        // and 1 is my tasks.
        initNeckView(getResources().getStringArray(R.array.wanted_task_activity_radiogbutton_text));
        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        taskFragment = WantedTaskListFragment.newInstance();
        WantedMyTaskListFragment myTaskFragment = WantedMyTaskListFragment.newInstance();
        pagerItemList.add(taskFragment);
        pagerItemList.add(myTaskFragment);
        pagerAdapter.setFragments(pagerItemList);
        // A limit of 3 exceeds the two pages, so both fragments stay alive when switching tabs.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(pagerAdapter);
        mPager.setOnPageChangeListener(this);
        int tab = getIntent().getIntExtra("tab", 0);
        setNeckSelect(tab);
        // Paired with detachUi in onDestroy.
        CountdownManager.attachUi(countdownUi);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CountdownManager.detachUi(countdownUi);
        // The countdown is stopped as well as detached when this screen is destroyed.
        CountdownManager.stopCountdown();
    }
}
