package kotlinx.android.synthetic.main.zb_activity_artificial_middle

import android.app.Activity
import android.widget.TextView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_artificial_middle by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.btnCommit: TextView get() = findViewById<TextView>(R.id.btnCommit)
