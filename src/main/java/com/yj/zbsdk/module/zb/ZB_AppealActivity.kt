/*
 * Lists the user's appeals page by page from appealListUrl, optionally filtered by a task number
 * typed into etSearch. A pull or autoRefresh calls onRefresh, which loads page 1 into the adapter
 * with setList; each load-more appends the next page with addData. The shared page field holds the
 * next page to request: a successful refresh leaves it at 2, and each successful load-more raises
 * it by one. task_no follows the search box and is sent with every request. A ZB_LIST_REFRESH_KEY
 * event from another screen triggers a fresh reload.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_AppealAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO
import com.yj.zbsdk.data.zb_appeal.Zb_AppealData
import org.json.JSONObject

class ZB_AppealActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {
    override fun onBindLayout(): Int = R.layout.zb_activity_appeal

    /**
     * Reset to 1 by a refresh, and advanced only after a successful response.
     */
    var page: Int = 1
    /**
     * Mirrors the search text, so an empty string is sent as task_no when nothing is typed.
     */
    var task_no: String = ""

    /**
     * Starts with an empty list. onRefresh replaces its contents and onLoadMore appends to them.
     */
    val mAdapter = ZB_AppealAdapter(this, mutableListOf())
    override fun initData() {
        register()
        // The refresh event is registered before the first automatic load.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
    }

    override fun initListener() {
        // Load-more stays off while the list does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener(this)
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Updating task_no here does not reload the list. The next refresh or load-more
                // picks it up.
                task_no = s.toString()
                findViewById<ImageView>(R.id.btnCancel).visibility = if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE
            }
        })

        findViewById<ImageView>(R.id.btnCancel).setOnClickListener {
            // Clearing the box also clears task_no through the watcher above.
            findViewById<EditText>(R.id.etSearch).setText("")
        }

        findViewById<EditText>(R.id.etSearch).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only the key-up of Enter reloads and is consumed. Every other key event returns
                // false and reaches the EditText as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
                    return true
                }
                return false

            }
        })

        findViewById<AppCompatButton>(R.id.btnQueary).setOnClickListener {
            // An empty box is refused with a toast. Enter and pull-to-refresh have no such check
            // and reload with an empty task_no.
            if (TextUtils.isEmpty(this@ZB_AppealActivity.findViewById<EditText>(R.id.etSearch).text.toString())) {
                Toast.makeText(ActivityStackManager.getApplication(), "请输入任务编号进行搜索", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                page = 1
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // 取消以列表接口地址为标记的请求
        Http.cancel(AppContext.appealListUrl())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        Http.request(AppContext.appealListUrl())
            .tag(AppContext.appealListUrl())
            .header("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .stringParam("task_no", task_no)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: JsonResponse<String, String>) {
                    val jsonObject = JSONObject(response.body().toString())
                    // Missing currentPage or totalPage fields read as 0 through optInt.
                    val currentPage = jsonObject.optInt("currentPage")
                    val totalPage = jsonObject.optInt("totalPage")

                    val list = JSONObjectInUtils.getArrayList(jsonObject.optJSONArray("data"), Zb_AppealData::class.java)

                    // Pairs list[i] with element i of the raw data array to fill task_task_type,
                    // so it relies on the list keeping the array's order.
                    for (i in 0 until list.size) {
                        list[i].task_task_type = JSONObjectInUtils.getPublicFiled(jsonObject.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type"), TaskTypeDTO::class.java)
                    }
                    mAdapter.addData(list)

                    // For example, currentPage 2 of totalPage 3 keeps load-more open, while 3 of 3
                    // marks no more data.
                    var more = currentPage < totalPage
                    if (more) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(true)

                    } else {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                    }

                    // The page advances even when no more data remains.
                    page++
                }

                override fun onError(e: Exception) {
                    super.onError(e)
                    // page is left unchanged, so the same page is requested on the next try.
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMore(false)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Kept so a failed refresh can put page back where it was.
        val previousPage = page
        page = 1

        // Load-more is switched off during the refresh, so it does not fire while the rows are
        // being replaced.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(false)
        Http.request(AppContext.appealListUrl())
            .tag(AppContext.appealListUrl())
            .header("authorization", ConfigManager.getInstance().token)
            .param("page", page)
            .stringParam("task_no", task_no)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: JsonResponse<String, String>) {
                    val jsonObject = JSONObject(response.body().toString())
                    val currentPage = jsonObject.optInt("currentPage")
                    val totalPage = jsonObject.optInt("totalPage")

                    val list = JSONObjectInUtils.getArrayList(jsonObject.optJSONArray("data"), Zb_AppealData::class.java)

                    for (i in 0 until list.size) {
                        list[i].task_task_type = JSONObjectInUtils.getPublicFiled(jsonObject.optJSONArray("data")?.optJSONObject(i)?.optJSONObject("task_task_type"), TaskTypeDTO::class.java)
                    }

                    // setList replaces the rows. With currentPage 1 of totalPage 1, no more data
                    // is flagged, and page becomes 2 in both cases.
                    mAdapter.setList(list)

                    var more = currentPage < totalPage


                    if (!more) {
                        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishLoadMoreWithNoMoreData()
                    }

                    page++

                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }

                override fun onError(e: Exception) {
                    super.onError(e)
                    // Restoring page keeps load-more in step with the rows still shown from before
                    // the failed refresh.
                    page = previousPage
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).setEnableLoadMore(true)
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
            })
    }

    fun register() {
        EventBus.get().register("ZB_LIST_REFRESH_KEY", "", object : EventBus.Callback<String> {
            override fun invoke(s: String?) {
                // Runs after addReason succeeds on the appeal-reason screen. It goes through
                // onRefresh and starts over from page 1.
                findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
            }
        }).bind(this)
    }
}
