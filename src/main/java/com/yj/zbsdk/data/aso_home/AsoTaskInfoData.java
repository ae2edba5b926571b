package com.yj.zbsdk.data.aso_home;

/**
 * One ASO task of the ASO task list.
 */
public class AsoTaskInfoData {

    public String id = "";
    public String title = "";
    public String app_name = "";
    public String head_img = "";
    public String keyword = "";
    public String price = "";
    public int is_coin;
    public String balance_count = "";
}
