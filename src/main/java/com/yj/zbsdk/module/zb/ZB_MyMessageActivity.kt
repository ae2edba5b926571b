/*
 * Shows the user's message list in a pull-to-refresh RecyclerView. initView wires the list and the
 * refresh layout, initData does the first load, and onResume starts a refresh each time the screen
 * comes back. All loading goes through refreshData, which fills the one lazily built adapter. With
 * a service account it fetches the admin message and then the message rooms in sequence, so the
 * refresh spinner stops only after the second request ends.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_MyMessageAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.data.zb_my_message.Zb_MyAdminMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData
import com.yj.zbsdk.decoration.CommonItemDecoration
import com.yj.zbsdk.utils.DensityUtils

import org.json.JSONObject

class ZB_MyMessageActivity : BaseActivity() {

    /**
     * Created on first access with an empty list, so the first time initView reads it the adapter
     * exists before any data arrives. Every later setList or addData call replaces or extends this
     * same instance.
     */
    val mMyMessageAdapter by lazy { ZB_MyMessageAdapter(this, arrayListOf()).apply { setListener(MyMessageListener()) } }

    override fun onBindLayout(): Int {
        return R.layout.zb_activity_my_message
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    // With a service account the admin message is loaded first, then the message rooms are appended.
    private fun refreshData() {
        // The two branches differ in how rooms reach the adapter. Here the room list is appended
        // after the admin item. In the else branch the room list replaces the whole content.
        if (ConfigManager.getInstance().hasService) {
            Http.post(AppContext.adminMessageUrl()).addHeader("authorization", ConfigManager.getInstance().token).perform(object :
                JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    val jsonstr: String = response.body().toString()
                    // The response body is parsed as JSON, and its "data" object is mapped onto
                    // one Zb_MyAdminMessageData. A body without that object throws from
                    // getJSONObject inside the callback.
                    val data: Zb_MyAdminMessageData = JSONObjectInUtils.getPublicFiled(
                        JSONObject(jsonstr).getJSONObject("data"),
                        Zb_MyAdminMessageData::class.java
                    )
                    val zb_myAdminMessageDataList = arrayListOf<Zb_MyAdminMessageData>()
                    zb_myAdminMessageDataList.add(data);
                    // Replaces the adapter contents with a one-element list, so the admin message
                    // always sits at position 0 ahead of the rooms added later.
                    mMyMessageAdapter.setList(zb_myAdminMessageDataList.toMutableList())
                }

                // The room request is started from onEnd rather than onResponse, so the rooms are
                // loaded after the admin call has finished. The room request runs even if no admin
                // response was delivered.
                override fun onEnd() {
                    Http.post(AppContext.messageRoomUrl()).addHeader("authorization", ConfigManager.getInstance().token).perform(object :
                        JsonCallback<String>() {
                        override fun onResponse(response: JsonResponse<String, String>) {
                            val jsonstr: String = response.body().toString()
                            val data: ArrayList<Zb_MyMessageRoomData> = JSONObjectInUtils.getArrayList(
                                JSONObject(jsonstr).getJSONArray("data"),
                                Zb_MyMessageRoomData::class.java
                            )
                            // An empty room array adds nothing. The list then holds only the admin
                            // item, or whatever it held before.
                            if (data.isNotEmpty()) {
                                mMyMessageAdapter.addData(data.toMutableList())
                            }
                        }

                        override fun onEnd() {
                            // Stops the spinner that autoRefresh or a pull started. It sits in the
                            // inner callback so the spinner covers both requests.
                            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                        }
                    })
                }

            })
        } else {
            Http.post(AppContext.messageRoomUrl()).addHeader("authorization", ConfigManager.getInstance().token).perform(object :
                JsonCallback<String>() {
                override fun onResponse(response: JsonResponse<String, String>) {
                    val jsonstr: String = response.body().toString()
                    val data: ArrayList<Zb_MyMessageRoomData> = JSONObjectInUtils.getArrayList(
                        JSONObject(jsonstr).getJSONArray("data"),
                        Zb_MyMessageRoomData::class.java
                    )
                    // Only a non-empty result replaces the list. An empty "data" array leaves the
                    // previously shown rooms on screen.
                    if (data.isNotEmpty()) {
                        mMyMessageAdapter.setList(data.toMutableList())
                    }
                }

                override fun onEnd() {
                    findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).finishRefresh()
                }
            })
        }
    }

    override fun initData() {
        refreshData()
    }

    override fun initListener() {
        findViewById<MyImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        val linearLayoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycle).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycle).addItemDecoration(
            CommonItemDecoration(
                DensityUtils.dp2px(
                    0f
                )
            )
        )
        findViewById<RecyclerView>(R.id.recycle).adapter = mMyMessageAdapter
        // Load-more is switched off, so every pull reloads the full list through refreshData
        // instead of paging.
        findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).apply {
            this.setEnableRefresh(true)
            this.setEnableLoadMore(false)
            this.setOnRefreshListener {
                refreshData()
            }
        }
    }

    /**
     * Counts onResume calls. The value is only compared against 0, so it serves as a first-show
     * flag.
     */
    var num = 0

    // Refreshes when the screen is shown again, not on its first show.
    override fun onResume() {
        super.onResume()
        if (num > 0) {
            // autoRefresh drives the refresh layout, whose listener set in initView calls
            // refreshData, and the spinner is shown until finishRefresh.
            findViewById<SmartRefreshLayout>(R.id.mRefreshLayout).autoRefresh()
        }
        num++
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
