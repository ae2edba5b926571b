package com.yj.zbsdk.data.zb_vip;

/**
 * One membership plan for sale.
 */
public class Zb_SendVipRuleData {

    public String id = "";
    public String name = "";
    public String real_price = "";
    public String explain = "";
    public boolean select;
}
