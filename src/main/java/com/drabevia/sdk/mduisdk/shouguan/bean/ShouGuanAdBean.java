/*
 * Holds one video task app from the md server, read through getters; the sdk version, submit
 * status and activity list can be filled in or replaced before the bean is passed on.
 */
package com.drabevia.sdk.mduisdk.shouguan.bean;

import java.util.List;

/**
 * A video task app as the md server sends it; sent back as JSON to the task page.
 */
public class ShouGuanAdBean {
    private String mPkgName;
    private String mUniqueKey;
    private String order_id;
    private String sdkversion;
    private int submit_status;
    /**
     * Null until set, as no default is given here.
     */
    private List<String> activityList;

    public String getMPkgName() {
        return mPkgName;
    }

    public String getmUniqueKey() {
        return mUniqueKey;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public int getSubmit_status() {
        return submit_status;
    }

    public void setSubmit_status(int submit_status) {
        this.submit_status = submit_status;
    }

    public List<String> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<String> activityList) {
        this.activityList = activityList;
    }
}
