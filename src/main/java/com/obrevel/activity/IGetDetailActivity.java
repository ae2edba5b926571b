/*
 * Shows a paged list of income or reward details, plus header totals, for the category given by
 * the launching intent's "type" extra. onCreate binds the views, builds the adapter for that type
 * and asks RewardDetailPresenter to load page 0. The presenter then reports back through the
 * IncomeDetailView callbacks, which switch between the loading, error and success layouts and fill
 * in the list, totals and title. Pull-down and pull-up refreshes run presenter.queryDetails on the
 * app executor and post the results back through MyApp.mainHandler, sharing pageNo to track the
 * last page shown.
 */
package com.obrevel.activity;

import app.adapter.InviteIncomeAdapter;
import app.callback.IncomeDetailView;
import app.presenter.RewardDetailPresenter;
import app.util2.StringUtils;

import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * 我的收入详情页
 */
public class IGetDetailActivity extends BaseActivity implements View.OnClickListener ,IncomeDetailView,PullToRefreshBase.OnRefreshListener {
	public TextView iget_tv;
	public View fail_btn;
	public TextView iget_type_total;
	public InviteIncomeAdapter adapter;
	public View net_err_lay;
	public View loading_progressBar;
	public View success_lay;
	public RewardDetailPresenter presenter;
	public MyPullToRefreshView mPullListView;
	public String type;
	/**
	 * Index of the last page loaded. Pull-down resets it to 0, and pull-up advances it only when
	 * the adapter accepts new items, so the next pull-up asks for pageNo+1.
	 */
	private int pageNo = 0;
	public View empty_view;
	
	public View layout_head_right;
	public TextView tv_invite_income;
	public View income_total_lay;
	public View layout_head_right_valid_task;
	public View layout_income_total;
	public View layout_invite_income;
	public TextView maintab_activity_head_middle;
	public TextView tv_unit;
	public TextView tv_pending_reward;
	
