/*
 * Shows the user's taken tasks for one status as a paged list with pull-to-refresh and load-more.
 * onRefresh asks SDKManager for page 1 and replaces the adapter's rows. onLoadMore asks for the
 * current page and appends it. Each path moves the shared page counter only when a non-null
 * response arrives. A tap on the give-up button confirms through NoticeDialog and calls
 * TaskPresenter.giveUpTask; success posts ZB_LIST_REFRESH_KEY, which register() listens for to
 * rerun onRefresh. Other taps open a detail screen chosen by task_kind.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import android.view.View
import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import com.yj.zbsdk.core.request.RequestCanceller
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.mvp.presenter.TaskPresenter
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.sp.SPUtils
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.dialog.NoticeDialog
import kotlinx.android.synthetic.main.zb_fragment_zb_my_order_receiving.*

/**
 * 我的接单 －子fragment
 */
class ZB_MyOrderReceivingFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {

    val mPresenter: TaskPresenter by lazy { TaskPresenter(activity) }

    // Created on first use. activity!! throws if the fragment is not attached at that moment. Each
    // clicked item is cast to ZbMyTaskData.
    val mAdapter: ZB_MyTaskListAdapter by lazy {
        ZB_MyTaskListAdapter(activity!!, ArrayList()).apply {
            setListener(object : ZB_MyTaskListAdapter.OnChildClickListener {
                override fun <T> onChildClick(v: View, item: T, position: Int) {
                    item as ZbMyTaskData
                    if (v.id == R.id.btnGiveUp) {
                        NoticeDialog.builder(context)
                                .addTitle("温馨提示")
                                .addDesc("确认放弃该任务么？")
                                .addConfirmListener("确定", object : NoticeDialog.ConfirmListener {
                                    override fun onConfirm() {
                                        mPresenter.giveUpTask(item.id, object : TaskPresenter.Callback{
                                            override fun onSuccess() {
                                                // 放弃任务成功
                                                SPUtils.getInstance().put("aso_install_time_" + item.task_id, -1L)
                                                // Any listener registered under this key reruns its
                                                // refresh, including this fragment's own, through
                                                // register().
                                                EventBus.get().post("ZB_LIST_REFRESH_KEY", "")
                                            }
                                        })
                                    }
                                }).show()
                    } else {
                        // A task_kind other than "1" or "2" opens nothing.
                        if (item.task_kind == "1") {
                            SDKManager.get().startZBaonTaskDetailsWithUI(item.id, OrderType.MYORDER.getValue())
                        }
                        if (item.task_kind == "2") {
                            SDKManager.get().startAsoTaskDetailsWithUI(item.id, OrderType.MYORDER.getValue())
                        }
                    }
                }
            })
        }
    }
    // Next page to request: 1 before any load, then one past the last page received. For example,
    // a refresh loads page 1 and sets this to 2; the next load-more asks for 2 and leaves 3.
    var page: Int = 1
    // Null if the fragment was built without newInstance. It is passed to getZbMyTaskList as it
    // is.
    val status: String? by lazy {
        arguments?.getString("status")
    }

    override fun onBindLayout() = R.layout.zb_fragment_zb_my_order_receiving

    override fun initData() {
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView.adapter = mAdapter
        // autoRefresh starts onRefresh, so the first page loads through the same path as a pull
        // gesture.
        mRefreshLayout.autoRefresh()
        register()
    }


    override fun isLazyLoad() = true

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the list request by tag and any HTTP call to the rank URL, so no callback
        // touches the views after destruction.
        RequestCanceller.cancel("GET_ZB_MY_TASK_LIST")
        Http.cancel(AppContext.getRankCurrentUrl())
    }

    companion object {

        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment {
            val args = Bundle()
            args.putString("status", status)

            val fragment = ZB_MyOrderReceivingFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // Refresh stays disabled while a page is appended, so a reset to page 1 cannot overlap it.
        // The callback re-enables refresh on every outcome.
        refreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                // On a null response page is left unchanged, so the next load-more retries the
                // same page.
                if (info == null) {
                    refreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(info.zbMyTaskData)
                    // For example, currentPage 2 of totalPage 3 allows more loading, while 3 of 3
                    // closes load-more.
                    if (info.currentPage < info.totalPage) {
                        refreshLayout.finishLoadMore(true)
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                refreshLayout.setEnableRefresh(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val previousPage = page
        page = 1
        // Load-more is blocked until this page-1 request answers; a null response keeps the old
        // rows and the page that follows them.
        refreshLayout.setEnableLoadMore(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                // Restores the counter so a failed refresh does not push later load-more requests
                // back to page 1.
                if (info == null) page = previousPage
                if (info != null) {
                    mAdapter.setList(info.zbMyTaskData)
                    // If page 1 is already the last page, load-more is closed at once.
                    if (info.currentPage >= info.totalPage) {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                // Re-enabled whether or not data arrived, then the refresh animation is ended.
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            }
        })

    }

    fun register() {
        // On each ZB_LIST_REFRESH_KEY event this fragment reruns onRefresh with its own layout,
        // without any pull gesture.
        EventBus.get().register("ZB_LIST_REFRESH_KEY", String(), object : EventBus.Callback<String> {
            override fun invoke(s: String) {
                onRefresh(mRefreshLayout)
            }
        }).bind(this)
    }
}
