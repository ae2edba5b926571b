/*
 * Exposes each view of the home layout as a read-only extension property on Activity, for a screen
 * that has set that layout as its content. Each read searches the activity's view tree again, and
 * nothing is cached, so reading a property in a loop repeats the search. The declared non-null
 * type makes a read throw when the id is missing from the shown layout. A view of another class
 * under the id makes the cast fail.
 */
package kotlinx.android.synthetic.main.zb_activity_home_new

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.core.view.MyImageView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_home_new by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxTabCenter: LinearLayout get() = findViewById<LinearLayout>(R.id.boxTabCenter)
/**
 * The type is MyImageView, not ImageView, so the layout must put that class or a subclass under
 * btnBack, or the read throws a ClassCastException.
 */
val Activity.btnBack: MyImageView get() = findViewById<MyImageView>(R.id.btnBack)
val Activity.btnKf: ImageView get() = findViewById<ImageView>(R.id.btnKf)
/**
 * btnSearch is an ImageView here but a TextView in the search screen's package, so one file cannot
 * import both without the name becoming ambiguous.
 */
val Activity.btnSearch: ImageView get() = findViewById<ImageView>(R.id.btnSearch)
/**
 * Each of the five tabs comes as a set of fl_tabN, iv_tabN, ll_tabN and tv_tabN with the same N,
 * while iv_icon only runs from 1 to 4.
 */
val Activity.fl_tab1: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab1)
val Activity.fl_tab2: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab2)
val Activity.fl_tab3: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab3)
val Activity.fl_tab4: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab4)
val Activity.fl_tab5: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_tab5)
val Activity.iv_icon1: ImageView get() = findViewById<ImageView>(R.id.iv_icon1)
val Activity.iv_icon2: ImageView get() = findViewById<ImageView>(R.id.iv_icon2)
val Activity.iv_icon3: ImageView get() = findViewById<ImageView>(R.id.iv_icon3)
val Activity.iv_icon4: ImageView get() = findViewById<ImageView>(R.id.iv_icon4)
val Activity.iv_tab1: ImageView get() = findViewById<ImageView>(R.id.iv_tab1)
val Activity.iv_tab2: ImageView get() = findViewById<ImageView>(R.id.iv_tab2)
val Activity.iv_tab3: ImageView get() = findViewById<ImageView>(R.id.iv_tab3)
val Activity.iv_tab4: ImageView get() = findViewById<ImageView>(R.id.iv_tab4)
val Activity.iv_tab5: ImageView get() = findViewById<ImageView>(R.id.iv_tab5)
val Activity.ll_tab1: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tab1)
val Activity.ll_tab2: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tab2)
val Activity.ll_tab3: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tab3)
val Activity.ll_tab4: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tab4)
val Activity.ll_tab5: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_tab5)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
/**
 * The type is the SDK's SmartRefreshLayout, so the layout must use that class under this id.
 */
val Activity.refresh: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refresh)
val Activity.tv_tab1: TextView get() = findViewById<TextView>(R.id.tv_tab1)
val Activity.tv_tab2: TextView get() = findViewById<TextView>(R.id.tv_tab2)
val Activity.tv_tab3: TextView get() = findViewById<TextView>(R.id.tv_tab3)
val Activity.tv_tab4: TextView get() = findViewById<TextView>(R.id.tv_tab4)
val Activity.tv_tab5: TextView get() = findViewById<TextView>(R.id.tv_tab5)
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
