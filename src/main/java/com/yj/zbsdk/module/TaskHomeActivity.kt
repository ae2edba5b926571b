/*
 * Runs a task-list screen whose scrolling list shows a header (a three-column grid of top tasks, a
 * marketing box and a row of tabs) above pages of tasks fetched by TaskListPresenter. Control
 * starts in initData, which asks the presenter for tabs; onfinish then picks the tab layout,
 * labels the tabs and sets the presenter's taskId to the first tab's id before auto-refreshing.
 * Each refresh resets the presenter to page 1 and replaces the list, load-more appends to it, and
 * a tab click sets taskId and refreshes. The pinned row TabTop and the header row boxTabCenter are
 * kept in step by child index.
 */
package com.yj.zbsdk.module

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import app.jsbridge.task.TaskListPresenter

import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.ZbTaskInfoImpl
import com.yj.zbsdk.data.zb_tabs.ZbTabsData
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.utils.ResUtils
import com.yj.zbsdk.view.FloatFrameLayout
import com.yj.zbsdk.view.HeaderAndFooterWrapper

import kotlinx.android.synthetic.main.zb_activity_home.*

class TaskHomeActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener, TaskListPresenter.OnTabsFinishListener {

    // Running total of vertical scroll deltas from the scroll listener added in onfinish; it is
    // compared with the header height minus 50dp to decide when the pinned tab bar appears.
    var rawY = 0
    // Starts empty; refresh replaces its contents with setList and load-more appends with addData.
    val mAdapter by lazy { ZB_TaskAllListAdapter(this, ArrayList()) }
    // Wraps mAdapter so that mHeadView is the first row, which is why change notifications go to
    // this wrapper and not to mAdapter.
    val headerAndFooterWrapper by lazy { HeaderAndFooterWrapper(mAdapter) }
    // Inflated without a parent. This view holds mTopRv, boxMarketing and boxTabCenter, which the
    // other methods look up by id.
    val mHeadView: View by lazy { LayoutInflater.from(this).inflate(R.layout.zb_activity_home_top, null) }
    val mHomePresenter by lazy { TaskListPresenter(this) }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_home
    }

    override fun isStatusBarIsDark(): Boolean {
        return false
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    // The bus callback starts autoRefresh on the refresh layout, and that reaches onRefresh
    // through the listener set in initListener.
    private fun register() {
        EventBus.get()
            .register("ZB_HOME_REFRESH_KEY", "", object : EventBus.Callback<String> {
                override fun invoke(value: String) {
                    findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
                }
            })
            .bind(this)
    }

    override fun initData() {
        mHomePresenter.loadTabs(this)
    }

    override fun initListener() {
        register()
        // Load-more is turned off while the list does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@TaskHomeActivity)
            setOnRefreshListener(this@TaskHomeActivity)
        }

        findViewById<FloatFrameLayout>(R.id.floatButton).setOnClickListener {
            // Passes the button's red-dot state and the presenter's hasMore flag to the task-list
            // screen.
            SDKManager.get().openZbMyTaskList(findViewById<FloatFrameLayout>(R.id.floatButton).isRedDot, mHomePresenter.hasMore)
        }

        // Child i of both tab rows selects tab i, so boxTabCenter needs at least as many children
        // as TabTop.
        for (i in 0 until TabTop.childCount) {
            TabTop.getChildAt(i).setOnClickListener { setTabClick(mHeadView, i) }
            mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(i)
                .setOnClickListener { setTabClick(mHeadView, i) }
        }

        findViewById<MyImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.btnMyOrder).setOnClickListener {
            WebViewActivity.to(this, "客服", AppContext.getServiceUrl())
        }
    }

    override fun initView() {
        tvTitle.text = ConfigManager.getInstance().appTitle
        // The outer list is linear, and the header's grid inside it uses three columns.
        val layoutManager = LinearLayoutManager(this)
        mHeadView.findViewById<RecyclerView>(R.id.mTopRv).apply {
            this.layoutManager = GridLayoutManager(this@TaskHomeActivity, 3)
            adapter = mHomePresenter.topTaskAdapter
        }
        headerAndFooterWrapper.addHeaderView(mHeadView)
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = headerAndFooterWrapper
        // Every tab slot starts hidden, and onfinish shows only as many as the tabs it receives.
        for (i in 0 until TabTop.childCount) {
            TabTop.getChildAt(i).visibility = View.INVISIBLE
            mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(i).visibility = View.INVISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending presenter requests when the screen is destroyed.
        mHomePresenter.cancelRequests()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh stays disabled until onEnd, so a refresh cannot reset the page while a load-more
        // is still running.
        refreshLayout.setEnableRefresh(false)
        mHomePresenter.loadTasks(false, object : TaskListPresenter.TaskListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTaskLoaded(data: ZbTaskInfoImpl, hasMore: Boolean) {
                // Appends the page, so rows already shown keep their positions.
                mAdapter.addData(data.zbTaskInfoData.toMutableList())
                headerAndFooterWrapper.notifyDataSetChanged()
                if (hasMore) {
                    refreshLayout.finishLoadMore(true)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // Turns refresh back on and closes the load-more indicator that onTaskLoaded opened.
            override fun onEnd() {
                refreshLayout.setEnableRefresh(true)
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh, autoRefresh from onfinish and the event bus all enter here with
        // isTabSwitch false.
        onRefresh(refreshLayout, false)
    }

    override fun onfinish(data: ZbTabsData) {
        // When priority is 1, tabs appear only in the pinned bar above the list, and the header's
        // marketing box and tab row are hidden. Any other priority shows them inside the header.
        if (data.priority == 1) {
            if (data.tabs.size > 1) {
                boxTabTop.visibility = View.VISIBLE
                val lp: ViewGroup.MarginLayoutParams = refresh.layoutParams as ViewGroup.MarginLayoutParams
                lp.let {
                    // Moves the list down by the tab row's current height plus 83dp so the pinned
                    // bar does not cover it. If TabTop has not been laid out yet, only the 83dp
                    // applies.
                    it.topMargin = TabTop!!.height + DensityUtils.dp2px(83f)
                    refresh.layoutParams = it
                }
            } else
                boxTabTop.visibility = View.GONE
            mHeadView.findViewById<FrameLayout>(R.id.boxMarketing).visibility = View.GONE
            mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter).visibility = View.GONE
        } else {
            boxTabTop.visibility = View.GONE
            mHeadView.findViewById<FrameLayout>(R.id.boxMarketing).visibility = View.VISIBLE

            if (data.tabs.size > 1) {
                mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter).visibility = View.VISIBLE
                // A new listener is added each time onfinish takes this branch.
                mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Pin the top tab bar once the header has scrolled out of view
                        val h = mHeadView.height - DensityUtils.dp2px(50f)
                        // For example, with a 400px header and 50dp equal to 150px, h is 250. Once
                        // the summed dy passes 250px the bar shows, and scrolling back to 250px or
                        // below hides it.
                        rawY += dy
                        if (rawY > h)
                            boxTabTop.visibility = View.VISIBLE
                        else
                            boxTabTop.visibility = View.GONE
                    }
                })
            } else {
                mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter).visibility = View.GONE
            }
        }
        // Tab i is written into child i of both rows, and its id is stored as the view tag.
        // setTabClick later reads that tag from TabTop.
        val n: Int = data.tabs.size
        for (i in 0 until n) {
            val name = data.tabs[i].name
            val mTabTopItem = TabTop!!.getChildAt(i) as TextView
            val mTabCenterItem = mHeadView.findViewById<LinearLayout>(R.id.boxTabCenter)
                .getChildAt(i) as TextView
            mTabTopItem.visibility = View.VISIBLE
            mTabCenterItem.visibility = View.VISIBLE
            mTabTopItem.text = name
            mTabTopItem.tag = data.tabs[i].id
            mTabCenterItem.text = name
            mTabCenterItem.tag = data.tabs[i].id
        }
        // The first tab becomes the current task id without setTabClick's highlighting.
        // autoRefresh then loads its list through onRefresh with isTabSwitch false.
        mHomePresenter.taskId = data.tabs[0].id
        refresh.autoRefresh()
    }


    // First clears every tab in both rows back to a white background and the plain text colour.
    // Then it highlights the chosen index in both rows, reads that tab's id from the TabTop tag,
    // reports the click and refreshes with isTabSwitch true.
    fun setTabClick(headView: View, index: Int) {
        for (i in 0 until TabTop.childCount) {
            TabTop.getChildAt(i).setBackgroundResource(R.drawable.zb_bg_5dp_white)
            headView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(i)
                .setBackgroundResource(R.drawable.zb_bg_5dp_white)
            (TabTop.getChildAt(i) as TextView).setTextColor(ResUtils.getColor(R.color.zb_text))
            (headView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(i) as TextView)
                .setTextColor(ResUtils.getColor(R.color.zb_text))
        }
        TabTop.getChildAt(index).setBackgroundResource(R.mipmap.zb_icon_home_tab_on)
        headView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(index)
            .setBackgroundResource(R.mipmap.zb_icon_home_tab_on)
        (TabTop.getChildAt(index) as TextView).setTextColor(ResUtils.getColor(R.color.zb_blue))
        (headView.findViewById<LinearLayout>(R.id.boxTabCenter).getChildAt(index) as TextView)
            .setTextColor(ResUtils.getColor(R.color.zb_blue))
        // Requires the tag to be the Int id set in onfinish. A tab that onfinish never filled has
        // no tag.
        mHomePresenter.taskId = TabTop.getChildAt(index).tag as Int
        Http.report(AppContext.getTabClickUrl())
        onRefresh(refresh, true)
    }

    // Shared by pull-to-refresh and tab switching. It clears the no-more-data state, blocks
    // load-more while page 1 loads and replaces the whole list.
    fun onRefresh(refreshLayout: RefreshLayout, isTabSwitch: Boolean) {
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        mHomePresenter.page = 1
        mHomePresenter.loadTasks(isTabSwitch, object : TaskListPresenter.TaskListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onTaskLoaded(data: ZbTaskInfoImpl, hasMore: Boolean) {
                // Replaces the list rather than appending to it, so rows from the previous tab or
                // page set are dropped.
                mAdapter.setList(data.zbTaskInfoData.toMutableList())
                headerAndFooterWrapper.notifyDataSetChanged()
                if (!hasMore) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    refreshLayout.finishLoadMore(true)
                }
            }

            override fun onEnd() {
                // Re-enables load-more, which was switched off at the start of onRefresh, and ends
                // the refresh animation.
                refresh.setEnableLoadMore(true)
                refresh.finishRefresh()
            }
        })
        // Runs right after the load request starts, without waiting for its result.
        mHomePresenter.refreshFloatButton(findViewById<FloatFrameLayout>(R.id.floatButton))
    }

}
