package com.yj.zbsdk.data.zb_taskdetails;

/**
 * One comment on a task.
 */
public class DiscussDTO {

    public String content = "";
    public int star;
    public String created_at = "";
    public UserDTO user = new UserDTO();
}
