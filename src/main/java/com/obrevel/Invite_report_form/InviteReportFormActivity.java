/*
 * Shows a paged list of invite report rows in a pull-to-refresh list, with loading, error and
 * success panels that are shown one at a time. The presenter gets this activity and does the first
 * load; pull-down and pull-up call presenter.getReports on the app executor, then post the result
 * back to the main handler, because views may only be touched there. Each result is a Map with an
 * "ISSUCCESS" marker and the rows under "OBJECT". pageIndex is the shared state: pull-down resets
 * it to 0 and each appended page advances it.
 */
package com.obrevel.Invite_report_form;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;
import com.ff.common.activity.BaseActivity;

import java.util.List;
import java.util.Map;

import app.util2.DisplayUtils;
import app.util2.StringUtils;

import invite.report.InviteReportAdapter;
import invite.report.InviteReportPresenter;

public class InviteReportFormActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    private static final int INIT_PAGE_INDEX = 0;
    /**
     * Holds the last page loaded. Pull-up requests pageIndex + 1.
     */
    public int pageIndex = INIT_PAGE_INDEX;
    public View loadingProgressBar;
    public View netErrLayout;
    public View successLayout;
    public MyPullToRefreshView pullToRefreshView;
    public View emptyView;
    public InviteReportAdapter adapter;
    public InviteReportPresenter presenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
        setContentView(R.layout.activity_invite_report_form);

        loadingProgressBar = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        successLayout = findViewById(R.id.success_lay);

        emptyView = findViewById(R.id.empty_view);

        pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.mPullListView);
        pullToRefreshView.setScrollLoadEnabled(false);
        pullToRefreshView.setOnRefreshListener(this);
        ListView listView = pullToRefreshView.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        listView.setDividerHeight(DisplayUtils.getInstance().dpToPx(1.0F));
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);

        adapter = new InviteReportAdapter();
        listView.setAdapter(adapter);

        // The presenter gets this activity so it can call the show* methods and setData as the
        // first page (index 0) arrives.
        presenter = new InviteReportPresenter(this);
        presenter.loadReports(INIT_PAGE_INDEX);
    }


    /**
     * Each show* method makes exactly one of the three panels visible and hides the other two.
     */
    public void showLoadingLayout() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
    }

    public void showErrorLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingProgressBar.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // getReports runs off the main thread; only the posted Runnable touches views.
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Map result = presenter.getReports(INIT_PAGE_INDEX);
                MyApp.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The refresh indicator is stopped and the load-more state reset even when
                        // the request failed.
                        pullToRefreshView.onPullDownRefreshComplete();
                        pullToRefreshView.resetLoadMoreState();
                        LoadingLayout.setLastUpdateTime(pullToRefreshView);
                        // Rows are replaced only when "ISSUCCESS" is present; on failure the old
                        // rows stay on screen.
                        if (result.get("ISSUCCESS") != null) {
                            setData((List<InviteReportFormItemBean>) result.get("OBJECT"));
                            // Resetting here makes the next pull-up ask for page 1 again.
                            pageIndex = INIT_PAGE_INDEX;
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // For example, with pageIndex 2 this requests page 3.
                final Map result = presenter.getReports(pageIndex + 1);
                MyApp.mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        boolean hasMoreData = true;
                        if (result.get("ISSUCCESS") != null) {
                            try {
                                List<InviteReportFormItemBean> data = (List<InviteReportFormItemBean>) result.get("OBJECT");
                                if (data != null) {
                                    // pageIndex advances only when the adapter accepts the rows,
                                    // so a rejected page is requested again on the next pull-up.
                                    if (adapter.addItems(data)) {
                                        pageIndex++;
                                    }
                                    // An empty page ends paging. A null page, a failure or a cast
                                    // error leaves hasMoreData true, so pull-up stays available.
                                    if (data.isEmpty()) {
                                        hasMoreData = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Completion runs on every path, so the footer never stays in its loading
                        // state.
                        pullToRefreshView.onPullUpRefreshComplete();
                        pullToRefreshView.setHasMoreData(hasMoreData);
                        LoadingLayout.setLastUpdateTime(pullToRefreshView);
                    }
                });
            }
        });
    }

    // 设置数据
    public void setData(List<InviteReportFormItemBean> list) {
        // A null or empty list only shows the empty view; the adapter keeps its previous rows.
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //	网络不可用
            case R.id.fail_btn:
                // The retry button repeats the first-page load through the presenter.
                presenter.loadReports(INIT_PAGE_INDEX);
                break;
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;

        }

    }
}
