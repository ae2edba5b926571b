package com.obrevel.view;

import android.os.Bundle;
import android.util.SparseArray;

import com.ff.common.model.DownloadTaskBean;
import com.ff.common.model.Rule;
import com.obrevel.data.QuestionTaskInfo;
import com.obrevel.model.QTaskRespBean;

import java.util.List;

/**
 * Answer screen of a question task: the app to try, its questions, the download button and the
 * dialogs for the answer's outcome.
 */
public interface QuestionTaskView {

    String getAnswerText();

    /**
     * Chosen answer ids keyed by question id.
     */
    SparseArray<Integer> getSelectedAnswers();

    void showLoading();

    void showContent();

    void showNetError();

    boolean isNetErrorShowing();

    void setAppName(String appName);

    /**
     * The hint is HTML.
     */
    void setHint(String hint);

    void setRewardMoney(String rewardMoney);

    void setRemainTimes(String remainTimes);

    void setAppTitle(String appTitle);

    void setAppLogo(String url);

    void setSubmitEnabled(boolean clickable);

    /**
     * response is null when the answer could not be sent or read; the bundle's "MSG" then says
     * why.
     */
    void onSubmitResult(Bundle bundle, QTaskRespBean response);

    void onTimeout();

    void onNoQuota(String msg);

    void tryAutoDownload();

    void bindDownload(DownloadTaskBean taskBean);

    /**
     * The bundle's "ISSUCCESS" holds the answer code of the quota and expiry check, "MSG" its
     * message.
     */
    void onCheckResult(Bundle bundle);

    void showFetchingDialog();

    void hideFetchingDialog();

    void disableDownloadButton();

    void showRuleDialog(String title, List<Rule> msg);

    void dismissProgressDialog();

    void showQuestions(QuestionTaskInfo info);
}
