package com.yj.zbsdk.data.zb_appeal;

/**
 * The type of a task, e.g. download or follow.
 */
public class TaskTypeDTO {

    public String id = "";
    public String name = "";
}
