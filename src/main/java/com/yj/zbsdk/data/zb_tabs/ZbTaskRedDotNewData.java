package com.yj.zbsdk.data.zb_tabs;

/**
 * Which tabs of the system messages have news.
 */
public class ZbTaskRedDotNewData {

    public boolean systemInfo;
    public boolean proclamation;
}
