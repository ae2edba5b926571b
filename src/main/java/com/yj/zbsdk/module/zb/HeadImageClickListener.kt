package com.yj.zbsdk.module.zb

import android.view.View

/**
 * A tap on the employer's head picture on a task opens a chat with the employer.
 */
object HeadImageClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = v.context as ZB_TaskDetailsActivity
        ZB_ChatOtherActivity.to(activity, activity.employer_id, activity.employer_name, activity.employer_head_img)
    }
}
