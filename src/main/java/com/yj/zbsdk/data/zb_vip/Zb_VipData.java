package com.yj.zbsdk.data.zb_vip;

/**
 * The membership screen with the trial: the user, their membership, the paid plan and the trial.
 */
public class Zb_VipData {

    public String id = "";
    public String name = "";
    public String head_img = "";
    public String is_vip = "";
    public boolean can_buy;
    public Zb_HasVipInfoData has_vip_info = new Zb_HasVipInfoData();
    public Zb_VipRuleData vip_rule = new Zb_VipRuleData();
    public Zb_TryVipData try_vip = new Zb_TryVipData();
}
