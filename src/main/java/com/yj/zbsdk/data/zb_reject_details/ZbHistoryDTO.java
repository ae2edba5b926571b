package com.yj.zbsdk.data.zb_reject_details;

/**
 * One step of a task's review record.
 */
public class ZbHistoryDTO {

    public String content = "";
    public String created_at = "";
}
