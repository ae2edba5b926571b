package kotlinx.android.synthetic.main.zb_activity_my_order_receiving

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.yj.zbsdk.R
import com.yj.zbsdk.view.FloatFrameLayout1

/*
 * The views of R.layout.zb_activity_my_order_receiving by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)
val Activity.tabLayout: TabLayout get() = findViewById<TabLayout>(R.id.tabLayout)
val Activity.btnAppeal: FloatFrameLayout1 get() = findViewById<FloatFrameLayout1>(R.id.btnAppeal)
