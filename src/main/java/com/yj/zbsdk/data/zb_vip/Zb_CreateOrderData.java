package com.yj.zbsdk.data.zb_vip;

/**
 * An order for a membership, handed to the host app to pay.
 */
public class Zb_CreateOrderData {

    public String order_no = "";
    public String amount = "";
    public String expire_time = "";
    public int payType;
    public String token = "";
}
