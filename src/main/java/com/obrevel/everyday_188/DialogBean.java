/*
 * Describes one popup sent by the server. Its kind is the string code in type, and each is-method
 * compares that code to one digit from "0" to "6".
 */
package com.obrevel.everyday_188;

import androidx.annotation.Keep;

//弹框配置
@Keep
public class DialogBean {
    public String type;
    public String id;
    public String reward;
    public int countdown;
    public String title;
    public float balance;

    public String invitedAvatar;        //邀请用户头像
    public String invitedNickname;      //邀请用户昵称

    public boolean isInitialRedPackage() { //初次新人红包弹框
        // The constant is the receiver of equals, so a null type makes every check false instead
        // of throwing.
        return "0".equals(type);
    }

    public boolean isRewardType() {   //奖励弹框
        return "1".equals(type);
    }

    public boolean isTimeLimitedRedPackage() {  //限时红包
        return "2".equals(type);
    }

    public boolean isRedPackageRainType() { //红包雨红包
        return "3".equals(type);
    }

    public boolean isFortuneType() { //组队福利红包
        return "4".equals(type);
    }

    public boolean isInvitePrivilegeType() { //邀请特权
        return "5".equals(type);
    }

    public boolean isInviteSuccessType() { //被邀请人成功邀请的弹窗

        return "6".equals(type);
    }


}
