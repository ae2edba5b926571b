package com.yj.zbsdk.data.zb_apply;

/**
 * A member of an appeal chat.
 */
public class ChatUsersDTO {

    public String id = "";
    public String name = "";
    public String head_img = "";
}
