package kotlinx.android.synthetic.main.zb_activity_appeal_details_tips

import android.app.Activity
import android.widget.TextView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_appeal_details_tips by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.btnAddAppealReason: TextView get() = findViewById<TextView>(R.id.btnAddAppealReason)
