package com.yj.zbsdk.module.zb

/**
 * The chat with the platform's service; extra common_question 1 says it was opened from an appeal
 * handed to the platform.
 */
class ZB_ChatOfficialActivity : ZB_ChatOtherActivity() {

    override fun chatWith(): String = "official"

    override fun chatTitle(): String = "官方客服"
}
