/*
 * Shows a paged task list with pull-to-refresh and load-more, filling the adapter from
 * SDKManager.getAsoTaskList. Refresh and load-more each first run a tagged request through
 * RequestCanceller, and they fetch the list only in its completion callback. The shared page
 * counter holds the next page to request. Refresh resets it to 1 and leaves it at 2, and each
 * load-more that returns data moves it up by one. Every resume starts a refresh, and destroy
 * cancels the tagged requests.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import com.yj.zbsdk.core.request.RequestCallback
import com.yj.zbsdk.core.request.RequestCanceller
import com.yj.zbsdk.core.request.RequestStatus
import com.yj.zbsdk.core.request.RequestTask
import com.yj.zbsdk.core.request.RequestInterceptor
import com.yj.zbsdk.core.request.ResponseConverter
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.SDKManager.AsoTaskListListener
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.data.aso_home.AsoTaskInfo

class AsoTaskNewActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Built on first access with an empty list; refresh replaces its contents and load-more
     * appends to them.
     */
    val mAdapter: ZB_TaskAllListAdapter by lazy {
        ZB_TaskAllListAdapter(
            this,
            ArrayList()
        ).apply {
            setListenr(AsoTaskItemClickListener())
        }
    }

    /**
     * Next page number to request; starts at 1 and is reset by each refresh.
     */
    var page = 1

    override fun enableToolbar() = false

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_search_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            // Starts the refresh animation, which calls onRefresh through the listener set below.
            findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh).apply {
            // Keeps load-more from firing while the list is shorter than the screen.
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@AsoTaskNewActivity)
            setOnRefreshListener(this@AsoTaskNewActivity)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun onBindLayout(): Int = R.layout.zb_aso_activity_home_list_new

    override fun onDestroy() {
        super.onDestroy()
        // Cancel any pending requests tied to this screen
        Http.cancel(AppContext.getAsoListUrl())
        // Same tag that onRefresh and onLoadMore pass to RequestCanceller.create.
        RequestCanceller.cancel("ZB_TASK_POST_INFO_HOME_LIST")
        RequestCanceller.cancel("GET_ASO_TASK_LIST")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        RequestCanceller.create("ZB_TASK_POST_INFO_HOME_LIST")
            .addInterceptor(RequestInterceptor())
            .setConverter(ResponseConverter())
            .setCallback(object :
                RequestCallback<Boolean, Boolean>() {
                override fun onCompleted(
                    task: RequestTask<*>,
                    data: Boolean?,
                    result: Boolean?,
                    status: RequestStatus?,
                    fromCache: Boolean,
                    success: Boolean
                ) {
                    // Refresh is off while a page is being appended, so a refresh cannot reset
                    // page during the load; the listener turns it back on.
                    refreshLayout.setEnableRefresh(false)
                    // None of the callback arguments are read, so the fetch runs on every
                    // completion. Example: after a refresh page is 2, so this asks for page 2 and
                    // leaves page at 3.
                    SDKManager.get().getAsoTaskList(page, "",
                        object : AsoTaskListListener {
                            override fun onLoaded(info: AsoTaskInfo?) {
                                if (info == null) {
                                    // A null result ends the load as failed and leaves page
                                    // unchanged, so the next load-more asks for the same page
                                    // again.
                                    refreshLayout.finishLoadMore(false)
                                } else {
                                    mAdapter.addData(info.zbTaskInfoData.toMutableList())
                                    // More pages remain while currentPage is below totalPage, e.g.
                                    // 2 of 5; at 5 of 5 the footer switches to no more data.
                                    if (info.currentPage < info.totalPage) {
                                        refreshLayout.finishLoadMore(true)
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData()
                                    }
                                    ++page
                                }
                                refreshLayout.setEnableRefresh(true)
                            }
                        })
                }
            })
            .build()
            .execute()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Hides the empty view up front; its visibility is decided again once the list arrives.
        findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
        findViewById<RecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
        RequestCanceller.create("ZB_TASK_POST_INFO_HOME_LIST")
            .addInterceptor(RequestInterceptor())
            .setConverter(ResponseConverter())
            .setCallback(object :
                RequestCallback<Boolean, Boolean>() {
                override fun onCompleted(
                    task: RequestTask<*>,
                    data: Boolean?,
                    result: Boolean?,
                    status: RequestStatus?,
                    fromCache: Boolean,
                    success: Boolean
                ) {
                    // Saved so a null result keeps the paging position: if page was 3 and nothing
                    // loads, page goes back to 3 and the old items stay.
                    val previousPage = page
                    page = 1
                    // Load-more is off during the refresh so an append cannot mix with the list
                    // being replaced.
                    refreshLayout.setEnableLoadMore(false)
                    SDKManager.get().getAsoTaskList(page, "", object :
                        AsoTaskListListener {
                        override fun onLoaded(info: AsoTaskInfo?) {
                            if (info == null) page = previousPage
                            info?.apply {
                                mAdapter.setList(zbTaskInfoData.toMutableList())
                                // When more pages remain nothing is called here, so load-more
                                // works again once it is turned back on below.
                                if (currentPage < totalPage) {

                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData()
                                }
                                // After page 1 loads this sets page to 2, the page the next
                                // load-more requests.
                                ++page
                            }
                            // Also runs after a null result, so items already loaded keep the list
                            // visible and only an empty adapter shows the empty view.
                            if (mAdapter.datas.isNotEmpty()) {
                                findViewById<FrameLayout>(R.id.fl_empty).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.mRecyclerView).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<FrameLayout>(R.id.fl_empty).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.mRecyclerView).visibility =
                                    View.GONE
                            }
                            refreshLayout.setEnableLoadMore(true)
                            // Ends the refresh animation whether or not data arrived.
                            refreshLayout.finishRefresh()
                        }
                    })
                }
            })
            .build()
            .execute()
    }


    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, including the first; with initData empty, this is where the
        // first load happens.
        findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }
}
