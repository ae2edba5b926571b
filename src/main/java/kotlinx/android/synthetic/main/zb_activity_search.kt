/*
 * Exposes the views of the search layout as extension properties on Activity, with a fresh
 * findViewById on each read. A missing id or a view of another class under the id makes the read
 * throw.
 */
package kotlinx.android.synthetic.main.zb_activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.view.FlowLayout
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_search by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.btnCancel: ImageView get() = findViewById<ImageView>(R.id.btnCancel)
val Activity.btnDel: ImageView get() = findViewById<ImageView>(R.id.btnDel)
val Activity.btnMyBack: ImageView get() = findViewById<ImageView>(R.id.btnMyBack)
/**
 * This btnSearch is a TextView, unlike the ImageView of the same name in the home package.
 */
val Activity.btnSearch: TextView get() = findViewById<TextView>(R.id.btnSearch)
val Activity.etSearch: EditText get() = findViewById<EditText>(R.id.etSearch)
val Activity.flowLayout: FlowLayout get() = findViewById<FlowLayout>(R.id.flowLayout)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
/**
 * The type is the SDK's SmartRefreshLayout, so the layout must use that class under this id.
 */
val Activity.mRefreshLayout: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
