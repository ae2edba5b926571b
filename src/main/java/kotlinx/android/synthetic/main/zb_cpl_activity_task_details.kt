/*
 * Exposes the views of the CPL task-details layout as extension properties on Activity. Each read
 * runs findViewById again, so callers that need a view often may keep the result themselves. The
 * non-null types make a read throw when an id is missing from the shown layout or the view under
 * it is of another class.
 */
package kotlinx.android.synthetic.main.zb_cpl_activity_task_details

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.view.DownloadProgressBar
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_cpl_activity_task_details by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxDownProgress: FrameLayout get() = findViewById<FrameLayout>(R.id.boxDownProgress)
/**
 * btn_back and img_head also exist with the same types in the VIP package, so the import picks the
 * layout.
 */
val Activity.btn_back: ImageView get() = findViewById<ImageView>(R.id.btn_back)
val Activity.btn_other: TextView get() = findViewById<TextView>(R.id.btn_other)
/**
 * btnApply is looked up as a FrameLayout, so callers get a container and cannot use TextView
 * methods on it.
 */
val Activity.btnApply: FrameLayout get() = findViewById<FrameLayout>(R.id.btnApply)
val Activity.btnCopy1: TextView get() = findViewById<TextView>(R.id.btnCopy1)
val Activity.btnCopy2: TextView get() = findViewById<TextView>(R.id.btnCopy2)
val Activity.fl_register: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_register)
/**
 * Three tabs here, each a set of fl_tabN, iv_tabN and tv_tabN for N from 1 to 3. Unlike the home
 * layout, there is no ll_tabN.
 */
val Activity.fl_tab1: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab1)
val Activity.fl_tab2: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab2)
val Activity.fl_tab3: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab3)
/**
 * fl_register and fl_unregister are separate lookups, and nothing here keeps their visibility in
 * step.
 */
val Activity.fl_unregister: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_unregister)
val Activity.img_head: ImageView get() = findViewById<ImageView>(R.id.img_head)
val Activity.iv_tab1: ImageView get() = findViewById<ImageView>(R.id.iv_tab1)
val Activity.iv_tab2: ImageView get() = findViewById<ImageView>(R.id.iv_tab2)
val Activity.iv_tab3: ImageView get() = findViewById<ImageView>(R.id.iv_tab3)
val Activity.ll_kf: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_kf)
val Activity.ll_refresh: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_refresh)
/**
 * The type is the SDK's DownloadProgressBar, not a platform ProgressBar, so the layout must use
 * that class under this id.
 */
val Activity.progressBar: DownloadProgressBar get() = findViewById<DownloadProgressBar>(R.id.progressBar)
/**
 * recycle, recycle1 and recycle_info are three distinct RecyclerViews, each found afresh on each
 * read.
 */
val Activity.recycle: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle)
val Activity.recycle1: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle1)
val Activity.recycle_info: RecyclerView get() = findViewById<RecyclerView>(R.id.recycle_info)
val Activity.tv_acquire_amount: TextView get() = findViewById<TextView>(R.id.tv_acquire_amount)
val Activity.tv_acquire_unit: TextView get() = findViewById<TextView>(R.id.tv_acquire_unit)
/**
 * tv_device_no1 and tv_device_no2 are separate TextViews, read one by one.
 */
val Activity.tv_device_no1: TextView get() = findViewById<TextView>(R.id.tv_device_no1)
val Activity.tv_device_no2: TextView get() = findViewById<TextView>(R.id.tv_device_no2)
val Activity.tv_price: TextView get() = findViewById<TextView>(R.id.tv_price)
val Activity.tv_residue: TextView get() = findViewById<TextView>(R.id.tv_residue)
val Activity.tv_tab1: TextView get() = findViewById<TextView>(R.id.tv_tab1)
val Activity.tv_tab2: TextView get() = findViewById<TextView>(R.id.tv_tab2)
val Activity.tv_tab3: TextView get() = findViewById<TextView>(R.id.tv_tab3)
val Activity.tv_task_tips: TextView get() = findViewById<TextView>(R.id.tv_task_tips)
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
val Activity.tv_unit: TextView get() = findViewById<TextView>(R.id.tv_unit)
val Activity.tvDownProgress: TextView get() = findViewById<TextView>(R.id.tvDownProgress)
val Activity.tvNormalTips: TextView get() = findViewById<TextView>(R.id.tvNormalTips)
/**
 * view_loading is a FrameLayout. As with the others, the property does not show or hide it by
 * itself.
 */
val Activity.view_loading: FrameLayout get() = findViewById<FrameLayout>(R.id.view_loading)
