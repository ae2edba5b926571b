package com.yj.zbsdk.data.aso_taskdetails;

/**
 * The details of an ASO task, as kept in the browsing history and collection.
 */
public class AsoTaskDetailsData {

    public String id = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String task_no = "";
    public String task_type_id = "";
    public String task_type_info = "";
    public String price = "";
    public String vip_price = "";
    public String no_vip_price = "";
    public String is_vip = "";
    public int is_coin;
    public String balance_count = "";
    public String complete_count = "";
}
