package com.yj.zbsdk.data;

import java.util.List;

/**
 * A page of a task list.
 */
public interface ZbTaskInfo {

    int getCurrentPage();

    int getTotalPage();

    List<ZbTaskInfoData> getZbTaskInfoData();
}
