package com.obrevel.presenter;

import android.os.Bundle;
import android.util.SparseArray;

import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.UserInfo;
import com.google.gson.Gson;
import com.obrevel.application.MyApp;
import com.obrevel.data.QuestionTaskInfo;
import com.obrevel.model.QTaskRespBean;
import com.obrevel.view.QuestionTaskView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.download2.DownloadFile;
import app.download2.DownloadManager2;
import app.pager.TaskQtyChecker;
import app.util2.SignHelper;

/**
 * Drives the answer screen of a question task: loads the task and its questions, tracks whether
 * the app to try was installed through us and opened, and sends the answers.
 */
public class QuestionTaskPresenter {

    public QuestionTaskView view;
    public QuestionTaskInfo info;
    public DownloadTaskBean downloadTaskBean;
    public String taskId;
    /**
     * The page the task was opened from, sent with the answers.
     */
    public String from;
    /**
     * Seconds the user took to answer.
     */
    public long answerTime;
    public boolean appLaunched;
    public boolean installedFromUs;
    public boolean completed;

    public QuestionTaskPresenter(QuestionTaskView view) {
        this.view = view;
    }

    /**
     * Loads the task behind the loading layout. An expired task ("407") or one without quota
     * ("401", "402") gets its dialog instead of the error layout.
     */
    public void loadTask(String taskId) {
        this.taskId = taskId;
        view.showLoading();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<QuestionTaskInfo> response = requestTask();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess() && response.getParsedData() != null) {
                            showTask(response.getParsedData());
                            view.showContent();
                            view.tryAutoDownload();
                        } else if ("407".equals(response.code)) {
                            view.onTimeout();
                        } else if ("401".equals(response.code) || "402".equals(response.code)) {
                            view.onNoQuota(response.getMessage());
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }

    public ApiResponse<QuestionTaskInfo> requestTask() {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        return ApiClient.request("/app/open/qtask", params, QuestionTaskInfo.class);
    }

    /**
     * A failed or completed task gets no download button; an app downloaded here before counts as
     * installed through us.
     */
    public void showTask(QuestionTaskInfo info) {
        this.info = info;
        completed = info.status == QuestionTaskInfo.COMPLETED;
        view.setAppName(info.app_name);
        view.setAppTitle(info.app_title);
        view.setAppLogo(info.app_logo);
        if (info.hint != null) {
            view.setHint(info.hint);
        }
        view.setRewardMoney(info.reward);
        view.setRemainTimes(info.remain_times);
        view.showQuestions(info);
        if (hasFailed() || isCompleted()) {
            view.disableDownloadButton();
        } else {
            downloadTaskBean = new DownloadTaskBean(info.task_id, info.app_name, info.package_name, info.app_url);
            view.bindDownload(downloadTaskBean);
        }
        installedFromUs = DownloadManager2.getInstance().findTask(info.package_name) != null;
        view.setSubmitEnabled(isAppReady());
    }

    public void retry() {
        loadTask(taskId);
    }

    public String getTargetPackage() {
        return info == null ? "" : info.package_name;
    }

    public String getDownloadPackage() {
        return downloadTaskBean == null ? null : downloadTaskBean.package_name;
    }

    public DownloadFile getDownloadTask() {
        return DownloadManager2.create(downloadTaskBean, from);
    }

    public String getAppName() {
        return info == null ? "" : info.app_name;
    }

    /**
     * launched tells whether the app has been opened; highlight turns the submit button green or
     * gray.
     */
    public void updateAppState(boolean launched, boolean highlight) {
        appLaunched = launched;
        view.setSubmitEnabled(highlight);
    }

    public boolean hasOpenedApp() {
        return appLaunched;
    }

    public boolean isInstalledFromUs() {
        return installedFromUs;
    }

    /**
     * Answers are taken only after the app, installed through us, has been opened.
     */
    public boolean isAppReady() {
        return appLaunched && installedFromUs;
    }

    public boolean hasFailed() {
        return info != null && info.status == QuestionTaskInfo.FAILED;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isTextQuestion() {
        return info != null && info.isTextQuestion();
    }

    /**
     * The app of this task was installed from a download of ours.
     */
    public void handlePackageEvent(String fromPage) {
        installedFromUs = true;
    }

    public void setAnswerTime(String from, long time) {
        this.from = from;
        this.answerTime = time;
    }

    /**
     * Sends the typed text, or every chosen answer as [{"qid":..,"aid":..}], with the time taken.
     */
    public void submitAnswers() {
        final Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        params.put("passcode", SignHelper.sign(taskId));
        params.put("type", from);
        params.put("time", String.valueOf(answerTime));
        if (isTextQuestion()) {
            params.put("fillingTaskId", info.getPicture().id);
            params.put("fillingTaskAnswer", view.getAnswerText());
        } else {
            JSONArray qa = new JSONArray();
            SparseArray<Integer> answers = view.getSelectedAnswers();
            try {
                for (int i = 0; i < answers.size(); i++) {
                    JSONObject answer = new JSONObject();
                    answer.put("qid", answers.keyAt(i));
                    answer.put("aid", answers.valueAt(i));
                    qa.put(answer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("qa", qa.toString());
        }
        view.showFetchingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = ApiClient.post(ApiClient.getBaseUrl() + "/app/open/download/" + UserInfo.getUserId(), params);
                final Bundle bundle = new Bundle();
                QTaskRespBean response = null;
                if (result != null && "200".equals(result.optString("code"))) {
                    response = new Gson().fromJson(result.toString(), QTaskRespBean.class);
                } else if (result != null) {
                    bundle.putString("MSG", result.optString("msg"));
                }
                final QTaskRespBean answer = response;
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideFetchingDialog();
                        if (answer != null && answer.completed == 1) {
                            completed = true;
                        }
                        view.onSubmitResult(bundle, answer);
                    }
                });
            }
        });
    }

    /**
     * Pulls the task's next set of questions behind the fetching dialog. A failure goes to the
     * check result handling, which knows the timeout and quota codes.
     */
    public void fetchNextTask(String from) {
        this.from = from;
        view.showFetchingDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<QuestionTaskInfo> response = requestTask();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideFetchingDialog();
                        if (response.isSuccess() && response.getParsedData() != null) {
                            showTask(response.getParsedData());
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("ISSUCCESS", response.code);
                            bundle.putString("MSG", response.getMessage());
                            view.onCheckResult(bundle);
                        }
                    }
                });
            }
        });
    }

    /**
     * After a wrong answer: checks that the task still has quota and time left; the screen then
     * fetches new questions.
     */
    public void clickAnotherQuestion() {
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = TaskQtyChecker.checkQtyAndExpire(taskId);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.onCheckResult(bundle);
                    }
                });
            }
        });
    }

    public void showRules() {
        if (info != null) {
            view.showRuleDialog(info.rule_title, info.rules);
        }
    }
}
