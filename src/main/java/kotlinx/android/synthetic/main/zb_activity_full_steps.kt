package kotlinx.android.synthetic.main.zb_activity_full_steps

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.yj.zbsdk.view.StepTabLayout
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_full_steps by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.iv_full_step_back: ImageView get() = findViewById<ImageView>(R.id.iv_full_step_back)
val Activity.stepTab: StepTabLayout get() = findViewById<StepTabLayout>(R.id.stepTab)
val Activity.stepViewPager: ViewPager get() = findViewById<ViewPager>(R.id.stepViewPager)
val Activity.tvStepDesc: TextView get() = findViewById<TextView>(R.id.tvStepDesc)
