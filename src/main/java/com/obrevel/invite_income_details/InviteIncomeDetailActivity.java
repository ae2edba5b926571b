/*
 * Shows two switchable sections, an income list and a report list, each a pull-to-refresh ListView
 * with its own adapter, presenter and page counter. On creation each presenter is built with this
 * activity and asked for page 0; setData, setIGet, setPendingRewards and the show...Layout methods
 * are not called inside this class, so they serve outside code such as those presenters. Every
 * pull runs fetchPage on the MyApp executor and posts the result map back to mainHandler, where a
 * non-null ISSUCCESS entry marks success and OBJECT carries the payload.
 */
package com.obrevel.invite_income_details;

import app.adapter.InviteIncomeAdapter;
import invite.IncomeDetailPresenter;
import invite.InviteIncomePresenter;
import invite.report.InviteReportAdapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevel.Invite_report_form.InviteReportFormItemBean;
import com.obrevel.R;
import com.obrevel.activity.InviteActivity;
import com.obrevel.application.MyApp;
import com.obrevel.model.IGetDetailBean;
import com.obrevel.model.IncomeDetailBean;
import com.obrevel.pulltorefresh.LoadingLayout;
import com.obrevel.pulltorefresh.MyPullToRefreshView;
import com.obrevel.pulltorefresh.PullToRefreshBase;
import com.ff.common.activity.BaseActivity;

import java.util.List;
import java.util.Map;

import app.util2.StringUtils;

