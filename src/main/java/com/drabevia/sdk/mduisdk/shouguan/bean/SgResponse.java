package com.drabevia.sdk.mduisdk.shouguan.bean;

import java.util.List;

/**
 * Answer of the user task request: the ads to show, best first.
 */
public class SgResponse {
    private int code;
    private String msg;
    private List<ShouGuanAdBean> data;

    public List<ShouGuanAdBean> getData() {
        return data;
    }
}
