package com.obrevel.view;

/**
 * Progress screen of a question task: the app of the task, its total reward and the loading,
 * error and content states.
 */
public interface QuestionTaskProgressView {

    void showLoading();

    void showContent();

    void showError();

    void showLogo(String logoUrl);

    void showAppName(String appName);

    void showTitle(String title);

    void showTotalReward(String totalRewardMoney);

    /**
     * Loads the task again a moment later, once the server has taken in a change.
     */
    void reloadLater();
}
