/*
 * Exposes the views of the reject-details layout as extension properties on Activity. Each
 * property reads the view from the activity's current content, and each read does a fresh lookup.
 * A missing id makes the read throw, and so does a view of another class under the id.
 */
package kotlinx.android.synthetic.main.zb_activity_reject_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_reject_details by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.btnComplaint2: TextView get() = findViewById<TextView>(R.id.btnComplaint2)
/**
 * img_head has the same name and type in the VIP and CPL task packages, so the imported package
 * alone decides which layout's id is read.
 */
val Activity.img_head: ImageView get() = findViewById<ImageView>(R.id.img_head)
val Activity.img_task: ImageView get() = findViewById<ImageView>(R.id.img_task)
val Activity.item_app_name: TextView get() = findViewById<TextView>(R.id.item_app_name)
val Activity.item_type_name: TextView get() = findViewById<TextView>(R.id.item_type_name)
val Activity.iv_status: ImageView get() = findViewById<ImageView>(R.id.iv_status)
val Activity.ll1: LinearLayout get() = findViewById<LinearLayout>(R.id.ll1)
val Activity.ll_bottom: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_bottom)
val Activity.ll_img: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_img)
val Activity.ll_txt: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_txt)
/**
 * mImgRv, mTvRv and mRvAuditRecord are three separate RecyclerViews, each found again on every
 * read.
 */
val Activity.mImgRv: RecyclerView get() = findViewById<RecyclerView>(R.id.mImgRv)
val Activity.mRvAuditRecord: RecyclerView get() = findViewById<RecyclerView>(R.id.mRvAuditRecord)
val Activity.mTvRv: RecyclerView get() = findViewById<RecyclerView>(R.id.mTvRv)
val Activity.tv_commit_time: TextView get() = findViewById<TextView>(R.id.tv_commit_time)
val Activity.tv_no: TextView get() = findViewById<TextView>(R.id.tv_no)
val Activity.tv_price: TextView get() = findViewById<TextView>(R.id.tv_price)
val Activity.tv_price_unit: TextView get() = findViewById<TextView>(R.id.tv_price_unit)
val Activity.tv_task_title: TextView get() = findViewById<TextView>(R.id.tv_task_title)
val Activity.tv_titlte: TextView get() = findViewById<TextView>(R.id.tv_titlte)
/**
 * view1 and view2 are typed as plain View, so any view class under these ids passes the cast.
 */
val Activity.view1: View get() = findViewById<View>(R.id.view1)
val Activity.view2: View get() = findViewById<View>(R.id.view2)
