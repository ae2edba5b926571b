package com.yj.zbsdk.data.zb_vip;

/**
 * One benefit of membership, as non-members and members have it.
 */
public class Zb_SendPowerData {

    public String name = "";
    public String no_vip = "";
    public String vip = "";
}
