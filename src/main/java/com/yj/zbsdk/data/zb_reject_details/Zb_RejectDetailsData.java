/*
 * Plain data holder whose public fields start as empty strings, zero, false or empty lists, so a
 * freshly built instance has no null field until something writes one.
 */
package com.yj.zbsdk.data.zb_reject_details;

import java.util.ArrayList;
import java.util.List;

/**
 * A rejected submission: the task, the employer, what the user handed in and the review record.
 */
public class Zb_RejectDetailsData {

    public String user_task_id = "";
    public String task_id = "";
    public String task_title = "";
    public String task_type_name = "";
    public String task_app_name = "";
    public String user_amount = "";
    /**
     * Unlike ZbMyTaskData, is_coin and status are ints here, so compare them as numbers rather
     * than as strings.
     */
    public int is_coin;
    public int status;
    public int commit_count;
    public boolean doing;
    public String user_name = "";
    public String user_head_img = "";
    public String last_commit_time = "";
    public String employ_id = "";
    public String employ_name = "";
    public String employ_head_img = "";
    public List<ZbHistoryDTO> history = new ArrayList<>();
    public List<ZbUserCommitContentDTO> user_commit_content = new ArrayList<>();
}
