/*
 * Exposes each view of R.layout.activity_zb_rank as an extension property on Activity, typed to
 * its widget class. Each getter calls findViewById on every read with no caching, so repeated
 * reads repeat the lookup. Because the declared types are non-null, reading a view before
 * setContentView, or on an activity showing another layout, fails instead of yielding null.
 */
package kotlinx.android.synthetic.main.activity_zb_rank

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/*
 * The views of R.layout.activity_zb_rank by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.fl_has_rank: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_has_rank)
val Activity.fl_last: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_last)
val Activity.iv_next: ImageView get() = findViewById<ImageView>(R.id.iv_next)
val Activity.iv_rank_back: ImageView get() = findViewById<ImageView>(R.id.iv_rank_back)
val Activity.iv_rank_bg: ImageView get() = findViewById<ImageView>(R.id.iv_rank_bg)
/**
 * The icon, id, award and task-number views come in parallel sets numbered 1 to 3.
 */
val Activity.iv_rank_icon1: ImageView get() = findViewById<ImageView>(R.id.iv_rank_icon1)
val Activity.iv_rank_icon2: ImageView get() = findViewById<ImageView>(R.id.iv_rank_icon2)
val Activity.iv_rank_icon3: ImageView get() = findViewById<ImageView>(R.id.iv_rank_icon3)
val Activity.ll_empty: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_empty)
/**
 * Several layout packages also declare mRecyclerView with the same id, so star-importing two of
 * them into one file makes the name ambiguous.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.tv_award1: TextView get() = findViewById<TextView>(R.id.tv_award1)
val Activity.tv_award2: TextView get() = findViewById<TextView>(R.id.tv_award2)
val Activity.tv_award3: TextView get() = findViewById<TextView>(R.id.tv_award3)
/**
 * The tv_id1 to tv_id3 names are also declared for zb_activity_appeal_member_list and clash in the
 * same way.
 */
val Activity.tv_id1: TextView get() = findViewById<TextView>(R.id.tv_id1)
val Activity.tv_id2: TextView get() = findViewById<TextView>(R.id.tv_id2)
val Activity.tv_id3: TextView get() = findViewById<TextView>(R.id.tv_id3)
val Activity.tv_my_id: TextView get() = findViewById<TextView>(R.id.tv_my_id)
val Activity.tv_project: TextView get() = findViewById<TextView>(R.id.tv_project)
val Activity.tv_rank_name: TextView get() = findViewById<TextView>(R.id.tv_rank_name)
val Activity.tv_rank_tips: TextView get() = findViewById<TextView>(R.id.tv_rank_tips)
val Activity.tv_task_num1: TextView get() = findViewById<TextView>(R.id.tv_task_num1)
val Activity.tv_task_num2: TextView get() = findViewById<TextView>(R.id.tv_task_num2)
val Activity.tv_task_num3: TextView get() = findViewById<TextView>(R.id.tv_task_num3)
