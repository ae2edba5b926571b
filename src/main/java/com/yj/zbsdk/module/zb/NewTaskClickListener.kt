package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.data.zb_task.Zb_NewTaskData

/**
 * A tap on the countdown of an unfinished new-user task opens that task.
 */
class NewTaskClickListener(val data: Zb_NewTaskData) : View.OnClickListener {
    override fun onClick(v: View) {
        SDKManager.get().startZBaonTaskDetailsWithUI(data.task_id, OrderType.ORDER.code())
    }
}
