/*
 * Plain data holder for a user's id, name and avatar.
 */
package com.obrevel.wxapi;

import androidx.annotation.Keep;

/**
 * 微信用户信息
 */
@Keep
public class WXUserInfoBean {
    public String user_id;
    public String name;
    public String avatar;
}
