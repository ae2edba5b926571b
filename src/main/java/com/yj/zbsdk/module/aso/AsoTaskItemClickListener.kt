/*
 * Opens the detail screen for a tapped task item, passing its id and the order-type code.
 */
package com.yj.zbsdk.module.aso

import com.yj.zbsdk.core.constant.OrderType
import com.yj.zbsdk.SDKManager
import com.yj.zbsdk.adapter.ZB_TaskAllListAdapter
import com.yj.zbsdk.data.aso_home.AsoTaskInfoData

class AsoTaskItemClickListener :
    ZB_TaskAllListAdapter.OnItemClickListener {
    override fun <T : Any?> onItemClick(info: T, position: Int) {
        // Items must be AsoTaskInfoData; any other type throws ClassCastException.
        SDKManager.get()
            .startAsoTaskDetailsWithUI((info as AsoTaskInfoData).id, OrderType.ORDER.getCode())
    }
}
