/*
 * Shows a one-tab pager that holds a single InvestmentFragment under the shared tab header.
 * onCreate fills the inherited fragments list and hands it to a MyPersistentFragmentPagerAdapter.
 * It then attaches that adapter to the inherited viewPager, registers this activity as the page
 * listener and selects tab 0. The header back button closes the screen.
 */
package com.obrevel.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.fragment.InvestmentFragment;

/**
 * 投资宝任务
 */
public class InvestmentTaskActivity extends MainTabBaseFragmentActivity implements View.OnClickListener {

    MyPersistentFragmentPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_task);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initRadioButtons(getResources().getStringArray(R.array.investment_task_activity_radiogbutton_text));
        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        InvestmentFragment investmentFragment = InvestmentFragment.newInstance();
        this.fragments.add(investmentFragment);
        //添加tab切换数据
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        //给viewPager设置切换监听器
        viewPager.addOnPageChangeListener(this);
        //默认选中第一个
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class's click handler runs first; this class handles only the header back
        // button.
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }

    }

	@Override
	public void refresh() {

	}
}
