package com.yj.zbsdk.data.zb_taskdetails;

import com.yj.zbsdk.data.zb_appeal.TaskTypeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * A task's details: the task, its employer, how it goes for others, its steps and what the user has
 * to hand in. apply_task_status: "5" not taken, "1" taken and to be handed in, others say
 * status_str.
 */
public class ZbTaskDetailsData {

    public String id = "";
    public String user_task_id = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String task_no = "";
    public String task_type_id = "";
    public String price = "";
    public String vip_price = "";
    public String no_vip_price = "";
    public String is_vip = "";
    public int is_coin;
    public String balance_count = "";
    public String complete_count = "";
    public String employer_id = "";
    public String employer_name = "";
    public boolean employer_is_vip;
    public String appeal_count = "";
    public String device_str = "";
    public String detail = "";
    public String apply_task_status = "";
    public String status_str = "";
    public int count_down;
    public TaskTypeDTO task_type_info = new TaskTypeDTO();
    public NewDurationDTO new_duration = new NewDurationDTO();
    public List<DiscussDTO> discuss = new ArrayList<>();
    public List<TaskStepsDTO> task_steps = new ArrayList<>();
    public List<TaskStepsDTO> validate_steps = new ArrayList<>();

    /** How the task goes for others: time to first hand-in, average review time, pass rate. */
    public static class NewDurationDTO {

        public String first_commit = "";
        public String avg_auth = "";
        public String pass_rate = "";
    }
}
