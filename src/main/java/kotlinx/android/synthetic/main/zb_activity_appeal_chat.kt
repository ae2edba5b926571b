/*
 * Exposes each view of R.layout.zb_activity_appeal_chat as an extension property on Activity that
 * calls findViewById on every read. The declared non-null types mean the layout must already be
 * set on that activity before any property is read.
 */
package kotlinx.android.synthetic.main.zb_activity_appeal_chat

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_appeal_chat by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.iv_appeal_back: ImageView get() = findViewById<ImageView>(R.id.iv_appeal_back)
val Activity.iv_member: ImageView get() = findViewById<ImageView>(R.id.iv_member)
val Activity.ll_quest: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_quest)
/**
 * The same property name is declared for other layouts, so only one of those packages can be
 * star-imported into a file without ambiguity.
 */
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.scroll: NestedScrollView get() = findViewById<NestedScrollView>(R.id.scroll)
val Activity.tv_cancel_appeal: TextView get() = findViewById<TextView>(R.id.tv_cancel_appeal)
val Activity.tv_change_appeal_reason: TextView get() = findViewById<TextView>(R.id.tv_change_appeal_reason)
val Activity.tv_close_appeal: TextView get() = findViewById<TextView>(R.id.tv_close_appeal)
val Activity.tv_store_jz_countdown: TextView get() = findViewById<TextView>(R.id.tv_store_jz_countdown)
