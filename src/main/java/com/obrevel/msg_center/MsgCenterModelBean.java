/*
 * Holds the message centre summary: a subtitle and a total for each of the task, invitation and
 * activity categories, the full message list, and a group URL string.
 */
package com.obrevel.msg_center;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MsgCenterModelBean {
    public String task_subtitle;//任务消息副标题
    public String invitation_subtitle;//邀友消息副标题
    public String activity_subtitle;//活动消息副标题

    public int msg_amount_task;//任务消息总数
    public int msg_amount_invitation;//邀友消息总数
    public int msg_amount_activity;//活动消息总数

    public List<MsgFullBean> list;

    public String wx_group_url;
}
