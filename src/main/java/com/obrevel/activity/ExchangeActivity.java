/*
 * Hosts two ExchangeListFragment pages, created with "1" and "2", in a ViewPager whose tab labels
 * come from a string-array resource. viewPager, fragments, initTabs and selectTab come from
 * MainTabBaseFragmentActivity. The fragment list must be filled before setFragments, and the
 * adapter must be set before selectTab picks the starting page from the "tab" extra, which
 * defaults to 0.
 */
package com.obrevel.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.fragment.ExchangeListFragment;

public class ExchangeActivity extends MainTabBaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_manage);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initTabs(getResources().getStringArray(R.array.exchangemanage_activity_radiogbutton_text));
        this.tabAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        ExchangeListFragment exchangeFragment = ExchangeListFragment.newInstance("1");
        ExchangeListFragment scoreFragment = ExchangeListFragment.newInstance("2");
        fragments.add(exchangeFragment);
        fragments.add(scoreFragment);
        this.tabAdapter.setFragments(fragments);
        viewPager.setAdapter(this.tabAdapter);
        viewPager.setOnPageChangeListener(this);
        // A limit of 3 is more than the two pages, so both pages stay alive when the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        selectTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    public void onPageReady() {

    }
    MyPersistentFragmentPagerAdapter tabAdapter;

    @Override
    public void onClick(View v) {
        // The base class sees each click first; only the back button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
