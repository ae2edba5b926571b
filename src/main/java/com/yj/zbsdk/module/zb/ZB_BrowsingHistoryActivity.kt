/*
 * Shows the tasks the user has viewed before: on start it reads the JSON array stored under
 * "myHistory" in the task history cache, maps each entry to task info data and gives the list to
 * the task list adapter shown in the recycler view.
 */
package com.yj.zbsdk.module.zb

import androidx.recyclerview.widget.RecyclerView
import app.jsbridge.task.TaskHistoryCache
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.ZbTaskInfoData

class ZB_BrowsingHistoryActivity : BaseActivity() {

    val mAdapter by lazy { ZB_TaskAllListAdapter(this, arrayListOf()).apply { setListenr(AdapterListener()) } }

    val mCachePresenter by lazy { TaskHistoryCache() }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_browsing_history
    }

    override fun initData() {
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView.adapter = mAdapter

        // When nothing is stored under that key the lookup yields null and the list stays empty.
        mCachePresenter.cache.getAsJSONArray("myHistory")?.let { array ->
            JSONObjectInUtils.getArrayList(array, ZbTaskInfoData::class.java).toMutableList().run {
                mAdapter.setList(this)
            }
        }

    }
}
