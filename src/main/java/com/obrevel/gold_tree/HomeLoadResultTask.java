/*
 * Applies a home response on the handler thread, reading the bean HomeModel stored rather than the
 * response itself. A user with no tree gets the tree-choice dialog. Otherwise the entries, banner,
 * VIP state, tips, bubble tasks, water count and stage are refreshed, and StageAdvanceTask is
 * scheduled 500 ms later.
 */
package com.obrevel.gold_tree;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;

public class HomeLoadResultTask implements Runnable {
    public final HomeLoadTask task;
    public final ApiResponse response;

    public HomeLoadResultTask(HomeLoadTask task, ApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        // If the activity is gone the response is dropped without touching any view.
        if (StringUtils.isActivityDead(task.presenter.activity)) {
            return;
        }
        if (response.isSuccess()) {
            GoldTreePresenter p = task.presenter;
            // activityBean was assigned by fetchHome only on success, so it matches this response
            // here.
            if (p.model.activityBean.haveNoTree()) {
                p.activity.showTreeChooseDialog(p.model.activityBean, false);
            } else {
                p.activity.resetEntries(p.model.activityBean.entryBeans);
                p.activity.loadBottomBanner(p.model.activityBean.bannerEntry);

                p.activity.updateVipState(p.model.activityBean);
                p.activity.startTipsSwitch(p.model.activityBean.totalGold);
                GoldTreeActivityModelBean data = p.model.activityBean;
                p.activity.resetBubbleTasks(data.activityEntry, data.downloadTaskAppList, data.bubbleTaskBeans);
                p.activity.updateKettleCount(p.model.activityBean.pendingWater);
                p.activity.updateStageInfo(p.model.activityBean);

                // showLoading is true only for an animated landing, so the tip and finish dialog
                // appear on entry but not on silent refreshes such as the one after joinVip.
                if (task.showLoading) {
                    p.activity.showRandomTipAbove();
                }
                if (p.model.activityBean.isFinishStage()) {
                    if (task.showLoading) {
                        p.activity.showFinishDialog();
                    }
                }
                // The guide is delayed 500 ms after the views update and is never scheduled when
                // the user has no tree.
                AppEnvironmentHolder.getEnvironment().getHandler().postDelayed(new StageAdvanceTask(this), 500);
            }
            // Reached in both tree branches, so the success layout sits behind the tree-choice
            // dialog too.
            task.presenter.activity.showSuccessLayout();
        } else {
            task.presenter.activity.showErrorLayout();
        }
    }
}
