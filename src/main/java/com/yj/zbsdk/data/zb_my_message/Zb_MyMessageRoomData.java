package com.yj.zbsdk.data.zb_my_message;

/**
 * A chat room of the message list.
 */
public class Zb_MyMessageRoomData {

    public String id = "";
    public String name = "";
    public String head_img = "";
    public String content = "";
    public String time = "";
    public int unread;
}
