/*
 * Connects AppStoreTaskActivity with AppStoreTaskModel: each action shows a waiting or loading
 * state on the view, runs the blocking model call on MyApp's executor, then posts back through
 * MyApp.mainHandler to update the view on the main thread. The model's task field, filled by
 * loadTaskDetail, is read by the later steps, so loading the detail must succeed before uploading
 * screenshots. Grabbing a task is handed to RobTaskRunnable, which reports back to the view.
 */
package app.store.task;

import android.os.Bundle;

import com.obrevel.AppStoreTask.AppStoreTaskActivity;
import com.obrevel.AppStoreTask.AppStoreTaskBean;
import com.obrevel.activity.MyWebview;
import com.obrevel.application.MyApp;
import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Stage;

import java.util.ArrayList;

import app.util2.StringUtils;
import app.util2.ToastUtils;

public class AppStoreTaskPresenter {
    public AppStoreTaskActivity view;
    public AppStoreTaskModel model;

    public AppStoreTaskPresenter(AppStoreTaskActivity view) {
        this.view = view;
        model = new AppStoreTaskModel();
    }

    public void abandonTask(final String taskId) {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.abandonTask(taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed on both outcomes before the view reacts.
                        view.dismissWaitingDialog();
                        if (bundle.getBoolean("ISSUCCESS")) {
                            view.quitTask();
                        } else {
                            // Shows the server message, or "fail" when there was no response at
                            // all.
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    public void startRobbing(AppStoreTaskBean bean) {
        view.showRobbingLayout();
        MyApp.getInstance().executor.execute(new RobTaskRunnable(this, bean));
    }

    public String getTaskPackageName() {
        // An empty string is returned when no task detail is loaded yet or it lacks a download
        // bean.
        String packageName = "";
        if (null != model.task) {
            DownloadTaskBean downloadTaskBean = model.task.downloadTaskBean;
            if (null != downloadTaskBean) {
                packageName = downloadTaskBean.package_name;
            }
        }
        return packageName;
    }

    public void loadTaskDetail(final String id, final String reUpload) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // The fetch runs on the executor thread; the view is touched only inside the
                // posted runnable, since view updates belong to the main thread.
                final String result = model.fetchTaskDetail(id, reUpload);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            // Reached only after fetchTaskDetail returned "200", which happens
                            // only after task was assigned, so model.task is non-null here.
                            view.setIcon(model.task.app_logo);
                            view.setName(model.task.name);
                            view.setRewards(model.task.rewards);
                            view.setYellowHint(model.task.yellow_hint);
                            view.updateCountdownView(model.task);
                            view.setupDownloadView(model.task);
                            view.setupStep2Button(model.task);
                            view.updateExtraRewardView(model.task);
                            view.registerRewardReceiver();
                            view.setExplanationStep1(model.task.explanationStep1);
                            view.setExplanationStep2(model.task.explanationStep2);
                            view.updateVipView(model.task);
                            view.updateFailReasonView(model.task);

                            view.initUploadItems(model.task.screenshot_request_number, model.task.screenshot_samples);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    public void onLaunchedEnoughTime() {
        if (null != model.task) {
            model.task.setLaunchedEnoughTime(true);
        }
        // The upload button is refreshed even when no task is loaded.
        view.resetUploadScreenshotBtn();
    }

    public void uploadScreenshots() {
        view.showWaitingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = model.uploadScreenshots(view.getLocalImagePathsWithID());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissWaitingDialog();
                        if (bundle.getBoolean("ISSUCCESS")) {
                            ArrayList<Stage> stages = bundle.getParcelableArrayList("timeline");
                            // examineTime comes from the task loaded earlier and the stages from
                            // the upload response's timeline.
                            view.showUploadSuccessDialog(model.task.examineTime, stages);
                        } else {
                            ToastUtils.showLong(bundle.getString("msg"));
                        }
                    }
                });
            }
        });
    }

    public void openSurvey() {
        // The survey opens only when a task is loaded, has a non-empty surveyUrl and is in going
        // status; otherwise nothing happens.
        if (null != model.task && !StringUtils.isEmpty(model.task.surveyUrl) && model.task.isGoingStatus()) {
            view.startActivity(MyWebview.getStartIntent(view, model.task.surveyUrl, "normaltype"));
        }
    }
}
