/*
 * One message-center category row; the category whose id is "3" counts as the activity board.
 */
package com.obrevel.model;

public class MsgCenterCategoryBean {
    public String id; //消息类型
    public String title; //标题
    public String icon; //显示图标
    public int msg_amount; //消息数量
    public String time; //消息最近时间
    public String sample; //最近1次消息

    public boolean isActivityBoard(){
        return "3".equals(id);
    }
}
