package com.yj.zbsdk.data.zb_my_tasklist;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's own tasks.
 */
public class ZbMyTaskInfo {

    public int currentPage;
    public int totalPage;
    public List<ZbMyTaskData> zbMyTaskData = new ArrayList<>();
}
