/*
 * Runs a keyword search over the task list and keeps a saved search history. Enter or the search
 * button calls searchData, which reorders and saves the history, redraws the history chips through
 * initView, sets keyWords and starts an auto refresh. onRefresh then fetches page 1 and onLoadMore
 * appends later pages through SDKManager.getZbTaskList. The shared page field holds the next page
 * to request, and each kind of load disables the other until its callback returns. History lives
 * both in mHistoryList and in ACache, and each change writes or clears both.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.smartrefresh.api.RefreshLayout
import com.yj.zbsdk.core.smartrefresh.listener.OnLoadMoreListener
import com.yj.zbsdk.core.smartrefresh.listener.OnRefreshListener
import com.yj.zbsdk.utils.DensityUtils
import com.yj.zbsdk.core.request.RequestCanceller
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.yj.zbsdk.R
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.LogUtils
import com.yj.zbsdk.data.ZbTaskInfo
import com.yj.zbsdk.utils.ACache
import com.yj.zbsdk.utils.ResUtils
import kotlinx.android.synthetic.main.zb_activity_search.*
import org.json.JSONArray

class ZB_SearchActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    override fun enableToolbar(): Boolean = false

    /**
     * Created on first use; both the history read and the history writes use this cache under the
     * class's canonical name.
     */
    val aACache by lazy {
        ACache.get(this)
    }

    // Search history, stored in the cache as a JSON array under this class's name
    val mHistoryList:MutableList<String> by lazy {
        // When nothing is cached or the cached string is empty, the list starts empty and no JSON
        // parsing happens.
        mutableListOf<String>().apply {
            val mHistory = aACache.getAsString(ZB_SearchActivity::class.java.canonicalName)
            if (!TextUtils.isEmpty(mHistory)) {
                val jsonArray = JSONArray(mHistory)
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val history = jsonArray.getString(i)
                    add(history)
                }
            }
        }
    }

    override fun initData() {
        // The adapter starts with an empty list, so nothing shows until the first refresh calls
        // setList.
        mRecyclerView.adapter = mAdapter
    }

    val mAdapter by lazy {
        ZB_TaskAllListAdapter(this, mutableListOf()).apply {
            setListenr(object : ZB_TaskAllListAdapter.ItemClickListener {
                override fun onItemClick(position: Int) {

                }

                override fun onFinishTask(position: Int) {
                }

            })
        }
    }

    override fun initListener() {
        // Load-more cannot start while the results do not fill the screen, so a short first page
        // cannot trigger a second request on its own.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        mRefreshLayout.setOnLoadMoreListener(this)
        mRefreshLayout.setOnRefreshListener(this)
        btnDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The cache entry and the in-memory list are both cleared, and initView then
                // redraws the flow layout with no chips.
                aACache.remove(ZB_SearchActivity::class.java.canonicalName)
                mHistoryList.clear()
                initView()
            }
        })
        btnMyBack.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        btnCancel.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Clearing the text runs afterTextChanged, which hides both the results list and
                // this cancel button.
                etSearch.setText("")
            }
        })
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {}

            override fun afterTextChanged(editable: Editable?) {
                // Results are hidden once the box is empty. They become visible again only when a
                // load callback runs.
                if (TextUtils.isEmpty(editable)) {
                    mRefreshLayout.visibility = View.GONE
                }
                btnCancel.visibility = if (TextUtils.isEmpty(editable.toString())) View.GONE else View.VISIBLE
            }
        })
        etSearch.setOnKeyListener(object: View.OnKeyListener{
            override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Matching only ACTION_UP gives one search per Enter press; the key-down event
                // falls through and returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    searchData()
                    return true
                }
                return false
            }
        })
        btnSearch.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                searchData()
            }
        })
    }

    /**
     * Rebuilds every history chip from mHistoryList. It removes the old views first, so calling it
     * again after each change does not duplicate chips.
     */
    override fun initView() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // One params object is shared by every chip: 15dp of top and right margin, and no left or
        // bottom margin.
        params.setMargins(0, DensityUtils.dp2px(15.0f), DensityUtils.dp2px(15.0f), 0)
        flowLayout.removeAllViews()
        for (i in mHistoryList.indices) {
            val textView = TextView(this).apply {
                textSize = 14.0f
                setPadding(DensityUtils.dp2px(10.0f), DensityUtils.dp2px(8.0f), DensityUtils.dp2px(10.0f), DensityUtils.dp2px(8.0f))
                text = mHistoryList[i]
                maxEms = 10
                setSingleLine()
                setBackgroundResource(R.drawable.zb_bg_25dp_white)
                setTextColor(ResUtils.getColor(R.color.zb_black))
                layoutParams = params
                setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Tapping a chip searches its term directly through autoRefresh. It skips
                        // searchData, so the history order stays the same.
                        keyWords = mHistoryList[i]
                        etSearch.setText(keyWords)
                        mRefreshLayout.autoRefresh()
                    }
                })
            }
            flowLayout.addView(textView, params)
        }
    }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_search
    }

    override fun onDestroy() {
        super.onDestroy()
        RequestCanceller.cancel("GET_ZB_TASK_LIST")
    }

    /**
     * page is the next page to fetch. keyWords is the term that both refresh and load-more send.
     */
    var page = 1
    var keyWords = ""
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Refresh stays off during load-more so that the two loads cannot both change page and the
        // list; the callback turns it back on whatever the result.
        mRefreshLayout.setEnableRefresh(false)
        SDKManager.get().getZbTaskList(page, keyWords, object : SDKManager.ZbTaskListListener {
            override fun onLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.visibility = View.VISIBLE
                if (info == null) {
                    mRefreshLayout.finishLoadMore(false)
                } else {
                    mAdapter.addData(info.zbTaskInfoData.toMutableList())
                    // For example, currentPage 2 of totalPage 3 leaves load-more open, while 3 of
                    // 3 marks the end. On a null result page is unchanged, so the next load-more
                    // asks for the same page again.
                    if (info.currentPage < info.totalPage) {
                        mRefreshLayout.finishLoadMore(true)
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    page++
                }
                mRefreshLayout.setEnableRefresh(true)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Saved so that a failed refresh can restore the page that load-more would have continued
        // from.
        val previousPage = page
        page = 1
        // Load-more is blocked until the refresh callback runs, where it is re-enabled together
        // with finishRefresh.
        mRefreshLayout.setEnableLoadMore(false)
        LogUtils.e("onRefresh", page.toString()+" ==0.0== "+keyWords)
        SDKManager.get().getZbTaskList(page, keyWords, object : SDKManager.ZbTaskListListener {
            override fun onLoaded(info: ZbTaskInfo?) {
                mRefreshLayout.visibility = View.VISIBLE
                if (info == null) page = previousPage
                if (info != null) {
                    mAdapter.setList(info.zbTaskInfoData.toMutableList())
                    // When the first page is already the last one, no further load-more request
                    // can be made.
                    if (info.currentPage >= info.totalPage) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // After page 1 loads, `page` becomes 2 for the next load-more. On a null
                    // result the list and its `page` are left as they were.
                    page++
                }
                mRefreshLayout.setEnableLoadMore(true)
                mRefreshLayout.finishRefresh()
            }
        })
    }

    fun searchData() {
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            Toast.makeText(ActivityStackManager.getApplication(), "请输入搜索内容！", Toast.LENGTH_SHORT).show()
            return
        }
        // Only an exact string match counts as a repeat.
        val findHistory = mHistoryList.find { it == etSearch.text.toString() }
        if (!TextUtils.isEmpty(findHistory)) {
            // Only reached when the term is already in the list, so the list is non-empty and
            // index 0 exists; the term is moved into the first slot instead of being appended.
            mHistoryList.remove(findHistory!!)
            mHistoryList.add(0, findHistory)
        } else {
            // A new term goes to the end, while a repeated term moves to the front. For example,
            // ["a","b"] searched with "b" becomes ["b","a"], and then with "c" it becomes
            // ["b","a","c"].
            mHistoryList.add(etSearch.text.toString())
        }
        // The whole list is serialized again and replaces the cached entry on every search.
        val jsonArray = JSONArray()
        for (i in mHistoryList.indices) {
            val history = mHistoryList[i]
            jsonArray.put(history)
        }
        aACache.put(ZB_SearchActivity::class.java.canonicalName, jsonArray.toString())
        initView()
        // keyWords must be set before autoRefresh so that onRefresh sends the new term.
        keyWords = etSearch.text.toString();
        mRefreshLayout.autoRefresh()
    }
}
