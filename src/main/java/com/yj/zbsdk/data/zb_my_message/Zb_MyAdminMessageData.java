package com.yj.zbsdk.data.zb_my_message;

/**
 * The message of the service account, shown first in the message list.
 */
public class Zb_MyAdminMessageData {

    public String name = "";
    public String head_img = "";
    public String content = "";
    public String time = "";
    public int unread;
}
