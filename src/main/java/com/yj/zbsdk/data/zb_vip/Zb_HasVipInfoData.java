package com.yj.zbsdk.data.zb_vip;

/**
 * The user's membership: its name and when it ends.
 */
public class Zb_HasVipInfoData {

    public String name = "";
    public String expire_time = "";
}
