/*
 * Shows appeal tips for one task and, from its button, opens ZB_AddAppealReasonActivity for the
 * task id read from the launching intent.
 */
package com.yj.zbsdk.module.zb

import android.view.View
import app.jsbridge.task.AppealCenter
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.manager.ActivityStackManager
import kotlinx.android.synthetic.main.zb_activity_appeal_details_tips.*

class ZB_AppealDetailsTipsActivity : BaseActivity() {
    // region —————————————— 申诉接口调用 ——————————————
    /** 任务 id */
    val user_task_id: String? by lazy { intent.getStringExtra("user_task_id") }

    /** 接口 */
    val mPresenter: AppealCenter by lazy {
        AppealCenter(
            this,
            user_task_id
        )
    }
    // endregion ———————————— 申诉接口调用 ——————————————


    // -------------------- override fun start --------------------
    override fun onBindLayout(): Int = R.layout.zb_activity_appeal_details_tips
    override fun initData() {}


    // -------------------- 点击事件 start --------------------
    fun onClick(view: View) {
        // The clicked view is compared with the synthetic btnAddAppealReason property, so any
        // other view passed here does nothing.
        when (view) {
            //————————————-- 去添加申诉材料 --—————————————
            btnAddAppealReason -> {
                // The task id passed on is null if the launching intent lacked the user_task_id
                // extra.
                ActivityStackManager.startActivity(ZB_AddAppealReasonActivity::class.java, user_task_id)
            }
        }
    }
}
