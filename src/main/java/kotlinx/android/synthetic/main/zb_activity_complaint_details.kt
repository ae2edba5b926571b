package kotlinx.android.synthetic.main.zb_activity_complaint_details

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_activity_complaint_details by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxBottom: LinearLayout get() = findViewById<LinearLayout>(R.id.boxBottom)
val Activity.btnApplyPlatform: TextView get() = findViewById<TextView>(R.id.btnApplyPlatform)
val Activity.btnRevocation: TextView get() = findViewById<TextView>(R.id.btnRevocation)
val Activity.btnRevocation1: TextView get() = findViewById<TextView>(R.id.btnRevocation1)
val Activity.mRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.mRecyclerView)
