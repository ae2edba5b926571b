/*
 * Exposes the views of the permissions-tips layout as extension properties on Activity, with a
 * fresh lookup on each read. A read throws when the id is missing or the view under it is of
 * another class.
 */
package kotlinx.android.synthetic.main.zb_aso_activity_permissions_tips

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.yj.zbsdk.view.CustomScrollView
import com.yj.zbsdk.R

/*
 * The views of R.layout.zb_aso_activity_permissions_tips by their ids, as the Kotlin Android Extensions
 * plugin made them for a screen showing that layout.
 */

val Activity.boxTips: LinearLayout get() = findViewById<LinearLayout>(R.id.boxTips)
/**
 * The layout must put an android.widget.Switch or a subclass under btnSwitch, or the read fails
 * the cast.
 */
val Activity.btnSwitch: Switch get() = findViewById<Switch>(R.id.btnSwitch)
val Activity.imgAppIcon: ImageView get() = findViewById<ImageView>(R.id.imgAppIcon)
val Activity.imgAppIcon1: ImageView get() = findViewById<ImageView>(R.id.imgAppIcon1)
val Activity.imgFinger: ImageView get() = findViewById<ImageView>(R.id.imgFinger)
val Activity.imgFinger2: ImageView get() = findViewById<ImageView>(R.id.imgFinger2)
/**
 * The type is the SDK's CustomScrollView, so the layout must use that class here.
 */
val Activity.mScrollView: CustomScrollView get() = findViewById<CustomScrollView>(R.id.mScrollView)
val Activity.tvAppName: TextView get() = findViewById<TextView>(R.id.tvAppName)
val Activity.tvAppName1: TextView get() = findViewById<TextView>(R.id.tvAppName1)
/**
 * This is a LinearLayout, so only LinearLayout or its subclasses pass the cast.
 */
val Activity.viewPermistionDetails: LinearLayout get() = findViewById<LinearLayout>(R.id.viewPermistionDetails)
