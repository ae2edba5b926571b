package com.yj.zbsdk.data.zb_task;

/**
 * Whether the user has an unfinished new-user task, which one and the seconds left.
 */
public class Zb_NewTaskData {

    public boolean has;
    public String task_id = "";
    public int count_down;
}
