package com.telsaria.jtrw.impl;

/**
 * The web view of a task page, as its script bridge uses it.
 */
public interface IWebView {

    boolean canGoBack();

    void goBack();

    void reload();

    void loadUrl(String url);

    /** Runs the script in the page, ignoring its result. */
    void evaluateJavascript(String script);

    /** Drops the pages and files the web view has cached. */
    void clearWebCache();
}
