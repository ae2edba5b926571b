/*
 * Lets the user rate a finished task with a star count and one tag from a fixed list, then submits
 * the rating. The task record comes from the launching Intent and fills the header views. Tag and
 * star taps keep their state in list and star, and the commit button reads both to build a JSON
 * payload for EvaluationManager. Tag views are added in list order, so a child's index in the
 * FlowLayout equals its list index, which the tag click handler relies on.
 */
package com.yj.zbsdk.module.zb

import com.yj.zbsdk.core.image.loader.ImageLoader
import com.yj.zbsdk.utils.dpToPx
import app.jsbridge.task.EvaluationManager

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.view.roundedImageView.RoundedImageView
import com.yj.zbsdk.data.TagData
import com.yj.zbsdk.data.zb_my_tasklist.ZbMyTaskData
import com.yj.zbsdk.utils.ResUtils
import com.yj.zbsdk.view.FlowLayout

import org.json.JSONObject

class ZB_TaskEvaluationActivity : BaseActivity() {

    /**
     * Zero-based index of the last tapped star. The payload sends star + 1, so the default 4
     * submits 5 until a star is tapped.
     */
    var star: Int = 4
    /**
     * Read on first use. The cast throws if the launching Intent has no ZbMyTaskData under
     * MOBILE_VALUE.
     */
    val data: ZbMyTaskData by lazy { intent.getSerializableExtra("MOBILE_VALUE") as ZbMyTaskData }
    private val list = ArrayList<TagData>()
    /**
     * Created lazily on the first submit and bound to this activity.
     */
    val mEvaluationPresenter: EvaluationManager by lazy { EvaluationManager(this@ZB_TaskEvaluationActivity) }

    override fun onBindLayout() = R.layout.zb_activity_task_evaluation

    override fun initData() {
        ImageLoader.getInstance().loadImage(data.head_img, findViewById<RoundedImageView>(R.id.itemImgHead))
        findViewById<TextView>(R.id.itemTitle).text = data.task.title
        // The unit suffix is the coin label only when is_coin is exactly "1"; any other value,
        // including null, gets the currency label.
        findViewById<TextView>(R.id.itemPrice).text = "${data.user_amount}${if (data.is_coin == "1") "金币" else "元"}"
        findViewById<TextView>(R.id.itemTypeName).text = data.task_type_name
        findViewById<TextView>(R.id.itemAppName).text = data.task.app_name
        findViewById<TextView>(R.id.itemNo).text = "编号${data.task.task_no}"
        list.add(TagData("悬赏主态度好"))
        list.add(TagData("审核速度快"))
        list.add(TagData("任务简单好做"))
        list.add(TagData("响应快"))
        list.add(TagData("耐心解答"))
        list.add(TagData("要求明确"))
        list.add(TagData("恶意驳回"))
        list.add(TagData("闪图不好截屏"))
        list.add(TagData("悬赏主态度恶劣"))
        list.add(TagData("要求不明确"))
        list.add(TagData("超时风险"))
        list.add(TagData("审核时间久"))
        val itemLLParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Every tag view shares this one LayoutParams instance, whose 15dp top and right margins
        // space the tags in the flow layout.
        itemLLParams.setMargins(0, 15f.dpToPx(), 15f.dpToPx(), 0)
        // Clearing first keeps the FlowLayout children aligned one-to-one with list, which the
        // click handler's getChildAt(j) depends on.
        findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()
        for (i in list.indices) {
            val view = TextView(this).apply {
                textSize = 14f
                setPadding(10f.dpToPx(), 8f.dpToPx(), 10f.dpToPx(), 8f.dpToPx())
                text = list[i].name
                maxEms = 10
                setSingleLine()
                // select!! throws if a TagData has a null select, so every tag must start with a
                // non-null value.
                setBackgroundResource(if (list[i].select!!) R.drawable.zb_bg_50dp_blue else R.drawable.zb_bg_50dp_gray)
                setTextColor(if (list[i].select!!) ResUtils.getColor(R.color.zb_white) else ResUtils.getColor(R.color.zb_text))
                layoutParams = itemLLParams
            }
            // Clear every tag first, then update the tapped one
            view.setOnClickListener {
                // This is captured before the reset loop sets every select to false, which lets a
                // second tap on the same tag deselect it. For example, with tag 2 selected,
                // tapping tag 5 leaves only tag 5 selected; tapping tag 5 again leaves none
                // selected.
                val wasSelected = list[i].select!!
                for (j in list.indices) {
                    (findViewById<FlowLayout>(R.id.flowLayout).getChildAt(j) as TextView).apply {
                        setBackgroundResource(R.drawable.zb_bg_50dp_gray)
                        setTextColor(ResUtils.getColor(R.color.zb_text))
                        list[j].select = false
                    }
                }
                view.setBackgroundResource(if (wasSelected) R.drawable.zb_bg_50dp_gray else R.drawable.zb_bg_50dp_blue)
                view.setTextColor(if (wasSelected) ResUtils.getColor(R.color.zb_text) else ResUtils.getColor(R.color.zb_white))
                list[i].select = !wasSelected
            }
            findViewById<FlowLayout>(R.id.flowLayout).addView(view, itemLLParams)
        }
        // Tapping a star lights it and every star before it
        for (i in 0 until findViewById<LinearLayout>(R.id.item_box_star).childCount) {
            findViewById<LinearLayout>(R.id.item_box_star).getChildAt(i).setOnClickListener { v ->
                for (j in 0 until findViewById<LinearLayout>(R.id.item_box_star).childCount) {
                    (findViewById<LinearLayout>(R.id.item_box_star).getChildAt(j) as ImageView).setImageResource(R.mipmap.zb_icon_star_def)
                }
                // indexOfChild gives the tapped star's position. The third star yields 2, which
                // lights stars 0 to 2 and later submits 3.
                star = findViewById<LinearLayout>(R.id.item_box_star).indexOfChild(v)
                if (star >= 0) {
                    for (j in 0..star) {
                        (findViewById<LinearLayout>(R.id.item_box_star).getChildAt(j) as ImageView).setImageResource(R.mipmap.zb_icon_star_on)
                    }
                }
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btnCommit).setOnClickListener {
            val sb = StringBuffer()
            // Selection is single-choice, so this collects at most one name followed by a comma.
            list.forEach { tagData ->
                if (tagData.select == true) {
                    sb.append(tagData.name)
                    sb.append(",")
                }
            }
            // When no tag is chosen, nothing is sent and a toast asks the user to pick a comment.
            if (TextUtils.isEmpty(sb)) {
                Toast.makeText(ActivityStackManager.getApplication(), "请选择评论语", Toast.LENGTH_SHORT).apply { show() }
            } else {
                // Drops the trailing comma, so a single selected tag is sent as just its name.
                sb.deleteCharAt(sb.length - 1)
                val obj = JSONObject()
                obj.put("content", sb)
                obj.put("user_task_id", data.id)
                // Converts the zero-based index to a 1-based star count.
                obj.put("star", star + 1)
                mEvaluationPresenter.submitEvaluation(obj.toString())
            }
        }
    }
}
