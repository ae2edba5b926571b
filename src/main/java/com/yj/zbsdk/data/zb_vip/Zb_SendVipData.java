package com.yj.zbsdk.data.zb_vip;

import java.util.ArrayList;
import java.util.List;

/**
 * The membership screen: the user, their membership, the benefits and the plans.
 */
public class Zb_SendVipData {

    public String id = "";
    public String name = "";
    public String head_img = "";
    public String is_vip = "";
    public boolean can_buy;
    public Zb_HasVipInfoData has_vip_info = new Zb_HasVipInfoData();
    public List<Zb_SendPowerData> power = new ArrayList<>();
    public List<Zb_SendVipRuleData> vips = new ArrayList<>();
}
