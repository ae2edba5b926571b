package com.yj.zbsdk.data.zb_my_tasklist;

import java.io.Serializable;

/**
 * One task the user took: what they earn, its state, and the task itself. task_kind says the kind
 * of task: "1" zb, "2" ASO, "3" CPA, "4" CPL.
 */
public class ZbMyTaskData implements Serializable {

    public String id = "";
    public String task_id = "";
    public String task_kind = "";
    public String head_img = "";
    public String task_type_name = "";
    public String user_amount = "";
    public String is_coin = "";
    public String status = "";
    public String status_str = "";
    public TaskDTO task = new TaskDTO();

    public static class TaskDTO implements Serializable {

        public String title = "";
        public String app_name = "";
        public String task_no = "";
    }
}
