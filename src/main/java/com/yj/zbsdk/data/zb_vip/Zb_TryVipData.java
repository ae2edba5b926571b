package com.yj.zbsdk.data.zb_vip;

/**
 * The trial membership: type 0 may be had by sharing, 1 running (seconds left in expire_time), 2 over.
 */
public class Zb_TryVipData {

    public int type;
    public int expire_time;
}
