/*
 * Holds one invite report row as display strings, plus a check for whether a total-reward detail
 * hint is present.
 */
package com.obrevel.Invite_report_form;

import androidx.annotation.Keep;

import app.util2.StringUtils;

/**
 * 邀请人数信息表
 */
@Keep
public class InviteReportFormItemBean {


    public String date;//日期
    public String totalReward;//收益金币
    public String average;// 人均
    public String people;//人数

    public String totalRewardDetail;//总收益明细提示
    public boolean haveTotalRewardDetail() {
        return !StringUtils.isEmpty(totalRewardDetail);
    }
}