	/**
	 * Makes showSuccessLayout reveal income_total_lay only on the first success after creation or
	 * after an error; showErrorLayout sets it back to true.
	 */
	private boolean success = true;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		   case R.id.maintab_activity_head_left_btn:
	    		finish();
				break;
		case R.id.layout_head_right:
			InviteActivity.launch(IGetDetailActivity.this,"notmaintabactivity");
			break;
		case R.id.fail_btn:
			presenter.loadDetails(type, 0);
			break;
		case R.id.layout_head_right_valid_task:
			showValidTaskExplain(IGetDetailActivity.this);
			break;
		case R.id.layout_pending_reward_explain:
			InviteActivity.showPendingRewardExplainDialog(IGetDetailActivity.this);
			break;
		}
		
	}

	/**有效任务说明*/
	public static void showValidTaskExplain(Activity activity){
		 final AlertDialog ad = new AlertDialog.Builder(activity).create();
	     // show() is called before setContentView so the AlertDialog installs its own content
	     // first and the inflated layout then replaces it.
	     ad.show();
	     View layout = View.inflate(activity, R.layout.valid_task_explain_dialog, null);
		 layout.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.setContentView(layout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iget_detail);
		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.success_lay);
		income_total_lay = findViewById(R.id.income_total_lay);
		layout_income_total = findViewById(R.id.layout_income_total);
		layout_invite_income = findViewById(R.id.layout_invite_income);
		empty_view = findViewById(R.id.empty_view);
		
		layout_head_right = findViewById(R.id.layout_head_right);
		layout_head_right_valid_task = findViewById(R.id.layout_head_right_valid_task);
		iget_tv = (TextView) findViewById(R.id.iget_tv);
		tv_invite_income = (TextView) findViewById(R.id.tv_invite_income);
		tv_pending_reward = (TextView) findViewById(R.id.tv_pending_reward);
		iget_type_total = (TextView) findViewById(R.id.iget_type_total);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		maintab_activity_head_middle = (TextView) findViewById(R.id.maintab_activity_head_middle);
		mPullListView = (MyPullToRefreshView) findViewById(R.id.mPullListView);
		// With scroll loading enabled, reaching the bottom of the list triggers onPullUpToRefresh.
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.setOnRefreshListener(this);
		final ListView listView = mPullListView.getRefreshableView();
		findViewById(R.id.fail_btn).setOnClickListener(this);
		findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
		

		// The comparisons on type put the literal first, so a missing extra (null) falls into the
		// else branches instead of throwing.
		type = getIntent().getStringExtra("type");//获取启动来源
		// The adapter is stored in the field in the same expression, so setData and addItems work
		// on the instance the list actually displays.
		listView.setAdapter(adapter = new InviteIncomeAdapter(type));
		//有效任务三个字的地方
		if("valid_task".equals(type)){
			layout_head_right_valid_task.setVisibility(View.VISIBLE);
		}else{
			layout_head_right_valid_task.setVisibility(View.GONE);
		}
		presenter = new RewardDetailPresenter(this);
		presenter.loadDetails(type, 0);
	}

	@Override
	public void setData(List<IGetDetailBean> list) {
		// A null or empty list only shows empty_view; items already in the adapter stay in place.
		if(list == null || list.isEmpty()){
			empty_view.setVisibility(View.VISIBLE);
			return;
		}
		empty_view.setVisibility(View.GONE);
		adapter.setItems(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showLoadingLayout() {
		loading_progressBar.setVisibility(View.VISIBLE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.GONE);
	}

	@Override
	public void showErrorLayout() {
		success = true;
		income_total_lay.setVisibility(View.GONE);
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.VISIBLE);
		success_lay.setVisibility(View.GONE);
	}

	@Override
	public void showSuccessLayout() {
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.VISIBLE);
		// For example, the first success shows the totals block and clears the flag, so a later
		// success cannot re-show a block that setIGet has hidden.
		if(success){
			income_total_lay.setVisibility(View.VISIBLE);
			success = false;
		}
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The query runs off the main thread, and every view update is posted back to the main
		// handler.
		MyApp.getInstance().executor.execute(new Runnable() {
			@Override
			public void run() {
				final Map result = presenter.queryDetails(type, 0);
				MyApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// These calls run whatever the outcome, so the refresh header stops even
						// when the query fails.
						mPullListView.onPullDownRefreshComplete();
						mPullListView.resetLoadMoreState();
						LoadingLayout.setLastUpdateTime(mPullListView);
						List<IGetDetailBean> data = null;
						// Any non-null "ISSUCCESS" value counts as success. The list is replaced
						// from OBJECT's info, and paging restarts at 0.
						if(result.get("ISSUCCESS") != null){
							IncomeDetailBean bean = (IncomeDetailBean) result.get("OBJECT");
							data = bean.info;
							setData(data);
							pageNo = 0;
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
				// For example, if pageNo is 0, this requests page 1; if addItems accepts the
				// items, pageNo becomes 1 and the next pull asks for page 2.
				final Map result = presenter.queryDetails(type, pageNo+1);
				MyApp.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// stays true unless a successful load returned no items
						boolean hasMoreData = true;
						// A failed query leaves hasMoreData true, so the user can pull again.
						if(result.get("ISSUCCESS") != null){
							try {
								IncomeDetailBean bean = (IncomeDetailBean) result.get("OBJECT");
								if(bean != null){
									if(adapter.addItems(bean.info))
										pageNo ++;
									List<IGetDetailBean> data = bean.info;
									// A page with no items marks the end of the data and disables
									// further load-more.
									if(data == null || data.isEmpty())
										hasMoreData = false;
								}
							} catch (Exception e) {
								// A failure while reading the result is only logged; the
								// completion calls below still run.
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

	@Override
	public void setIGet(String me) {
		// An empty amount, "0" or "0.00" hides all four layouts, leaving only the header. Any
		// other value goes into both the total and the invite-income text views.
		if(StringUtils.isEmpty(me) || "0".equals(me) || "0.00".equals(me)){
			income_total_lay.setVisibility(View.GONE);
			loading_progressBar.setVisibility(View.GONE);
			net_err_lay.setVisibility(View.GONE);
			success_lay.setVisibility(View.GONE);
		}else{
			iget_tv.setText(me);
			tv_invite_income.setText(me);
			if("valid_task".equals(type)){
				// Under "valid_task", the amount is a count of tasks, so the unit becomes "个".
				tv_unit.setText("个");
			}
		}
	}

	@Override
	public void setGetTypeTotal(String count) {
		iget_type_total.setText(count);
	}
	
	@Override
	public void setMainTitle(String relTitle) {
		maintab_activity_head_middle.setText(relTitle);
	}

	@Override
    public void setPendingRewards(String rewards) {
		// The "invite" type shows the invite-income block with its pending reward and the right
		// header button; every other type shows the generic total block instead.
		if("invite".equals(type)){
			layout_income_total.setVisibility(View.GONE);
			layout_invite_income.setVisibility(View.VISIBLE);
			tv_pending_reward.setText(rewards);
			layout_head_right.setVisibility(View.VISIBLE);
		}else{
			layout_income_total.setVisibility(View.VISIBLE);
			layout_invite_income.setVisibility(View.GONE);
		}
	}

}
