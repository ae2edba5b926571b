package com.yj.zbsdk.data.zb_tabs;

/**
 * Which of the user's task lists have news: rejected, completed, appeals.
 */
public class ZbTaskRedDotData {

    public boolean unpass;
    public boolean complete;
    public boolean appeal;
}
