/*
 * Holds an official WeChat account's copyable ID and its QR code, kept by @Keep.
 */
package com.obrevel.bind_wx_official;

import androidx.annotation.Keep;

@Keep
public class BindWxOfficialBean {

    /***公众号微信号*/
    public String copy_value ;

    /***公众号二维码*/
    public String qr_code ;
}
