package com.yj.zbsdk.data.zb_my_message;

/**
 * A system message or notice.
 */
public class Zb_SystemMessageData {

    public String id = "";
    public String title = "";
    public String content = "";
    public String time = "";
}
