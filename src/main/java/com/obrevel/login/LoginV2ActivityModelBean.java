/*
 * Holds the login screen's account state, with checks for which of WeChat and phone are bound and
 * a nested invite record.
 */
package com.obrevel.login;

import androidx.annotation.Keep;

import app.util2.StringUtils;

@Keep
class LoginV2ActivityModelBean {
    public String wx_nick_name;
    public String wx_avatar;
    public String bound_phone;
    public InviteInfo inviteInfo;

    public LoginV2ActivityModelBean() {}

    public boolean haveBoundPhone() {
        return !StringUtils.isEmpty(bound_phone);
    }

    /**
     * A WeChat binding is judged by a non-empty nickname alone; isNewDevice is true only when
     * neither a nickname nor a phone is set.
     */
    public boolean haveBoundWx() {
        return !StringUtils.isEmpty(wx_nick_name);
    }

    public boolean isNewDevice() {
        return StringUtils.isEmpty(wx_nick_name) && StringUtils.isEmpty(bound_phone);
    }

    @Keep
    public static class InviteInfo {
        public String avatar_inviter;
        public String nick_name_inviter;
        public String balance;
        public String sign;
    }
}
