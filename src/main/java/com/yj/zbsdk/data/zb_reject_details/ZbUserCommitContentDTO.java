package com.yj.zbsdk.data.zb_reject_details;

/**
 * One thing the user handed in: a picture (id 1) or a text (id 2).
 */
public class ZbUserCommitContentDTO {

    public int id;
    public String text = "";
    public String content = "";
}
