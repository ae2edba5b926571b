package kotlinx.android.synthetic.main.zb_activity_appeal_member_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_appeal_member_list by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.iv1: ImageView get() = findViewById<ImageView>(R.id.iv1)
val Activity.iv2: ImageView get() = findViewById<ImageView>(R.id.iv2)
val Activity.iv3: ImageView get() = findViewById<ImageView>(R.id.iv3)
val Activity.tv_id1: TextView get() = findViewById<TextView>(R.id.tv_id1)
val Activity.tv_id2: TextView get() = findViewById<TextView>(R.id.tv_id2)
val Activity.tv_id3: TextView get() = findViewById<TextView>(R.id.tv_id3)
val Activity.tv_nickname1: TextView get() = findViewById<TextView>(R.id.tv_nickname1)
val Activity.tv_nickname2: TextView get() = findViewById<TextView>(R.id.tv_nickname2)
val Activity.tv_nickname3: TextView get() = findViewById<TextView>(R.id.tv_nickname3)
