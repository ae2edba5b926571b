package com.yj.zbsdk.data.zb_taskdetails;

import java.io.Serializable;

/**
 * One step of a task (what to do) or of its check (what to hand in: a screenshot or a text), with the user's answer and its uploaded form.
 */
public class TaskStepsDTO implements Serializable {

    public int id;
    public int step;
    public String text = "";
    public String content = "";
    public String desc = "";
    public String user_content = "";
    public String upContent = "";
}
