package com.yj.zbsdk.data.aso_home;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the ASO task list.
 */
public class AsoTaskInfo {

    public int currentPage;
    public int totalPage;
    public List<AsoTaskInfoData> zbTaskInfoData = new ArrayList<>();
}
