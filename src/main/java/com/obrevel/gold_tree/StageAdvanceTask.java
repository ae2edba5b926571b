/*
 * Runs after the 500 ms delay to show onboarding: the tree guide first, and the water-drop guide
 * only when showTreeGuide returns false.
 */
package com.obrevel.gold_tree;

public class StageAdvanceTask implements Runnable {
    public final HomeLoadResultTask resultTask;

    public StageAdvanceTask(HomeLoadResultTask resultTask) {
        this.resultTask = resultTask;
    }

    public void run() {
        // The activity may finish during the delay, in which case no guide is shown.
        if (resultTask.task.presenter.activity.isFinishing()) {
            return;
        }
        if (!resultTask.task.presenter.activity.showTreeGuide()) {
            resultTask.task.presenter.activity.showWaterDropGuide();
        }
    }
}
