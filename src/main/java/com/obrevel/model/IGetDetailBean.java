package com.obrevel.model;

/**
 * One entry of IncomeDetailBean.info. source and status are numeric codes held as strings, so
 * compare them with the constants below using equals.
 */
public class IGetDetailBean {
    /**
     * source 设备类型 1-安卓 2-IOS
     */
    public static final String source_type_android = "1";
    public static final String source_type_ios = "2";
    /**
     * status 1-进行中 2-失败 3-完成
     */
    public static final String status_type_todo = "1"; //进行中
    public static final String status_type_fail = "2"; //失败
    public static final String status_type_done = "3"; //完成

    public String id;
    public String user_id;
    /**
     * pending_rewards 预计收益；
     */
    public String pending_rewards;
    public String task_id;
    public String type;
    public String title;
    public String price;
    /**
     * source 设备类型 1-安卓 2-IOS
     */
    public String source;
    /**
     * status 1-进行中 2-失败 3-完成
     */
    public String status;
    public String click;
    public String remark;
    public String cpdate;
    public String create_time;
    public String create_ip;

}
