/*
 * Exposes the views of the VIP layout as extension properties on Activity. Each read looks the
 * view up again in the activity's current content. The declared non-null type makes a read throw
 * when the id is absent, and the cast fails when the view under the id is of another class.
 */
package kotlinx.android.synthetic.main.zb_activity_vip_send

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_vip_send by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxBtnVipNomal: FrameLayout get() = findViewById<FrameLayout>(R.id.boxBtnVipNomal)
val Activity.boxExclusiveRight: LinearLayout get() = findViewById<LinearLayout>(R.id.boxExclusiveRight)
val Activity.boxTools: LinearLayout get() = findViewById<LinearLayout>(R.id.boxTools)
/**
 * btn_back, img_head and tv_title share their name and type with properties in other layout
 * packages, so the import decides which layout is read.
 */
val Activity.btn_back: ImageView get() = findViewById<ImageView>(R.id.btn_back)
val Activity.btnCPirce: TextView get() = findViewById<TextView>(R.id.btnCPirce)
val Activity.btnVipPay: TextView get() = findViewById<TextView>(R.id.btnVipPay)
val Activity.cat_image_view: ImageView get() = findViewById<ImageView>(R.id.cat_image_view)
val Activity.img_head: ImageView get() = findViewById<ImageView>(R.id.img_head)
val Activity.img_mouth_vip: ImageView get() = findViewById<ImageView>(R.id.img_mouth_vip)
val Activity.img_year_vip: ImageView get() = findViewById<ImageView>(R.id.img_year_vip)
val Activity.ll_info_nomal: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_info_nomal)
/**
 * ll_info_nomal and ll_info_vip are independent lookups. Nothing here chooses between them, so
 * that choice stays with the screen.
 */
val Activity.ll_info_vip: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_info_vip)
val Activity.mNestedScrollView: NestedScrollView get() = findViewById<NestedScrollView>(R.id.mNestedScrollView)
/**
 * The cast requires a RecyclerView or a subclass under mVipRecyclerView.
 */
val Activity.mVipRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mVipRecyclerView)
val Activity.tv_id: TextView get() = findViewById<TextView>(R.id.tv_id)
val Activity.tv_id_vip: TextView get() = findViewById<TextView>(R.id.tv_id_vip)
val Activity.tv_time_vip: TextView get() = findViewById<TextView>(R.id.tv_time_vip)
val Activity.tv_tips: TextView get() = findViewById<TextView>(R.id.tv_tips)
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
/**
 * tv_title and tv_title_vip are distinct ids, each read through its own lookup.
 */
val Activity.tv_title_vip: TextView get() = findViewById<TextView>(R.id.tv_title_vip)
