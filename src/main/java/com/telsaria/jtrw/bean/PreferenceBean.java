package com.telsaria.jtrw.bean;

/**
 * A stored-value request from the task page: the action on the key, its value, and the page's
 * token for the answer.
 */
public class PreferenceBean {
    private String action;
    private String key;
    private String value;
    private String jsToken;

    public String getAction() {
        return action;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getJsToken() {
        return jsToken;
    }
}
