package com.yj.zbsdk.mvp.presenter

import android.content.Context
import app.jsbridge.task.TaskListPresenter

/**
 * The loads of the new task home: its tabs, the pages of the selected tab's tasks and the check of
 * the installed apps, done by a TaskListPresenter.
 */
class TaskHomeNewPresenter(context: Context) {

    interface OnTabsFinishListener : TaskListPresenter.OnTabsFinishListener

    interface TaskListener : TaskListPresenter.TaskListener

    interface CheckAppListener : TaskListPresenter.CheckAppListener

    private val tasks = TaskListPresenter(context)

    fun setTaskId(taskId: Int) {
        tasks.taskId = taskId
    }

    fun setPage(page: Int) {
        tasks.page = page
    }

    fun loadTabs(listener: OnTabsFinishListener) = tasks.loadTabs(listener)

    /** Loads the next page of the selected tab; refresh shows the waiting dialog. */
    fun loadMoreTasks(refresh: Boolean, listener: TaskListener) = tasks.loadMoreTasks(refresh, listener)

    fun checkApps(listener: CheckAppListener) = tasks.checkApps(listener)

    fun cancelRequests() = tasks.cancelRequests()
}
