/*
 * Shows the current ranking board. initData loads five decorative images on a worker thread and
 * posts them to the UI thread, sets the tip text and title, attaches mAdapter and calls getData.
 * getData requests the board with the stored token, parses the response into RankDetailData and
 * then sets the previous-board link, the empty or filled state, three podium slots and the
 * adapter's list. register subscribes to the "RANK_CURRENT" event so that every post of it re-runs
 * getData and redraws the whole screen.
 */
package com.yj.zbsdk.module

import com.yj.zbsdk.AppContext
import com.yj.zbsdk.core.http.Http
import com.yj.zbsdk.core.http.callback.JsonCallback
import com.yj.zbsdk.core.http.callback.JsonResponse

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yj.zbsdk.R
import com.yj.zbsdk.adapter.ZB_RankCurrentAdapter
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.manager.ConfigManager
import com.yj.zbsdk.core.utils.BitmapUtils
import com.yj.zbsdk.core.utils.EventBus
import com.yj.zbsdk.core.utils.JSONObjectInUtils
import com.yj.zbsdk.data.RankData
import com.yj.zbsdk.data.RankDetailData

import org.json.JSONObject

class RankCurrentActivity : BaseActivity() {

    /**
     * Created on first access, which is the adapter assignment in initData. It starts with an
     * empty list that getData later replaces through setList.
     */
    val mAdapter: ZB_RankCurrentAdapter by lazy {
        ZB_RankCurrentAdapter(this, arrayListOf())
    }

    override fun onBindLayout(): Int {
        return R.layout.activity_zb_rank
    }

    override fun initData() {
        // The bitmaps are fetched off the main thread, and the views are touched only inside
        // runOnUiThread because Android views may be changed only from the main thread.
        Thread(Runnable {
            val bgBitmap = BitmapUtils.getbitmap("http://assets.rank.example/platform/phb/topbj.png")
            val icon1Bitmap = BitmapUtils.getbitmap("http://assets.rank.example/platform/phb/top1.png")
            val icon2Bitmap = BitmapUtils.getbitmap("http://assets.rank.example/platform/phb/top2.png")
            val icon3Bitmap = BitmapUtils.getbitmap("http://assets.rank.example/platform/phb/top3.png")
            val nextBitmap = BitmapUtils.getbitmap("http://assets.rank.example/platform/phb/bd.png")
            runOnUiThread(Runnable {
                findViewById<ImageView>(R.id.iv_rank_bg).setImageBitmap(bgBitmap)
                findViewById<ImageView>(R.id.iv_rank_icon1).setImageBitmap(icon1Bitmap)
                findViewById<ImageView>(R.id.iv_rank_icon2).setImageBitmap(icon2Bitmap)
                findViewById<ImageView>(R.id.iv_rank_icon3).setImageBitmap(icon3Bitmap)
                findViewById<ImageView>(R.id.iv_next).setImageBitmap(nextBitmap)

            })
        }).start()

        val builder = SpannableStringBuilder("奖励领取：在【上周榜单】中查看最终榜单并领取奖励，时效一周；领取的奖励以平台货币的形式发放至您的账户，请注意查收")
        // The color covers indices 5 up to but not including 29 of the text. EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge uncolored. If the sentence is edited, these indices
        // must be edited with it, and an end past the text length makes setSpan throw
        // IndexOutOfBoundsException.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#E4301E")), 5, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_rank_tips).text = builder
        findViewById<TextView>(R.id.tv_rank_name).text="上周榜单"

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        // Called after the adapter is attached, so the list set in the callback is displayed.
        getData()
    }

    override fun initView() {
    }


    override fun initListener() {
        register()

        findViewById<ImageView>(R.id.iv_rank_back).setOnClickListener {
            finish()
        }
    }

