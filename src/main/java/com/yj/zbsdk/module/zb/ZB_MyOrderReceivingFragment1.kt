/*
 * Shows a paged list of accepted tasks for one status, which comes from the fragment arguments,
 * inside a pull-to-refresh layout. onRefresh asks for page 1 and replaces the adapter's list.
 * onLoadMore appends the page held in page and then advances it, so after any successful request
 * page names the next page to fetch. A refresh starts in initData, on every later visibility,
 * after a successful give-up, and whenever "ZB_LIST_REFRESH_KEY" is posted. Each flow disables the
 * other gesture until its callback returns, and onDestroy cancels pending list requests.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import com.yj.zbsdk.core.request.RequestCanceller
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.mvp.presenter.TaskPresenter as ApiClient
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_MyTaskListAdapter1
import com.yj.zbsdk.core.base.BaseFragment
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.sp.SPUtils
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskInfo
import com.yj.zbsdk.dialog.NoticeDialog

/**
 * 我的接单——单项类
 */
class ZB_MyOrderReceivingFragment1 : BaseFragment(), OnLoadMoreListener, OnRefreshListener {



    companion object {
        @JvmStatic
        fun newInstance(status: String): ZB_MyOrderReceivingFragment1 {
            val fragment = ZB_MyOrderReceivingFragment1()
            val bundle = Bundle()
            bundle.putString("status", status)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on first use from the hosting activity, so it must not be read before the fragment is
     * attached.
     */
    val mPresenter by lazy { ApiClient(activity) }

    /**
     * Starts empty and is filled only by onRefresh and onLoadMore. The click listener casts every
     * item to ZbMyTaskData, so the adapter must hold only that type.
     */
    val mAdapter by lazy {
        ZB_MyTaskListAdapter1(activity!!, ArrayList()).apply {
            setListener(object : ZB_MyTaskListAdapter1.OnItemClickListener {
                override fun <T> onItemClick(
                    view: View, item: T?, position: Int
                ) {
                    val task = item as ZbMyTaskData

                    when (view.id) {
                        R.id.btnGiveUp -> {
                            NoticeDialog.builder(this@apply.context)
                                .addTitle("温馨提示")
                                .addDesc("确认放弃该任务么？")
                                .addConfirmListener("确定", object : NoticeDialog.OnConfirmListener {
                                    override fun onConfirm() {
                                        // giveUpTask runs only after the user confirms. On success
                                        // the install time stored under this task_id is set to -1,
                                        // and the list is reloaded from page 1.
                                        mPresenter.giveUpTask(task.id,
                                            object : ApiClient.Callback {
                                                override fun onSuccess() {
                                                    SPUtils.getInstance()
                                                        .put("aso_install_time_${task.task_id}", -1L)
                                                    onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
                                                }
                                            })
                                    }
                                }).show()
                        }
                        else -> {
                            // Any click outside btnGiveUp opens the detail screen that matches
                            // task_kind "1" to "4", tagged with the MYORDER order type; other
                            // kinds do nothing. For example, task_kind "3" opens the CPA details.
                            if (task.task_kind == "1") {
                                SDKManager.get().startZBaonTaskDetailsWithUI(
                                    task.id,
                                    OrderType.MYORDER.value()
                                )
                            }
                            if (task.task_kind == "2") {
                                SDKManager.get().startAsoTaskDetailsWithUI(
                                    task.id,
                                    OrderType.MYORDER.value()
                                )
                            }
                            if (task.task_kind == "3") {
                                SDKManager.get().startCpaTaskDetailsWithUI(
                                    task.id,
                                    OrderType.MYORDER.value()
                                )
                            }
                            if (task.task_kind == "4") {
                                SDKManager.get().startCplTaskDetailsWithUI(
                                    task.id,
                                    OrderType.MYORDER.value()
                                )
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Null when the fragment was built without arguments; in that case it is passed to
     * getZbMyTaskList as null.
     */
    val status by lazy {
        arguments?.getString("status")
    }

    /**
     * Next page to request: reset to 1 by onRefresh and incremented after each successful load.
     */
    var page = 1
    /**
     * Counts onVisible calls so that the first one can skip its refresh.
     */
    var num = 0

    override fun onBindLayout(): Int {
        return R.layout.zb_fragment_zb_my_order_receiving
    }

    override fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
            // Load-more will not trigger while the list is shorter than the screen.
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@ZB_MyOrderReceivingFragment1)
            setOnRefreshListener(this@ZB_MyOrderReceivingFragment1)
        }
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).run { adapter = mAdapter }


        // autoRefresh plays the refresh animation and calls onRefresh, which loads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()

        register()
    }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun onVisible() {
        super.onVisible()

        // The first visibility is covered by the refresh in initData
        if (num != 0) {
            requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()

        }
        // For example, on the first visibility num is 0, so no refresh runs and num becomes 1; the
        // second visibility then refreshes.
        num++
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending list requests are cancelled both by tag and by URL.
        RequestCanceller.cancel("GET_ZB_MY_TASK_LIST")
        Http.cancel(AppContext.getMyTaskListUrl())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh is disabled during the load so that a refresh cannot reset page in mid-request;
        // it is re-enabled on both success and failure.
        refreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                // Null info means the load failed; page stays the same, so the next load-more asks
                // for the same page again.
                if (null == info) {
                    refreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(info.zbMyTaskData)
                    // For example, currentPage 2 with totalPage 3 keeps load-more open, while 3 of
                    // 3 switches the footer to no-more-data.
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
        // Page 1 is always requested on refresh; after success page becomes 2, so the next
        // load-more fetches the second page. If info is null, page goes back to what it was.
        val previousPage = page
        page = 1
        // Load-more stays off until the callback, so an append cannot mix into the list being
        // replaced.
        refreshLayout.setEnableLoadMore(false)
        SDKManager.get().getZbMyTaskList(page, status, object : SDKManager.ZbMyTaskListListener {
            override fun onLoaded(info: ZbMyTaskInfo?) {
                if (info == null) page = previousPage
                if (null != info) {
                    mAdapter.setList(info.zbMyTaskData)
                    // When page 1 is already the last page, the footer shows no-more-data right
                    // away.
                    if (info.currentPage >= info.totalPage) refreshLayout.finishLoadMoreWithNoMoreData()
                    page++
                }
                // Both lines run on success and on failure, so the layout never stays stuck in the
                // refreshing state.
                refreshLayout.setEnableLoadMore(true)
                refreshLayout.finishRefresh()
            }
        })
    }


    fun register() {

        // Each post of this key reloads page 1. The handler calls requireView, so it must only
        // fire while the view exists; the subscription is bound to this fragment.
        EventBus.get()
            .register("ZB_LIST_REFRESH_KEY", String(), object : EventBus.Callback<String> {
                override fun invoke(s: String?) {
                    onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
                }
            }).bind(this)
    }
}
