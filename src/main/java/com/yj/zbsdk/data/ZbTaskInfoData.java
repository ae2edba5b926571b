package com.yj.zbsdk.data;

/**
 * One task of a task list (also as kept in the browsing history).
 */
public class ZbTaskInfoData {

    public String id = "";
    public String task_type = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String type_name = "";
    public String task_no = "";
    public String task_type_id = "";
    public String price = "";
    public String vip_price = "";
    public String no_vip_price = "";
    public String is_vip = "";
    public int is_coin;
    public String balance_count = "";
    public String complete_count = "";
    public String count = "";
}