    private fun getData() {
        // The token is sent as a request parameter named "authorization". There is no failure
        // override here, so on an error the views keep whatever they showed before.
        Http.getRequestParams(AppContext.getRankCurrentUrl())
            .addParam("authorization", ConfigManager.getInstance().token)
            .execute(object :
                JsonCallback<String>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(response: JsonResponse<String, String>) {


                    // The body is parsed again as a JSONObject. Malformed text throws
                    // JSONException, which is not caught in this callback.
                    val jObj = JSONObject(response.body().toString())

                    // optJSONObject returns null when "data" is missing or is not an object.
                    val jData = jObj.optJSONObject("data")

                    val data = JSONObjectInUtils.getPublicFiled(
                        jData,
                        RankDetailData::class.java
                    )

                    findViewById<TextView>(R.id.tv_project).text = data.project
                    findViewById<TextView>(R.id.tv_my_id).text = "我的活动ID：${data.userid}"


                    // With pre_exist 0 the link to last week's board is hidden. With any other
                    // value, clicking it opens RankLastActivity and finishes this screen, so the
                    // two boards replace each other instead of stacking.
                    if (data.pre_exist == 0) {
                        findViewById<FrameLayout>(R.id.fl_last).visibility = View.GONE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_last).visibility = View.VISIBLE
                        findViewById<FrameLayout>(R.id.fl_last).setOnClickListener {
                            ActivityStackManager.startActivity(RankLastActivity::class.java)
                            finish()
                        }
                    }


                    // With status 0 only the empty layout is shown, and the ranks array is never
                    // read.
                    if (data.status == 0) {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.VISIBLE
                    } else {
                        findViewById<FrameLayout>(R.id.fl_has_rank).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_empty).visibility = View.GONE
                        // The ranks are parsed separately from the same "data" object and stored
                        // on data before they are split between the podium and the list.
                        data.ranks = JSONObjectInUtils.getArrayList(
                            jObj.optJSONObject("data")?.optJSONArray("ranks"),
                            RankData::class.java
                        )

                        var hasMy = false

                        // The top three fill the podium views, the rest go to the list
                        val temp = arrayListOf<RankData>()
                        // Indices 0, 1 and 2 fill podium slots 1 to 3, and later entries go to
                        // temp in order. For example, 5 ranks give three podium slots plus a temp
                        // holding entries 3 and 4. With fewer than three ranks, the unused podium
                        // views keep their earlier text. hasMy is set for a match at any index,
                        // including a podium slot.
                        for (i in 0 until data.ranks.size) {
                            if (data.ranks[i].user_id == data.userid) hasMy = true
                            when (i) {
                                0 -> {

                                    if (data.ranks[i].user_id == data.userid) {
                                        findViewById<TextView>(R.id.tv_id1).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num1).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award1).text = data.ranks[i].reward
                                    } else {
                                        findViewById<TextView>(R.id.tv_id1).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num1).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award1).text = data.ranks[i].reward
                                    }
                                }
                                1 -> {

                                    if (data.ranks[i].user_id == data.userid) {
                                        findViewById<TextView>(R.id.tv_id2).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num2).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award2).text = data.ranks[i].reward
                                    } else {
                                        findViewById<TextView>(R.id.tv_id2).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num2).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award2).text = data.ranks[i].reward
                                    }
                                }
                                2 -> {

                                    if (data.ranks[i].user_id == data.userid) {
                                        findViewById<TextView>(R.id.tv_id3).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num3).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award3).text = data.ranks[i].reward
                                    } else {
                                        findViewById<TextView>(R.id.tv_id3).text = "ID: ${data.ranks[i].user_id}"
                                        findViewById<TextView>(R.id.tv_task_num3).text = data.ranks[i].task_count
                                        findViewById<TextView>(R.id.tv_award3).text = data.ranks[i].reward
                                    }
                                }
                                else -> {
                                    temp.add(data.ranks[i])
                                }

                            }

                        }

                        // Hands the user's id to the adapter before the list is set.
                        mAdapter.setMyId(data.userid)
                        // When the user appears anywhere in ranks, temp is shown as built.
                        // Otherwise a made-up row for the user is put at index 0. With the 5 ranks
                        // above and no match, the list shows the user's row, then entries 3 and 4.
                        if (hasMy) {
                            mAdapter.setList(temp)
                        } else {
                            // The user is not on the board: show an "unranked" row first
                            val myRow = RankData()
                            // The rank shown comes from myRank in the response. The fixed text,
                            // the empty id, reward "0" and get_status 2 fill the remaining fields
                            // of this row.
                            myRow.rank = data.myRank
                            myRow.task_count = "未上榜"
                            myRow.id = ""
                            myRow.get_status = 2
                            myRow.user_id = data.userid
                            myRow.reward = "0"
                            temp.add(0, myRow)

                            mAdapter.setList(temp)
                        }


                    }

                }
            })
    }

    /**
     * The event payload is ignored. Each "RANK_CURRENT" event starts a new getData, which rewrites
     * every view and replaces the adapter list.
     */
    private fun register() {
        EventBus
            .get()
            .register(
                "RANK_CURRENT",
                ""
            ) { event -> getData() }
            .bind(this)
    }

    /**
     * Returns false because this layout supplies its own back button (iv_rank_back), which
     * initListener wires to finish().
     */
    override fun enableToolbar(): Boolean {
        return false
    }


}
