package com.yj.zbsdk.module.zb

import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.data.ZbTaskInfoData

/**
 * A tap on a task of the browsing history opens it, as an ASO or a zb task by its kind.
 */
class AdapterListener : ZB_TaskAllListAdapter.OnItemClickListener {
    override fun <T> onItemClick(info: T, position: Int) {
        val task = info as ZbTaskInfoData
        if (task.task_type == "aso") {
            SDKManager.get().startAsoTaskDetailsWithUI(task.id, OrderType.ORDER.code())
        } else {
            SDKManager.get().startZBaonTaskDetailsWithUI(task.id, OrderType.ORDER.code())
        }
    }
}
