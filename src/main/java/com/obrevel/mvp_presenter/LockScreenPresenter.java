/*
 * Connects a TaskListPresenter view to a TaskListRepository. loadTasks fetches tasks on MyApp's
 * executor and posts the result to the view through MyApp.mainHandler. ViewPager page changes
 * track the selected task, record it as shown and reset the view for it. Click handlers forward
 * the task to the view first, then send tracking events.
 */
package com.obrevel.mvp_presenter;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.obrevel.application.MyApp;
import com.ff.common.model.TaskItem;

import reward.RewardClaimer;

import app.pager.TaskListRepository;

import app.callback.TaskListPresenter;

import analytics.EventTracker;

public class LockScreenPresenter implements ViewPager.OnPageChangeListener{
    public TaskListPresenter view;
    public TaskListRepository model;

    public LockScreenPresenter(TaskListPresenter view) {
        this.view = view;
        model = new TaskListRepository();
    }

    public void notifyBusinessViewSelected() {
        view.businessViewSeleted();
    }

    /**
     * The repository call runs on the executor, and all view updates are posted through
     * mainHandler. On success the view receives model.tasks and rslidePrice before initNoviceView;
     * on failure it receives the Bundle's msg.
     */
    public void loadTasks(final boolean isInitList, final String trackWay) {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.loadOpenShow(isInitList, trackWay);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.initTaskListView(model.tasks);
                            view.resetUnlock_rewards_tv(model.rslidePrice);
                           initNoviceView();
                        } else {
                            view.initTaskListFail(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    public void initNoviceView() {
        view.initNovice();
    }

    // [start] entry task click

    public void onQuestionTaskClicked(TaskItem taskItem) {
        view.onQuestionTask(taskItem.id);
        EventTracker.trackTaskEvent("16",taskItem.id,taskItem.name);
        EventTracker.trackEventWithParams("entry_question_task_from_lock_screen", null);
    }

    public void onReadTaskClicked(TaskItem taskItem) {
        view.onReadTask(taskItem);
        RewardClaimer.recordReadTask(taskItem.id);
        EventTracker.trackTaskEvent("9",taskItem.id,taskItem.name);
    }

    public void onShareTaskClicked(TaskItem taskItem) {
        view.onShareTask(taskItem);
        EventTracker.trackTaskEvent("12",taskItem.id,taskItem.name);
    }

    // [end]

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * position indexes model.tasks directly, so the pager's pages must line up with the task list;
     * the guard only skips a null or empty list. The index is also stored in the static
     * TaskListRepository.taskCount, which other code can read.
     */
    @Override
    public void onPageSelected(int position) {
        if (model.tasks != null && model.tasks.size() > 0) {
            TaskItem taskItem = model.tasks.get(position);
            EventTracker.trackTaskItem(taskItem);
            RewardClaimer.recordTaskShown(taskItem);
            view.resetBusinessViewState(taskItem);
            view.resetArrowState();
            TaskListRepository.taskCount = position;
            view.updateVerticalViewPagerBackground(position);
        }
    }
}
