/*
 * Shows a paged list of income records with totals, driven by IncomeHistoryPresenter through the
 * IncomeView callbacks this activity implements. onCreate wires the views and the pull-to-refresh
 * list, then asks the presenter for page 0. The presenter switches among the loading, error and
 * success layouts and pushes the totals and rows back. Pull-down and pull-up refreshes take a
 * separate path: they call presenter.queryHistory on the app executor and post the result to the
 * main handler, sharing pageNo to track the last page appended.
 */
package com.obrevel.activity;

import app.adapter.IncomeDetailAdapter;
import app.callback.IncomeView;
import app.presenter.IncomeHistoryPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.R;
import com.obrevel.application.MyApp;
import com.obrevel.model.IGetDetailBean;
import com.obrevel.model.IncomeDetailBean;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;
import com.ff.common.activity.BaseActivity;

import java.util.List;
import java.util.Map;

public class ScreenshotRedPackageIncomeActivity extends BaseActivity implements View.OnClickListener, IncomeView, PullToRefreshBase.OnRefreshListener {
	public IncomeHistoryPresenter presenter;
	public View loading_progressBar;
	public View net_err_lay;
	public View success_lay;
	public View fail_btn;
	public View empty_view;
	public TextView tv_times;
	public TextView tv_income;
	public MyPullToRefreshView mPullListView;
	public IncomeDetailAdapter adapter;
	/**
	 * Index of the last page merged into the adapter. A successful pull-down resets it to 0, and a
	 * pull-up raises it by one only when rows were added, so the next pull-up asks for pageNo + 1.
	 */
	private int pageNo = 0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fail_btn:
			// Retrying after a network error reloads from the first page through the presenter,
			// the same way onCreate does.
			presenter.loadHistory(0);
			break;
		case R.id.maintab_activity_head_left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screenshot_red_package_task_income);
		
		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.success_lay);
		empty_view = findViewById(R.id.empty_view);
		tv_times = (TextView) findViewById(R.id.tv_times);
		tv_income = (TextView) findViewById(R.id.tv_income);
		mPullListView = (MyPullToRefreshView) findViewById(R.id.mPullListView);
		// Turns on loading more when the list is scrolled to its end, which triggers
		// onPullUpToRefresh.
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(this);
		ListView lv = mPullListView.getRefreshableView();
		findViewById(R.id.fail_btn).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		adapter = new IncomeDetailAdapter();
		lv.setAdapter(adapter);
		presenter=new IncomeHistoryPresenter(this);
		presenter.loadHistory(0);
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
	public void setIncome(String income) {
		tv_income.setText(income);
	}

	@Override
	public void setTimes(String times) {
		tv_times.setText(times);
	}

	@Override
	public void setData(List<IGetDetailBean> da) {
		// A null or empty list only reveals empty_view; the adapter keeps whatever rows it already
		// held.
		if (null == da || da.isEmpty()) {
			empty_view.setVisibility(View.VISIBLE);
		} else {
			empty_view.setVisibility(View.GONE);
			// Non-empty data replaces the adapter's rows rather than appending to them, which is
			// why paging uses addItems instead.
			adapter.setItems(da);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// The query runs on the shared executor, off the main thread. Its result is posted back to
		// mainHandler because Android views may only be touched on the main thread.
		MyApp.getInstance().executor.execute(new Runnable() {
			public void run() {
				final Map m = presenter.queryHistory(0);
				MyApp.mainHandler.post(new Runnable() {
					public void run() {
						mPullListView.onPullDownRefreshComplete();
						// Clearing the load-more state lets pull-up paging start again after a
						// refresh, for example after an earlier page reported no more data.
						mPullListView.resetLoadMoreState();
						// 更新最后更新时间
						LoadingLayout.setLastUpdateTime(mPullListView);
						// Only a map with a non-null ISSUCCESS entry counts as success; otherwise
						// the shown rows and pageNo stay as they were.
						if (null != m.get("ISSUCCESS")) {
							IncomeDetailBean ib = (IncomeDetailBean) m.get("OBJECT");
							if (null != ib) {
								setData(ib.info);
							}
							pageNo = 0;
						}
					}
				});
			}
		});
	}

	@Override
	public void onPullUpToRefresh(final PullToRefreshBase refreshView) {
		// 上拉刷新
		MyApp.getInstance().executor.execute(new Runnable() {
			public void run() {
				// Asks for the page after the last one appended, e.g. page 3 when pageNo is 2.
				final Map m = presenter.queryHistory(pageNo + 1);
				MyApp.mainHandler.post(new Runnable() {
					public void run() {
						// Stays true unless a successful response carries a null or empty list, so
						// a failed request leaves load-more available for another try.
						boolean hasMoreData = true;
						if (null != m.get("ISSUCCESS")) {
							try {
								IncomeDetailBean ib = (IncomeDetailBean) m.get("OBJECT");
								if (null != ib) {
									// pageNo advances only when addItems reports that rows were
									// added, so a page that adds nothing is requested again next
									// time.
									if (adapter.addItems(ib.info)) {
										pageNo++;
									}
									List<IGetDetailBean> list = ib.info;
									if (list == null || list.isEmpty()) {
										hasMoreData = false;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						mPullListView.onPullUpRefreshComplete();
						mPullListView.setHasMoreData(hasMoreData);
						LoadingLayout.setLastUpdateTime(mPullListView);
					}
				});
			}
		});
	}
}
