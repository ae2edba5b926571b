package kotlinx.android.synthetic.main.zb_fragment_zb_my_order_receiving

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.core.smartrefresh.SmartRefreshLayout
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_fragment_zb_my_order_receiving by their ids, as the Kotlin Android Extensions
 * plugin made them for a fragment showing that layout.
 */

val Fragment.mRecyclerView: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
val Fragment.mRefreshLayout: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout)
