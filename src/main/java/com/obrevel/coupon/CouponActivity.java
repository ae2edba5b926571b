/*
 * Shows coupons in a two-page ViewPager, one page for available coupons and one for unavailable
 * ones, plus a loading view, an error view and a content view, only one of which is shown at a
 * time. onCreate builds the tab header, the pager and its adapter, then passes itself to a
 * CouponPresenter as the StateLayoutView and starts loading. showCoupons rebuilds the pager's
 * fragments from a CouponModelBean, and the fail button starts the load again.
 */
package com.obrevel.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.R;
import com.obrevel.activity.MainTabBaseFragmentActivity;
import com.obrevel.adapter.MyPersistentFragmentPagerAdapter;

import coupon.CouponPresenter;
import app.shortcut.StateLayoutView;
import app.util2.StringUtils;

public class CouponActivity extends MainTabBaseFragmentActivity implements StateLayoutView {
    public MyPersistentFragmentPagerAdapter pagerAdapter;

    public CouponPresenter presenter;
    public View loadingView;
    public View errorLayout;
    public View successLayout;
    public View failButton;

    public static Intent getLaunchIntent(Context context) {
        return new Intent(context, CouponActivity.class);
    }

    public static void launch(Context context) {
        context.startActivity(getLaunchIntent(context));
    }

    @Override
    public boolean isFirst() {
        return false;
    }

    @Override
    public void checkCanSliding() {

    }

    public void showCoupons(CouponModelBean couponModelBean) {
        // Clearing first means a repeated call, such as after a retry, leaves exactly two pages
        // rather than four.
        pagerItemList.clear();
        CouponListFragment1 fragment1 = CouponListFragment1.newInstance(couponModelBean.available_list);
        CouponListFragment2 fragment2 = CouponListFragment2.newInstance(couponModelBean.unavailable_list);
        // Page order is fixed: the available list comes first, then the unavailable list.
        pagerItemList.add(fragment1);
        pagerItemList.add(fragment2);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;

            case R.id.fail_btn:
                // Retry after an error reuses the same presenter and loads again.
                presenter.loadCoupons();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        mPager = (ViewPager) findViewById(R.id.tab_activity_viewpager);
        initNeckView(getResources().getStringArray(R.array.coupon_activity_radiogbutton_text));
        // The first tab starts selected.
        setNeckSelect(0);

        pagerAdapter = new MyPersistentFragmentPagerAdapter(getSupportFragmentManager());

        loadingView = findViewById(R.id.loading_progressBar);
        errorLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);

        // The pager gets its adapter before any coupons exist and shows the two lists once
        // showCoupons fills pagerItemList.
        pagerAdapter.setFragments(pagerItemList);
        mPager.setAdapter(pagerAdapter);
        mPager.addOnPageChangeListener(this);

        // Loading starts last, after every view field used by showCoupons and the three
        // show*Layout methods has been assigned.
        presenter =new CouponPresenter(this);
        presenter.loadCoupons();
    }

    /**
     * Each of the three state methods makes exactly one of the loading, error and success views
     * visible and hides the other two.
     */
    @Override
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }
}
