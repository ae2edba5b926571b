package com.obrevel.wxapi;

import androidx.annotation.Keep;

/**
 * A WeChat Pay bill made by the server for a recharge: the fields of the pay request, signed.
 */
@Keep
public class WXPayBillBean {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
