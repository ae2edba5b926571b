package com.yj.zbsdk.data.cpl_taskdetails;

/**
 * One fact of the user's game account, e.g. the role name.
 */
public class TaskUserInfo {

    public String name = "";
    public String value = "";
}
