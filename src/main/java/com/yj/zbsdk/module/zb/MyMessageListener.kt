package com.yj.zbsdk.module.zb

import com.yj.zbsdk.adapter.ZB_MyMessageAdapter
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.data.zb_my_message.Zb_MyAdminMessageData
import com.yj.zbsdk.data.zb_my_message.Zb_MyMessageRoomData

/**
 * A tap in the message list: the service account's message opens the system messages, a room the
 * chat with its member.
 */
class MyMessageListener : ZB_MyMessageAdapter.OnItemClickListener {
    override fun onItemClick(item: Any, position: Int) {
        when (item) {
            is Zb_MyAdminMessageData -> ActivityStackManager.startActivity(ZB_SystemInformActivity::class.java)
            is Zb_MyMessageRoomData -> ZB_ChatOtherActivity.to(ActivityStackManager.getApplicationContext(), item.id, item.name, item.head_img)
        }
    }
}
