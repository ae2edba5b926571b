package com.yj.zbsdk.module.zb

import android.view.View

/**
 * "Change" on a task not yet taken: the details screen loads the next task instead.
 */
object ChangeClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as ZB_TaskDetailsActivity
        activity.isNext = true
        activity.initData()
    }
}
