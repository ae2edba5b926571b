/*
 * Hosts the appeal-material form: a picture grid limited to six items, a video grid limited to
 * two, and a reason field whose submit button is handled by SubmitClickListener. Activity results
 * are forwarded to both grids so picked media reach them. SubmitClickListener then calls back into
 * addReason with the finished JSON. On a successful submit the screen gives way to a chat screen;
 * on failure only the waiting dialog closes.
 */
package com.yj.zbsdk.module.zb

import android.os.Bundle
import app.jsbridge.task.AppealCenter
import app.jsbridge.task.CpaTaskPresenter
import com.yj.zbsdk.core.result.ResultCallback
import com.yj.zbsdk.core.result.ResultEvents
import com.yj.zbsdk.core.result.ActivityResult
import com.yj.zbsdk.R
import com.yj.zbsdk.core.base.BaseActivity
import com.yj.zbsdk.core.dialog.WaitingDialog
import com.yj.zbsdk.core.manager.ActivityStackManager
import com.yj.zbsdk.core.utils.ActivityManager
import com.yj.zbsdk.view.NineRecylerView1
import com.yj.zbsdk.view.NineRecylerView2
import kotlinx.android.synthetic.main.zb_activity_artificial_middle.*

class ZB_ArtificialMiddleActivity : BaseActivity() {
    /** presenter */
    val mPresenter : CpaTaskPresenter by lazy { CpaTaskPresenter(this) }

    /** 接口处理 */
    val mAppealPresenter: AppealCenter by lazy { AppealCenter(this, user_task_id) }

    /** 任务 id */
    val user_task_id: String? by lazy { intent.getStringExtra("user_task_id") }

    // The dialog is shared with SubmitClickListener, which shows it and dismisses it on upload
    // failures, while addReason dismisses it when the submit fails.
    val mWaitingDialog: WaitingDialog by lazy { WaitingDialog.builder(this).setMessage("添加中，请稍候...") }


    private fun register() {
        addListener(ResultEvents.ACTIVITY_RESULT, object : ResultCallback<ActivityResult> {
            override fun onResult(event: ActivityResult) {
                // Every activity result goes to both grids, picture grid first.
                findViewById<NineRecylerView1>(R.id.mNineRecylerView).onResult(event)
                findViewById<NineRecylerView2>(R.id.mNineRecylerView2).onResult(event)
            }
        })
    }



    /**
     * 增加申诉理由素材请求.
     * @param json 素材
     */
    fun addReason(json: String) {
        mAppealPresenter.submitAppeal(json, object : AppealCenter.ResultListener {
            override fun onSuccess() {
                // This screen's class and ZB_ChatOfficialActivity are both passed to
                // finishActivity before a new chat screen starts with common_question set to 1.
                ActivityManager.getInstance().finishActivity(ZB_ArtificialMiddleActivity::class.java, ZB_ChatOfficialActivity::class.java);

                val bundle = Bundle()
                bundle.putSerializable("common_question", 1);
                ActivityStackManager.startActivity(ZB_ChatOfficialActivity::class.java, bundle)
            }

            override fun onFailure() {
                mWaitingDialog.dismiss()
            }
        })
    }


    override fun initData() {
        findViewById<NineRecylerView1>(R.id.mNineRecylerView).setMaxNum(6)
        findViewById<NineRecylerView2>(R.id.mNineRecylerView2).setMaxNum(2)

        // Result listening is registered after the grid limits are set.
        register()
    }

    override fun initListener() {
        btnCommit.setOnClickListener(SubmitClickListener(this))
    }

    override fun onBindLayout(): Int = R.layout.zb_activity_artificial_middle
}
