package com.yj.zbsdk.data.zb_taskdetails;

/**
 * The answer of the task details request.
 */
public class ZbTaskDetailsInfo {

    private final ZbTaskDetailsData data;

    public ZbTaskDetailsInfo(ZbTaskDetailsData data) {
        this.data = data;
    }

    /** The details, or null when the answer had none. */
    public ZbTaskDetailsData getZbTaskDetailsDataData() {
        return data;
    }
}
