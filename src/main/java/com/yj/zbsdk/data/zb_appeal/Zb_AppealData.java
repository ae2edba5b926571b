/*
 * Holds one appeal's fields. Each defaults to empty text or an empty task type, so an unfilled
 * field reads as empty rather than null.
 */
package com.yj.zbsdk.data.zb_appeal;

/**
 * One appeal of the appeal list.
 */
public class Zb_AppealData {

    public String id = "";
    public String user_task_id = "";
    public String task_no = "";
    public String title = "";
    public String status_str = "";
    public String created_at = "";
    public TaskTypeDTO task_task_type = new TaskTypeDTO();
}
