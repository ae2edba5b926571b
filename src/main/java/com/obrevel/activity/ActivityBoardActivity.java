/*
 * Shows a paged list of activity items under a banner header in a pull-to-refresh view, and hands
 * the loading to ListPresenter through the ActivityBoardView callbacks. The presenter calls back
 * to switch between the loading, error and success panels, fill or extend the adapter, rebuild the
 * banner, update pageIndex and end the pull-down or pull-up animation. The first load and the
 * retry button use loadPage(false, 0), pull-down uses loadPage(true, 0), and pull-up asks for the
 * page after pageIndex.
 */
package com.obrevel.activity;

import app.adapter.ActivityBoardAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.customerview.ShopBannerView;
import com.obrevel.model.ActivityBoardBean;
import com.obrevel.model.ShopBannerBean;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;
import com.ff.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

import app.callback.ActivityBoardView;

import app.presenter.ListPresenter;

public class ActivityBoardActivity extends BaseActivity implements View.OnClickListener, ActivityBoardView, PullToRefreshBase.OnRefreshListener {
    public static final int INIT_PAGE_INDEX = 0;

    /**
     * Changed only through setPageIndex, so the presenter decides when a page counts as loaded.
     */
    public int pageIndex = INIT_PAGE_INDEX;
    /**
     * Created with the field so it exists before onCreate sets it on the list.
     */
    public ActivityBoardAdapter adapter = new ActivityBoardAdapter();
    public ListView list_view;
    public MyPullToRefreshView success_lay;
    public View loading_progressBar;
    public View net_err_lay;
    public View fail_btn;
    public LinearLayout headView;
    public ListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_activity);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        loading_progressBar = findViewById(R.id.loading_progressBar);
        net_err_lay = findViewById(R.id.net_err_lay);
        success_lay = (MyPullToRefreshView) findViewById(R.id.activity_board_success_lay);
        success_lay.setScrollLoadEnabled(true);
        success_lay.setOnRefreshListener(this);
        list_view = success_lay.getRefreshableView();
        fail_btn = findViewById(R.id.fail_btn);
        fail_btn.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        headView = new LinearLayout(this);
        headView.setOrientation(LinearLayout.VERTICAL);
        list_view.setVerticalScrollBarEnabled(false);
        // API 21 and later use the getDrawable overload that takes a theme, here null; older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list_view.setDivider(getResources().getDrawable(R.drawable.list_item_divider, null));
        } else {
            list_view.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        }
        // Stops a divider from being drawn under the banner header.
        list_view.setHeaderDividersEnabled(false);
        // headView is a vertical container that initBanner clears and refills on each call.
        list_view.addHeaderView(headView);
        list_view.setAdapter(adapter);
        presenter = new ListPresenter(this);
        // Starts at page 0.
        presenter.loadPage(false, 0);
    }

    @Override
    public void showLoadingLayout() {
        loading_progressBar.setVisibility(View.VISIBLE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.VISIBLE);
        success_lay.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loading_progressBar.setVisibility(View.GONE);
        net_err_lay.setVisibility(View.GONE);
        success_lay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts at page 0 and differs from the first load only by passing
        // true.
        presenter.loadPage(true, 0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // For example, with pageIndex 0 this asks for page 1.
        presenter.loadMore(pageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //	网络不可用
            case R.id.fail_btn:
                presenter.loadPage(false, 0);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Only calls the superclass; the presenter is not told about the destroy here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Stops the header animation, resets load-more state and stamps the update time, in that
     * order.
     */
    @Override
    public void onPullDownRefreshComplete() {
        success_lay.onPullDownRefreshComplete();
        success_lay.resetLoadMoreState();
        LoadingLayout.setLastUpdateTime(success_lay);
    }

    @Override
    public void onPullUpRefreshComplete(boolean hasMoreList) {
        success_lay.onPullUpRefreshComplete();
        success_lay.setHasMoreData(hasMoreList);
        LoadingLayout.setLastUpdateTime(success_lay);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public boolean addList(List<ActivityBoardBean> data) {
        return adapter.addItems(data);
    }

    @Override
    public void initList(List<ActivityBoardBean> data) {
        adapter.setItems(data);
    }

    /**
     * Clears the header first, so repeated calls replace the banner rather than stacking another
     * one.
     */
    @Override
    public void initBanner(List<ShopBannerBean> list) {
        headView.removeAllViews();
        ArrayList<ShopBannerBean> result = new ArrayList<ShopBannerBean>();
        // A null or empty list becomes an empty ArrayList, so the banner view never gets null.
        if (list != null && list.size() > 0) {
            result.addAll(list);
        }
        headView.addView(new ShopBannerView(this, result, 380));
    }
}
