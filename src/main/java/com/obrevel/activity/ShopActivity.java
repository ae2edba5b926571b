/*
 * The shop's front page: a pull-to-refresh goods list topped by a header that holds a
 * WeChat-exchange banner and a one-pixel line. A ShopPresenter loads pages and switches the screen
 * among loading, error and content. It pushes goods through addGoods, which replaces the list, or
 * appendGoods, which adds to it, and reports the page it loaded through setPageIndex. A pull-down
 * reloads page 0 with the refresh flag true; load-more asks for pageIndex + 1. The retry button
 * and the first load use page 0 with the flag false.
 */
package com.obrevel.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ff.common.activity.BaseActivity;
import com.obrevel.R;
import com.obrevel.adapter.ShopGoodsAdapter;
import com.obrevel.customerview.AutoAdjustHeightImageView_full_width;
import com.obrevel.presenter.ShopPresenter;
import com.obrevel.view.ShopView;
import com.obrevel.model.GoodsCategoryBean;
import com.obrevel.model.ShopGoodsBean;
import com.ff.common.model.UserInfo;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;
import app.util2.DisplayUtils;

import java.util.List;

public class ShopActivity extends BaseActivity implements View.OnClickListener, ShopView, PullToRefreshBase.OnRefreshListener {

    View loadingView;
    View errorView;
    View failBtn;
    MyPullToRefreshView refreshView;
    ListView listView;
    LinearLayout headerLayout;



    ShopPresenter presenter;
    /**
     * The adapter is built when the field is initialised, so it exists before onCreate attaches
     * it.
     */
    ShopGoodsAdapter goodsAdapter = new ShopGoodsAdapter();
    /**
     * Holds the last page the presenter reported. For example, after setPageIndex(2), the next
     * load-more requests page 3.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        loadingView = findViewById(R.id.loading_progressBar);
        errorView = findViewById(R.id.net_err_lay);
        refreshView = (MyPullToRefreshView) findViewById(R.id.shop_success_lay);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        failBtn = findViewById(R.id.fail_btn);
        failBtn.setOnClickListener(this);
        findViewById(R.id.exchange_record_lay).setOnClickListener(this);

        headerLayout = new LinearLayout(this);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundResource(R.color.pale_white);


        AutoAdjustHeightImageView_full_width weChatExchangeBtn = new AutoAdjustHeightImageView_full_width(this, null);
        // The banner is built in code and given a resource id, so onClick can route it through the
        // btn_wx_exchange case.
        weChatExchangeBtn.setId(R.id.btn_wx_exchange);
        weChatExchangeBtn.setOnClickListener(this);
        weChatExchangeBtn.setImageResource(R.mipmap.wecaht_exchange_list_banner);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 15 dp bottom margin is converted to pixels for the layout params.
        lp.bottomMargin = DisplayUtils.getInstance().dpToPx(15);
        headerLayout.addView(weChatExchangeBtn, lp);

        View line = new View(this);
        line.setBackgroundResource(R.mipmap.public_line_middle);
        // The line fills the full width at 1 pixel high.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        headerLayout.addView(line);
        listView = refreshView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);
        // getDrawable with a theme argument exists only from API 21; older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider, null));
        } else {
            listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        }
        // The header is added before setAdapter; on older Android versions, adding a header after
        // the adapter is set throws an exception.
        listView.addHeaderView(headerLayout);
        listView.setAdapter(goodsAdapter);
        listView.setHeaderDividersEnabled(false);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setSelector(android.R.color.transparent);

        presenter = new ShopPresenter(this);
        // The first load is not a refresh and starts at page 0.
        presenter.loadGoods(false, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_record_lay:
                startActivity(new Intent(ShopActivity.this, ExchangeActivity.class));
                break;
            case R.id.fail_btn:
                presenter.loadGoods(false, 0);
                break;
            case R.id.goods_category_item_lay:
                // Views with this id must carry a CategoryTag as their tag. Its category goes to
                // ShopGoodCategoryListActivity under "gcb", which reads it back with
                // getSerializableExtra.
                CategoryTag tag = (CategoryTag) view.getTag();
                Intent intent = new Intent(view.getContext(), ShopGoodCategoryListActivity.class);
                intent.putExtra("gcb", tag.category);
                view.getContext().startActivity(intent);
                break;
            case R.id.btn_wx_exchange:
                // Users with a bound WeChat official account go straight to the transfer screen;
                // all others go to the binding screen.
                if(UserInfo.getUserInfo().hasBindWXOfficialAccounts())
                {
                    this.startActivity(new Intent(ShopActivity.this, TransferOutToWXActivity.class));
                }
                else
                {
                    this.startActivity(new Intent(ShopActivity.this, BindWXOfficialAccountsActivity.class));
                }
                break;
        }
    }

    /**
     * The tag object that ties a category row to its GoodsCategoryBean for the click handler
     * above.
     */
    public static class CategoryTag {
        GoodsCategoryBean category;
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
        // Returns whatever the adapter's appendGoods reports.
        return goodsAdapter.appendGoods(list);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void finishRefresh() {
        // Ending a pull-down also resets the load-more state, so load-more works again after a
        // previous "no more data".
        refreshView.onPullDownRefreshComplete();
        refreshView.resetLoadMoreState();
        LoadingLayout.setLastUpdateTime(refreshView);
    }

    @Override
    public void finishLoadMore(boolean hasAnyMore) {
        refreshView.onPullUpRefreshComplete();
        // The presenter's hasAnyMore value is passed to the list's more-data state.
        refreshView.setHasMoreData(hasAnyMore);
        LoadingLayout.setLastUpdateTime(refreshView);
    }

    @Override
    public void onPullDownRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads page 0 with the refresh flag true.
        presenter.loadGoods(true, 0);
    }

    @Override
    public void onLoadMore(PullToRefreshBase refreshView) {
        presenter.loadMore(pageIndex + 1);
    }
}
