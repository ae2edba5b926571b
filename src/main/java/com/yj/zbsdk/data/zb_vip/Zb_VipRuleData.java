package com.yj.zbsdk.data.zb_vip;

/**
 * The paid membership plan: price, former price and what it improves.
 */
public class Zb_VipRuleData {

    public String id = "";
    public String name = "";
    public String real_price = "";
    public String price = "";
    public String explain = "";
    public String profit_improve = "";
    public String tag = "";
}
