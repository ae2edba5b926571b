/*
 * Ranking screen with a swipeable tab pager. onCreate builds the tab strip from a string array,
 * attaches a pager adapter over the inherited pagerItemList, and asks IncomeSummaryPresenter to
 * load the summary. The weekly, monthly and total callbacks each insert a RankFragment at a fixed
 * index and notify the adapter. The three show*Layout methods switch between the loading, error
 * and content views so that exactly one of them is visible.
 */
package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;
import com.obrevel.fragment.RankFragment;
import com.obrevel.model.RankBean;

import java.util.ArrayList;

import app.callback.RankView;
import app.presenter.IncomeSummaryPresenter;

public class RankActivity extends MainTabBaseFragmentActivity implements RankView {
    public IncomeSummaryPresenter presenter;
    public View loading_progressBar;
    public View net_err_lay;
    public View success_lay;
    public MyPersistentFragmentPagerAdapter mAdapter;

    @Override
    public boolean isFirst() {
        // Returning false is this screen's answer to the base class's isFirst query.
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                // The retry button on the error layout reloads the whole summary through the
                // presenter.
                presenter.loadSummary();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // The translucent status flag lets the window draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = findViewById(R.id.success_lay);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.fail_btn).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        String tabTextArray[] = getResources().getStringArray(R.array.rank_activity_radiogbutton_text);
        initNeckView(tabTextArray);

        mAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());
        mAdapter.setFragments(pagerItemList);
        // A limit of 3 keeps the neighbouring rank pages alive, so swiping does not rebuild them.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        presenter = new IncomeSummaryPresenter(this);
        presenter.loadSummary();
    }

    @Override
    public void setMonthlyData(ArrayList<RankBean> myRanks, RankBean me) {
        // List.add(index, …) throws IndexOutOfBoundsException when the index exceeds the current
        // size. The monthly page at index 1 needs at least one item already in pagerItemList, and
        // the total page at index 2 needs at least two.
        pagerItemList.add(1, RankFragment.newInstance(myRanks, me));
        mAdapter.notifyDataSetChanged();
        // Only the monthly callback selects a tab, so tab 1 ends up selected when the monthly data
        // arrives.
        setNeckSelect(1);
    }


    @Override
    public void setTotallyData(ArrayList<RankBean> myRanks, RankBean me) {
        pagerItemList.add(2, RankFragment.newInstance(myRanks, me));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setWeeklyData(ArrayList<RankBean> myRanks, RankBean me) {
        // The weekly page is inserted at the front and shifts any existing pages one place to the
        // right.
        pagerItemList.add(0, RankFragment.newInstance(myRanks, me));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void checkCanSliding() {

    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

}
