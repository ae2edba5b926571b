package com.yj.zbsdk.module.zb

import android.view.View
import com.yj.zbsdk.dialog.NoticeDialog
import com.yj.zbsdk.mvp.presenter.TaskPresenter

/**
 * "Change" on a taken task: once the user confirms, the task is given up and the details screen
 * loads the next task.
 */
class ChangeTaskClickListener(val listener: ZB_TaskDetailsActivity.DetailsLoadedListener) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = listener.activity
        NoticeDialog.builder(activity)
            .addTitle("温馨提示")
            .addDesc("换一个将放弃当前任务，确认换一个吗？")
            .addConfirmListener(object : NoticeDialog.ConfirmListener {
                override fun onConfirm() {
                    TaskPresenter(activity).giveUpTask(activity.mPresenter.userTaskId, object : TaskPresenter.Callback {
                        override fun onSuccess() {
                            activity.isNext = true
                            activity.initData()
                        }
                    })
                }
            }).show()
    }
}
