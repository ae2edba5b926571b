/*
 * A goods list for one category, given as the Serializable extra "gcb" that ShopActivity puts
 * there. It uses the same loading, error and content switching, the same pull-to-refresh paging
 * and the same ShopView callbacks as ShopActivity. The difference is that every presenter call
 * also passes the category. The header title shows the category's cata_name, and a white spacer
 * view replaces the banner header.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.adapter.ShopGoodsAdapter;
import com.obrevel.presenter.ShopGoodCategoryPresenter;
import com.obrevel.view.ShopView;
import com.obrevel.model.GoodsCategoryBean;
import com.obrevel.model.ShopGoodsBean;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;

import java.util.List;

public class ShopGoodCategoryListActivity extends BaseActivity implements View.OnClickListener, ShopView, PullToRefreshBase.OnRefreshListener {

    View loadingView;
    View errorView;
    View failBtn;
    View headLeftBtn;
    MyPullToRefreshView refreshView;
    ListView listView;
    View headerSpacing;



    ShopGoodCategoryPresenter presenter;
    ShopGoodsAdapter goodsAdapter = new ShopGoodsAdapter();
    GoodsCategoryBean category;
    /**
     * Holds the last page reported by the presenter; load-more requests pageIndex + 1.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_shop);

        loadingView = findViewById(R.id.loading_progressBar);
        headLeftBtn = findViewById(R.id.maintab_activity_head_left_btn);
        headLeftBtn.setVisibility(View.VISIBLE);
        errorView = findViewById(R.id.net_err_lay);
        refreshView = (MyPullToRefreshView) findViewById(R.id.shop_success_lay);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setHeaderDividersEnabled(false);
        headerSpacing = View.inflate(this,R.layout.pure_white_spacing_layout,null);
        // The spacer header is added before setAdapter is called further down, as ListView
        // requires on older Android versions.
        listView.addHeaderView(headerSpacing);
        listView.setHeaderDividersEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        // The themed getDrawable overload is available only from API 21.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider, null));
        } else {
            listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        }
        failBtn = findViewById(R.id.fail_btn);
        failBtn.setOnClickListener(this);
        headLeftBtn.setOnClickListener(this);
        listView.setAdapter(goodsAdapter);

        category = (GoodsCategoryBean) this.getIntent().getSerializableExtra("gcb");
        ((TextView)findViewById(R.id.maintab_activity_head_middle)).setText(category.cata_name);
        presenter = new ShopGoodCategoryPresenter(this);
        // The first load starts here only when both the category and its cata_id are non-null;
        // otherwise nothing is requested.
        if(category != null && category.cata_id != null)
            presenter.loadGoods(false, category, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fail_btn:
                // Retry switches to the loading view at once, then reloads page 0 as a non-refresh
                // load.
                showLoading();
                presenter.loadGoods(false, category, 0);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        refreshView.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void addGoods(List<ShopGoodsBean> list) {
        goodsAdapter.setGoods(list);
    }

    @Override
    public boolean appendGoods(List<ShopGoodsBean> list) {
        return goodsAdapter.appendGoods(list);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void finishRefresh() {
        refreshView.onPullDownRefreshComplete();
        // Resets the load-more state too, so paging resumes after a pull-down even if the end of
        // the list was reached earlier.
        refreshView.resetLoadMoreState();
        LoadingLayout.setLastUpdateTime(refreshView);

    }

    @Override
    public void finishLoadMore(boolean hasAnyMore) {
        refreshView.onPullUpRefreshComplete();
        // The more-data state follows the hasAnyMore value the presenter reports.
        refreshView.setHasMoreData(hasAnyMore);
        LoadingLayout.setLastUpdateTime(refreshView);
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
        presenter.loadGoods(true, category, 0);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        // The category goes with each page request, so a load-more continues the same category's
        // list.
        presenter.loadMore(category, pageIndex + 1);
    }
}