public class InviteIncomeDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    public TextView pendingRewardText;
    public TextView inviteIncomeText;
    /**
     * Index of the last page merged into each list: page 0 comes from onCreate, a pull-down resets
     * it to 0, and a pull-up asks for the index plus one. E.g. after two pull-ups that added rows,
     * incomePage is 2 and the next pull-up fetches page 3.
     */
    public int reportPage = 0;
    public int incomePage = 0;
    public InviteIncomePresenter incomePresenter;
    public IncomeDetailPresenter reportPresenter;
    public View loadingView;
    public View netErrorView;
    public View incomeTotalView;
    public View successView;
    public View emptyView;
    public MyPullToRefreshView incomeListView;
    public MyPullToRefreshView reportListView;
    public InviteReportAdapter reportAdapter;
    public InviteIncomeAdapter incomeAdapter;
    /**
     * The section buttons and their layouts form two pairs that onClick toggles together.
     */
    public View sectionOneButton;
    public View sectionTwoButton;
    public View sectionOneLayout;
    public View sectionTwoLayout;
    /**
     * True while the totals header should appear at the next showSuccessLayout; showErrorLayout
     * sets it again so the header returns after a successful retry.
     */
    public boolean incomeTotalPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_income_detail);
        // Light status bar mode gives dark status icons, so they stay visible on the white bar set
        // next.
        StringUtils.setStatusBarLightMode(this, true);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorView = findViewById(R.id.net_err_lay);
        successView = findViewById(R.id.success_lay);
        incomeTotalView = findViewById(R.id.income_total_lay);
        emptyView = findViewById(R.id.empty_view);
        sectionOneButton = findViewById(R.id.btn_section1);
        sectionOneLayout = findViewById(R.id.layout_section1);
        sectionTwoButton = findViewById(R.id.btn_section2);
        sectionTwoLayout = findViewById(R.id.layout_section2);
        sectionOneButton.setOnClickListener(this);
        sectionTwoButton.setOnClickListener(this);

        inviteIncomeText = (TextView) this.findViewById(R.id.tv_invite_income);
        pendingRewardText = (TextView) this.findViewById(R.id.tv_pending_reward);
        incomeListView = (MyPullToRefreshView) findViewById(R.id.mPullListView);
        incomeListView.setScrollLoadEnabled(true);
        // The activity itself handles income-list refreshes through onPullDownToRefresh and
        // onPullUpToRefresh below, while the report list gets its own anonymous listener.
        incomeListView.setOnRefreshListener(this);
        ListView inListView = incomeListView.getRefreshableView();
        // The retry button reloads page 0 of both lists through onClick.
        findViewById(R.id.fail_btn).setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        incomeAdapter = new InviteIncomeAdapter("invite");
        inListView.setAdapter(incomeAdapter);

        reportListView = (MyPullToRefreshView) findViewById(R.id.mPullListView2);
        // Unlike the income list, scroll loading is turned off for the report list.
        reportListView.setScrollLoadEnabled(false);
        // 设置刷新时的监听事件
        reportListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // 下拉刷新
                 MyApp.getInstance().executor.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Runs on an executor thread, so the synchronous fetch stays off the main
                        // thread; the map is read only after posting back to mainHandler, where
                        // views may be touched.
                        final Map<String, Object> result = reportPresenter.fetchPage(0);
                        MyApp.mainHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The refresh indicator is stopped and load-more is reset before
                                // success is checked, so a failed fetch doesn't leave the list
                                // stuck refreshing.
                                reportListView.onPullDownRefreshComplete();
                                reportListView.resetLoadMoreState();
                                LoadingLayout.setLastUpdateTime(reportListView);
                                // Only on success are the rows replaced and the counter reset; an
                                // empty or null page leaves the existing rows because
                                // setReportData returns early, yet reportPage still goes to 0.
                                if (result.get("ISSUCCESS") != null) {
                                    setReportData((List<InviteReportFormItemBean>) result.get("OBJECT"));
                                    reportPage = 0;
                                }
                            }
                        });
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // 上拉加载更多
                 MyApp.getInstance().executor.execute(new Runnable() {

                     @Override
                     public void run() {
                         final Map<String, Object> result = reportPresenter.fetchPage(reportPage + 1);
                         MyApp.mainHandler.post(new Runnable() {

                             @Override
                             public void run() {
                                 // Defaults to true, so a failed or null response leaves loading
                                 // enabled for another pull-up.
                                 boolean haveMore = true;
                                 if (result.get("ISSUCCESS") != null) {
                                     List<InviteReportFormItemBean> moreItems = (List<InviteReportFormItemBean>) result.get("OBJECT");
                                     if (moreItems != null) {
                                     // The counter advances only when the adapter reports that
                                     // rows were added, otherwise the same page is requested next
                                     // time; e.g. if reportPage is 2 and page 3 adds rows,
                                     // reportPage becomes 3.
                                     boolean added = reportAdapter.addItems(moreItems);
                                     if (added) {
                                         reportPage++;
                                     }
                                     // An empty page marks the end of the data and turns further
                                     // loading off.
                                     haveMore = !moreItems.isEmpty();
                                     }
                                 }
                                 reportListView.onPullUpRefreshComplete();
                                 reportListView.setHasMoreData(haveMore);
                                 LoadingLayout.setLastUpdateTime(reportListView);
                             }
                         });
                     }
                 });
            }
        });

        ListView reportLV = reportListView.getRefreshableView();
        Drawable divider = getResources().getDrawable(R.drawable.list_item_divider);
        reportLV.setDivider(divider);
        reportLV.setDividerHeight(1);
        reportAdapter = new InviteReportAdapter();
        reportLV.setAdapter(reportAdapter);
        // Views and adapters are assigned above, before the presenters are created and asked for
        // page 0.
        incomePresenter = new InviteIncomePresenter(this);
        incomePresenter.loadPage(0);
        reportPresenter = new IncomeDetailPresenter(this);
        reportPresenter.loadPage(0);

        // Runs the btn_section1 branch of onClick, so the screen opens on section one with its
        // button selected.
        sectionOneButton.performClick();

    }

    /**
     * Null or empty data swaps the success layout for the empty view; otherwise the success layout
     * is shown and the list goes to the adapter.
     */
    public void setData(List<IGetDetailBean> datas) {
        if (datas == null || datas.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
            return;
        }
        successView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        incomeAdapter.setItems(datas);
        incomeAdapter.notifyDataSetChanged();
    }

    /**
     * Null or empty lists are ignored, leaving the current rows and all layout visibility
     * untouched, unlike setData, which shows the empty view.
     */
    public void setReportData(List<InviteReportFormItemBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        reportAdapter.setItems(items);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新
         MyApp.getInstance().executor.execute(new Runnable() {

             @Override
             public void run() {
                 // Same pattern as the report list: fetch page 0 in the background, then update on
                 // the main thread.
                 final Map<String, Object> result = incomePresenter.fetchPage(0);
                 MyApp.mainHandler.post(new Runnable() {

                     @Override
                     public void run() {
                         incomeListView.onPullDownRefreshComplete();
                         incomeListView.resetLoadMoreState();
                         LoadingLayout.setLastUpdateTime(incomeListView);
                         // On success with a non-null bean, its info list goes to setData, which
                         // may show the empty view, and incomePage resets; a null bean changes
                         // nothing.
                         if (result.get("ISSUCCESS") != null) {
                             IncomeDetailBean incomeDetailBeans = (IncomeDetailBean) result.get("OBJECT");
                             if (incomeDetailBeans != null) {
                             setData(incomeDetailBeans.info);
                             incomePage = 0;
                             }
                         }
                     }
                 });
             }
         });
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉加载更多
         MyApp.getInstance().executor.execute(new Runnable() {

             @Override
             public void run() {
                 final Map<String, Object> result = incomePresenter.fetchPage(incomePage + 1);
                 MyApp.mainHandler.post(new Runnable() {

                     @Override
                     public void run() {
                         // Stays true when the fetch fails, the bean is null or an exception is
                         // caught below, leaving loading enabled.
                         boolean haveMore = true;
                         if (result.get("ISSUCCESS") != null) {
                             // Any exception from the cast or the adapter is printed and
                             // swallowed, so the footer below is still completed.
                             try {
                                 IncomeDetailBean incomeDetailBeans = (IncomeDetailBean) result.get("OBJECT");
                                 if (incomeDetailBeans != null) {
                                     boolean added = incomeAdapter.addItems(incomeDetailBeans.info);
                                     if (added) {
                                         incomePage++;
                                     }
                                     List<IGetDetailBean> moreItems = incomeDetailBeans.info;
                                     // A null or empty info list ends loading; e.g. a page of 10
                                     // rows keeps it on, and a page of 0 rows turns it off.
                                     haveMore = moreItems != null && !moreItems.isEmpty();
                                 }

                             } catch (Exception e) {
                                 e.printStackTrace();
                             }

                         }
                         // Runs whatever the outcome, so the pull-up footer is finished after each
                         // request.
                         incomeListView.onPullUpRefreshComplete();
                         incomeListView.setHasMoreData(haveMore);
                         LoadingLayout.setLastUpdateTime(incomeListView);
                     }
                 });
             }
         });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            // Retry requests page 0 of both lists from their presenters.
            case R.id.fail_btn:
                incomePresenter.loadPage(0);
                reportPresenter.loadPage(0);
                break;
            case R.id.layout_title_right:
                InviteActivity.launch(this, "notmaintabactivity");
                break;
            // Both section branches set selection and visibility together, so exactly one section
            // layout is visible and its button is selected.
            case R.id.btn_section1:
                sectionOneButton.setSelected(true);
                sectionTwoButton.setSelected(false);
                sectionOneLayout.setVisibility(View.VISIBLE);
                sectionTwoLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_section2:
                sectionOneButton.setSelected(false);
                sectionTwoButton.setSelected(true);
                sectionOneLayout.setVisibility(View.GONE);
                sectionTwoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, "0" or "0.00" hides the totals, loading, error and success views and leaves the text
     * unchanged; any other value is shown as given. E.g. "12.50" is displayed, and "0.0" is not
     * matched, so it is displayed too.
     */
    public void setIGet(String getNum) {
        if (StringUtils.isEmpty(getNum) || "0".equals(getNum) || "0.00".equals(getNum)) {
            incomeTotalView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            successView.setVisibility(View.GONE);
        } else {
            inviteIncomeText.setText(getNum);
        }
    }

    public void setPendingRewards(String rewards) {
        pendingRewardText.setText(rewards);
    }

    /**
     * Shows only the error layout and marks the totals header as pending, so the next
     * showSuccessLayout brings it back.
     */
    public void showErrorLayout() {
        incomeTotalPending = true;
        incomeTotalView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
        successView.setVisibility(View.GONE);
    }

    /**
     * Leaves the totals header and the empty view as they were.
     */
    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);
    }

    /**
     * The totals header is shown only on the first success after creation or after an error, and
     * later calls leave it alone; e.g. an error, then a success shows it, setIGet("0") hides it,
     * and a further success keeps it hidden.
     */
    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        successView.setVisibility(View.VISIBLE);
        if (incomeTotalPending) {
            incomeTotalView.setVisibility(View.VISIBLE);
            incomeTotalPending = false;
        }

    }
}
