package com.yj.zbsdk.data.zb_taskdetails;

/**
 * The author of a comment.
 */
public class UserDTO {

    public String name = "";
    public String head_img = "";
}
