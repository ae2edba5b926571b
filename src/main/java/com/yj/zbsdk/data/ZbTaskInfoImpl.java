package com.yj.zbsdk.data;

import com.yj.zbsdk.core.utils.JSONObjectInUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a task list read from the "data" of the server's answer: currentPage, totalPage and
 * the tasks in its "data" array. A null object gives an empty page.
 */
public class ZbTaskInfoImpl implements ZbTaskInfo {

    private final int currentPage;
    private final int totalPage;
    private final List<ZbTaskInfoData> zbTaskInfoData;

    public ZbTaskInfoImpl(JSONObject data) {
        currentPage = data == null ? 0 : data.optInt("currentPage");
        totalPage = data == null ? 0 : data.optInt("totalPage");
        zbTaskInfoData = data == null ? new ArrayList<ZbTaskInfoData>()
                : JSONObjectInUtils.getArrayList(data.optJSONArray("data"), ZbTaskInfoData.class);
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getTotalPage() {
        return totalPage;
    }

    @Override
    public List<ZbTaskInfoData> getZbTaskInfoData() {
        return zbTaskInfoData;
    }
}
