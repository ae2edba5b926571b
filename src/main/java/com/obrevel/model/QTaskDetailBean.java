/*
 * Holds a task's detail fields. status takes one of the five constants below, and
 * haveRelativeScreenshot combines it with the linked screenshot task id.
 */
package com.obrevel.model;

import com.ff.common.model.Stage;

import java.util.List;

public class QTaskDetailBean {


    public int status;
    public static final int PREVIEW = 0;
    public static final int INTERRUPT = 1;
    public static final int FAILED = 2;
    public static final int SUCCESS = 3;
    public static final int COMPLETED = 4;
    public int quota;
    public int day;
    public int expire_time;
    public List<Stage> timeline;
    public String type;
    public String operation_request;
    public String today_preview_reward;//预览时奖励
    public String preview_reward;//预览时奖励
    public String today_reward;//实际进行中的奖励

    public String msg;
    public String task_id;
    public String package_name;
    public String preview_time;



    public String app_logo;
    public String app_name;
    public String got_reward;
    public String missed_reward;
    public String total_reward;
    public String app_title;
    public int need_run_time = 30; //需运行次数

    public int relative_screenshot_task_id;
    public String relative_screenshot_task_reward;

    /**
     * True only when a linked task id is set and status is not PREVIEW, INTERRUPT or FAILED. For
     * example, id 12 with status SUCCESS gives true, and id 0 always gives false.
     */
    public boolean haveRelativeScreenshot(){
         return relative_screenshot_task_id!=0 && status!=PREVIEW && status!=INTERRUPT && status!=FAILED;
    }
}
