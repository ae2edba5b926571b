package kotlinx.android.synthetic.main.zb_activity_home

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_home by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxTabTop: LinearLayout get() = findViewById<LinearLayout>(R.id.boxTabTop)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
val Activity.refresh: SmartRefreshLayout get() = findViewById<SmartRefreshLayout>(R.id.refresh)
val Activity.TabTop: LinearLayout get() = findViewById<LinearLayout>(R.id.TabTop)
val Activity.tvTitle: TextView get() = findViewById<TextView>(R.id.tvTitle)
