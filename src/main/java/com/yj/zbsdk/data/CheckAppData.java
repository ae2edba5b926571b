package com.yj.zbsdk.data;

/**
 * The check of the installed apps before the ASO tasks open: whether they pass, and if not, the app at fault and a notice.
 */
public class CheckAppData {

    public boolean pass;
    public String name = "";
    public String appName = "";
    public String notice = "";
}
