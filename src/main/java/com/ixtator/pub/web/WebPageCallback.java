package com.ixtator.pub.web;

/**
 * What the offer wall page, through {@link AppWebView}, reports to the screen that shows it.
 */
public interface WebPageCallback {

    void finishActivity();

    void onProgressChanged(int progress);

    void onPageError(int errorCode, String description, String failingUrl);

    /** The page loaded without error, so an earlier error no longer hides it. */
    void clearLoading();

    /** A claim request returned; response is the task's JSON, or null when the request failed. */
    void onTaskClaimed(String url, String response);

    void onProgressVisible(boolean visible, String message);

    void goBack();
}
