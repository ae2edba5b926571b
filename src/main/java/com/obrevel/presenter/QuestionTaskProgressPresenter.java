/*
 * Requests the question task on the shared executor, then on the main handler fills the view's
 * header and splits the stage list between two fragments at the current day. showLoading is posted
 * rather than called, so loadTask may start off the main thread. On success, showTask runs before
 * showContent, so the layout appears already filled.
 */
package com.obrevel.presenter;

import com.ff.common.model.Stage;
import com.obrevel.application.MyApp;
import com.obrevel.data.QuestionTaskInfo;
import com.obrevel.fragment.QuestionFragmentOne;
import com.obrevel.fragment.QuestionFragmentTwo;
import com.obrevel.view.QuestionTaskProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;

/**
 * Loads a question task for its progress screen: the app and total reward go to the view, the
 * stages from the current day on to the first tab and the earlier ones to the second.
 */
public class QuestionTaskProgressPresenter {

    public QuestionTaskProgressView view;
    public QuestionFragmentOne doingFragment;
    public QuestionFragmentTwo doneFragment;

    public QuestionTaskProgressPresenter(QuestionTaskProgressView view, QuestionFragmentOne doingFragment,
                                         QuestionFragmentTwo doneFragment) {
        this.view = view;
        this.doingFragment = doingFragment;
        this.doneFragment = doneFragment;
    }

    /**
     * May be called from any thread; the view is updated on the main thread.
     */
    public void loadTask(final String taskId) {
        MyApp.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
            }
        });
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("task_id", taskId);
                final ApiResponse<QuestionTaskInfo> response = ApiClient.request("/app/open/qtask", params, QuestionTaskInfo.class);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess() && response.getParsedData() != null) {
                            showTask(response.getParsedData());
                            view.showContent();
                        } else {
                            view.showError();
                        }
                    }
                });
            }
        });
    }

    public void showTask(QuestionTaskInfo info) {
        view.showLogo(info.app_logo);
        view.showAppName(info.app_name);
        view.showTitle(info.app_title);
        view.showTotalReward(info.reward);
        // A null stages list becomes an empty one, so the split below still works and both
        // fragments get empty lists.
        List<Stage> stages = info.stages == null ? new ArrayList<Stage>() : info.stages;
        // The split index is day - 1 clamped to the range 0 to stages.size(). With day 3 and 5
        // stages, done is 2, so stages 2 to 4 go to the doing fragment and 0 to 1 to the done one.
        // Day 0 or 1 gives 0, so all stages are doing; day 9 gives 5, so all are done.
        int done = Math.max(0, Math.min(info.day - 1, stages.size()));
        // Both subLists are views backed by the same stages list, not copies.
        doingFragment.setStages(stages.subList(done, stages.size()));
        doneFragment.setStages(stages.subList(0, done));
    }
}
