/*
 * Holds one CPL task entry from server data; the three checks report whether tag, reward and
 * fail_reason carry text, so an empty value reads as absent.
 */
package com.obrevel.everyday_188;

import androidx.annotation.Keep;

import app.util2.StringUtils;

//活动配置
@Keep
public class CplBean {
    public String id;
    public String icon;
    public String title;
    public String subtitle;
    public String tag;
    public String reward;
    public String fail_reason;    //是否任务失败了


    public boolean haveTag() {
        return !StringUtils.isEmpty(tag);
    }

    public boolean haveReward() {
        return !StringUtils.isEmpty(reward);
    }

    public boolean isFailState() {
        return !StringUtils.isEmpty(fail_reason);
    }
}
