/*
 * Hosts two task fragments in a ViewPager, with base-class neck buttons labelled from a string
 * array, and opens on the first page. The first fragment can ask the activity to switch to the
 * second page when that page's task list is not empty. The head back button either shows
 * FinishDialogHelper's dialog or finishes, depending on shouldShowDialog.
 */
package com.obrevel.ongoing_task;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.MainTabBaseFragmentActivity;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;

import app.util2.StringUtils;

import dialog.finish.FinishDialogHelper;

public class DravoZaActivity extends MainTabBaseFragmentActivity {
    public DravoZaFragment1 fragment1;
    public DravoZaFragment2 fragment2;
    public MyPersistentFragmentPagerAdapter pagerAdapter;

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public void checkCanSliding() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                if (FinishDialogHelper.shouldShowDialog()) {
                    FinishDialogHelper.showDialog(this);
                } else {
                    finish();
                }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ongoing_task);
        StringUtils.setStatusBarColor(this, R.color.public_orange);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initNeckView(getResources().getStringArray(R.array.ongoing_task_activity_radiogbutton_text));
        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        fragment1 = DravoZaFragment1.newInstance();
        fragment2 = DravoZaFragment2.newInstance();
        // Insertion order fixes the page indices: fragment1 is page 0 and fragment2 is page 1,
        // which selectTabWhenTasksExist relies on.
        pagerItemList.add(fragment1);
        pagerItemList.add(fragment2);
        pagerAdapter.setFragments(pagerItemList);

        mPager.setAdapter(pagerAdapter);
        // The activity is itself the page-change listener, through its base class.
        mPager.addOnPageChangeListener(this);
        setNeckSelect(0);
    }

    /**
     * 第二个标签页有进行中的任务时切换到该页
     */
    public void selectTabWhenTasksExist() {
        // The chain from fragment2 to taskListModel can be null before the second fragment has
        // loaded. Any exception is swallowed and the current page stays selected.
        try {
            if (!fragment2.presenter.repository.taskListModel.noDravoZa()) {
                setNeckSelect(1);
            }

        } catch (Exception e) {

        }

    }

}
