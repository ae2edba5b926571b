/*
 * Displays a leaderboard screen. It loads decorative images on a worker thread and fetches ranking
 * JSON with the stored token. The response fills a three-slot podium from the first three ranks.
 * The remaining rows go to ZB_RankLastAdapter, led by a row for the current user when that user is
 * on the podium or absent from the board. getData runs once from initData and again on every
 * RANK_LAST event, each time replacing the adapter's list wholesale. The fl_last button swaps this
 * screen for RankCurrentActivity.
 */
package com.yj.zbsdk.module

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankLastAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData
import kotlinx.android.synthetic.main.activity_zb_rank.*
import org.json.JSONObject

class RankLastActivity : BaseActivity() {

    /**
     * Built lazily with an empty list on first access, which happens when initData attaches it to
     * mRecyclerView; rows only arrive later through setList in getData.
     */
    val mAdapter: ZB_RankLastAdapter by lazy {
        ZB_RankLastAdapter(this, mutableListOf())
    }

    override fun initView() {

    }

    override fun onBindLayout(): Int {
        return R.layout.activity_zb_rank
    }

    override fun initData() {
        // The five downloads run off the main thread, and the results are posted back with
        // runOnUiThread because views may only be touched on the UI thread; bg is declared
        // nullable and handed straight to setImageBitmap.
        Thread {
            val bg: Bitmap? =
                BitmapUtils.getbitmap("http://static.assets.example/platform/phb/topbj.png")

            val icon1 = BitmapUtils.getbitmap("http://static.assets.example/platform/phb/top1.png")
            val icon2 = BitmapUtils.getbitmap("http://static.assets.example/platform/phb/top2.png")
            val icon3 = BitmapUtils.getbitmap("http://static.assets.example/platform/phb/top3.png")

            val next = BitmapUtils.getbitmap("http://static.assets.example/platform/phb/bd.png")
            runOnUiThread {
                iv_rank_bg.setImageBitmap(bg)
                iv_rank_icon1.setImageBitmap(icon1)
                iv_rank_icon2.setImageBitmap(icon2)
                iv_rank_icon3.setImageBitmap(icon3)
                iv_next.setImageBitmap(next)
            }
        }.start()

        // The span offsets below index into this exact text, so editing the sentence means
        // recounting them.
        var style = SpannableStringBuilder("奖励领取：在【上周榜单】中查看最终榜单并领取奖励，时效一周；领取的奖励以平台货币的形式发放至您的账户，请注意查收")
//显示红色
        style.setSpan(ForegroundColorSpan(Color.parseColor("#E4301E")), 5, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_rank_tips.text = style

        tv_rank_name.text = "本周榜单"

        mRecyclerView.adapter = mAdapter
        getData()
    }


    private fun getData() {
        // Only onSuccess is overridden, so a failed request leaves the views as they were.
        Http.request(AppContext.getRankLastUrl())
            .add("authorization", ConfigManager.getInstance().token)
            .execute(object : JsonCallback<String>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: JsonResponse<String, String>) {
                    // The "data" object is read twice: once mapped onto RankDetailData's public
                    // fields, and again below for its "ranks" array.
                    val resObject = JSONObject(response.body().toString())
                    //榜单数据
                    val rankDataList =
                        JSONObjectInUtils.getPublicFiled(
                            resObject.optJSONObject("data"),
                            RankDetailData::class.java
                        )
                    tv_project.text = rankDataList.project
                    tv_my_id.text = "我的活动ID：${rankDataList.userid}"
                    // A status of 0 shows the empty layout and skips all rank parsing.
                    if (rankDataList.status != 0){
                        fl_has_rank.visibility = View.VISIBLE
                        ll_empty.visibility = View.GONE
                        rankDataList.ranks =
                            JSONObjectInUtils.getArrayList(
                                resObject.optJSONObject("data")?.optJSONArray("ranks"),
                                RankData::class.java
                            )
                        // frontRankDataList holds the list rows below the podium. flag records
                        // whether the user appears in ranks at all, and moveFlag records which
                        // podium slot holds them.
                        val frontRankDataList = mutableListOf<RankData>()
                        var flag = false
                        var moveFlag = 0 //0不移动,1移动第一个,2移动第二个,3移动第三个
                        for (i in rankDataList.ranks.indices) {
                            if (rankDataList.ranks[i].user_id == rankDataList.userid) {
                                flag = true
                            }
                            // Indices 0 to 2 write the podium views directly. With fewer than
                            // three ranks, the unused slots keep whatever text they already had.
                            when (i) {
                                0 -> {
                                    if (rankDataList.ranks[i].user_id == rankDataList.userid) {
                                        moveFlag = 1
                                    }
                                    tv_id1.text = "ID: ${rankDataList.ranks[i].user_id}"
                                    tv_task_num1.text = rankDataList.ranks[i].task_count
                                    tv_award1.text = rankDataList.ranks[i].reward
                                }
                                1 -> {
                                    if (rankDataList.ranks[i].user_id == rankDataList.userid) {
                                        moveFlag = 2
                                    }
                                    tv_id2.text = "ID: ${rankDataList.ranks[i].user_id}"
                                    tv_task_num2.text = rankDataList.ranks[i].task_count
                                    tv_award2.text = rankDataList.ranks[i].reward
                                }
                                2 -> {
                                    if (rankDataList.ranks[i].user_id == rankDataList.userid) {
                                        moveFlag = 3
                                    }
                                    tv_id3.text = "ID: ${rankDataList.ranks[i].user_id}"
                                    tv_task_num3.text = rankDataList.ranks[i].task_count
                                    tv_award3.text = rankDataList.ranks[i].reward
                                }
                                else -> {
                                    frontRankDataList.add(rankDataList.ranks[i])
                                }
                            }
                        }

                        // The user's id is passed to the adapter on every load, before the list is
                        // set.
                        mAdapter.setMyId(rankDataList.userid)

                        // For example, with five ranks and the user at index 1, the podium shows
                        // indices 0 to 2 and the list becomes ranks[1], ranks[3], ranks[4]. With
                        // the user at index 4, moveFlag stays 0 and the list is ranks[3], ranks[4]
                        // in their original order.
                        if (flag) {
                            when (moveFlag) {
                                1 -> {
                                    frontRankDataList.add(0, rankDataList.ranks[0])
                                    mAdapter.setList(frontRankDataList)
                                }
                                2 -> {
                                    frontRankDataList.add(0, rankDataList.ranks[1])
                                    mAdapter.setList(frontRankDataList)
                                }
                                3 -> {
                                    frontRankDataList.add(0, rankDataList.ranks[2])
                                    mAdapter.setList(frontRankDataList)
                                }
                                else -> {
                                    mAdapter.setList(frontRankDataList)
                                }
                            }
                        } else {
                            // When the user is not in ranks, a placeholder row is placed first. It
                            // uses myRank for its position, a zero reward and get_status 2.
                            val myRow = RankData()
                            myRow.rank = rankDataList.myRank
                            myRow.task_count = "未上榜"
                            myRow.id = ""
                            myRow.get_status = 2
                            myRow.user_id = rankDataList.userid
                            myRow.reward = "0"
                            frontRankDataList.add(0, myRow)
                            mAdapter.setList(frontRankDataList)
                        }
                    }else{
                        fl_has_rank.visibility = View.GONE
                        ll_empty.visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun initListener() {
        register()
        // Back simply finishes this activity.
        iv_rank_back.setOnClickListener {
            finish()
        }

        // Starting RankCurrentActivity and then finishing this one makes the two leaderboard
        // screens replace each other rather than stack.
        fl_last.setOnClickListener {
            ActivityStackManager.startActivity(RankCurrentActivity::class.java)
            finish()
        }
    }

    override fun enableToolbar(): Boolean {
        return false
    }

    /**
     * Each RANK_LAST event reruns getData, which rebuilds the podium and the adapter list from the
     * fresh response.
     */
    private fun register() {
        EventBus.get()
            .register("RANK_LAST", "", object :
                EventBus.Callback<String?> {
                override fun invoke(arg: String?) {
                    getData()
                }

            })
            .bind(this)
    }
}
