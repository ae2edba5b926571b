/*
 * Shows every comment for one task in a pull-to-refresh list with paging. The task id from the
 * intent is appended to the comment list URL, and each request carries the configured token and
 * the page number held in page. Refresh reloads page 1 and replaces the list, while load more
 * fetches the next page and appends it. Both parse the same response shape and advance page only
 * after a success they handle. autoRefresh in initData starts the first load.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import app.jsbridge.task.EvaluationManager
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskDetailsCommentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.utils.NetVerifyUtils
import com.yj.zbsdk.data.zb_taskdetails.DiscussDTO
import com.yj.zbsdk.data.zb_taskdetails.UserDTO
import org.json.JSONObject

class ZB_MoreCvaluationActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    val mCommentAdapter by lazy { ZB_TaskDetailsCommentAdapter(this, arrayListOf()) }

    /**
     * If the extra is missing this is null, and the string template appends the text "null" to the
     * URL.
     */
    val taskId by lazy { intent.getStringExtra("MOBILE_VALUE") }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_more_cvaluation
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            // Load more is not offered while the list is shorter than the screen.
            setEnableLoadMoreWhenContentNotFull(false)
            setOnLoadMoreListener(this@ZB_MoreCvaluationActivity)
            setOnRefreshListener(this@ZB_MoreCvaluationActivity)

        }

        findViewById<RecyclerView>(R.id.mRecyclerView).run {
            adapter = mCommentAdapter
        }
    }

    override fun initData() {
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()

    }

    val mPresenter = EvaluationManager(this)

    /**
     * The next page to request; it is 1 before the first load and one past the last page loaded
     * after any successful request.
     */
    var page = 1

    /**
     * Requests the page in page and appends its comments. The business status is not checked here.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Http.request("${AppContext.commentListUrl()}$taskId")
            .header("authorization", ConfigManager.getInstance().token).param("page", page)
            .perform(object : JsonCallback<String>() {
                override fun onSuccess(response: JsonResponse<String, String>) {
                    val data = response.body().toString()
                    (JSONObject(data).optJSONObject("data") ?: JSONObject()).run {
                        val currentPage = optInt("currentPage")
                        val totalPage = optInt("totalPage")
                        JSONObjectInUtils.getArrayList(optJSONArray("data"), DiscussDTO::class.java).run {
                            // Each parsed comment gets its user from the raw entry at the same
                            // index, which relies on the parsed list keeping the array's order and
                            // length.
                            for (j in this.indices) {
                                this[j].user = JSONObjectInUtils.getPublicFiled(
                                    optJSONArray("data")?.optJSONObject(j)?.optJSONObject("user"),
                                    UserDTO::class.java
                                )
                            }
                            mCommentAdapter.addData(this)

                            // e.g. currentPage 2 of totalPage 5 leaves load more open; 5 of 5
                            // marks the list as finished.
                            if (currentPage < totalPage) {
                                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()

                            }
                            // Advances even when the page was empty, so the next request never
                            // repeats a page already appended.
                            ++page
                        }

                    }

                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    // page is left unchanged, so the next load more retries the same page.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
                }
            })
    }

    /**
     * Reloads from page 1. previousPage keeps the old position so a failed refresh does not lose
     * it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val previousPage = page
        page = 1
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            // Load more stays off during the refresh so both requests cannot write to page and the
            // list at once.
            setEnableLoadMore(false)
        }

        Http.request("${AppContext.commentListUrl()}$taskId")
            .header("authorization", ConfigManager.getInstance().token).param("page", page)
            .perform(object : JsonCallback<String>() {
                override fun onSuccess(response: JsonResponse<String, String>) {
                    val data = response.body().toString()
                    if (NetVerifyUtils.isSuccess(response)) {
                        // Unlike load more, this uses getJSONObject, which throws when data is
                        // absent instead of falling back to an empty object.
                        JSONObject(data).getJSONObject("data").run {
                            val currentPage = optInt("currentPage")
                            val totalPage = optInt("totalPage")
                            JSONObjectInUtils.getArrayList(optJSONArray("data"), DiscussDTO::class.java).run {
                                for (j in this.indices) {
                                    this[j].user = JSONObjectInUtils.getPublicFiled(
                                        optJSONArray("data")?.optJSONObject(j)?.optJSONObject("user"),
                                        UserDTO::class.java
                                    )
                                }
                                // Replaces the whole list rather than appending, so stale comments
                                // from earlier pages are dropped.
                                mCommentAdapter.setList(this)

                                if (currentPage >= totalPage) {
                                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
                                        finishLoadMoreWithNoMoreData()
                                    }
                                }
                                // Page 1 is now shown, so this moves page to 2 for the next load
                                // more.
                                ++page
                            }
                        }
                    } else page = previousPage

                    // This runs whether or not the status check passed, so load more comes back
                    // and the refresh spinner stops either way.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
                        setEnableLoadMore(true)
                        finishRefresh()
                    }

                }

                override fun onFailure(e: Exception?) {
                    super.onFailure(e)
                    // Restores the old page so a failed refresh leaves paging where it was.
                    page = previousPage
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).run {
                        setEnableLoadMore(true)
                        finishRefresh()
                    }
                }
            })
    }


}
