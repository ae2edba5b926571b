/*
 * Shows the WeChat mini-program tasks in two pager tabs under a neck bar. onCreate builds the
 * pager from two MiniProgramMyTaskListFragment instances, registers this activity as the page
 * listener, selects the first tab and starts a single MiniProgramLoader load. selectFirstTab is
 * the public way to switch back to tab 0.
 */
package com.obrevel.mini_program;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.MainTabBaseFragmentActivity;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;

import app.miniprogram.MiniProgramLoader;
import app.util2.StringUtils;

/**
 * The WeChat mini-program tasks, in two tabs of the task list; an empty second tab leads back to
 * the first. The list loads once for both.
 */
public class MiniProgramActivity extends MainTabBaseFragmentActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MiniProgramActivity.class));
    }

    public void selectFirstTab() {
        setNeckSelect(0);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the back button also closes this screen.
        super.onClick(v);
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mini_program);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        // mPager is set before the neck bar and the first selection, because both belong to this
        // pager.
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initNeckView(getResources().getStringArray(R.array.mini_program_activity_radiogbutton_text));
        MyPersistentFragmentPagerAdapter pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        // The two tabs use two separate instances of the same fragment class, in pager order.
        pagerItemList.add(MiniProgramMyTaskListFragment.newInstance());
        pagerItemList.add(MiniProgramMyTaskListFragment.newInstance());
        pagerAdapter.setFragments(pagerItemList);
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(this);
        setNeckSelect(0);
        // The load is started once here, with an empty argument, instead of once per tab fragment.
        MiniProgramLoader.getInstance().load("");
    }
}
