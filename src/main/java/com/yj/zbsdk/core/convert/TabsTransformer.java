package com.yj.zbsdk.core.convert;

import com.yj.zbsdk.core.request.RequestConverter;
import com.yj.zbsdk.core.utils.JSONObjectInUtils;
import com.yj.zbsdk.data.zb_tabs.ZbTabsData;

import org.json.JSONObject;

/**
 * Reads the task home's setup (ZbTabsData) from the "data" of the tabs answer; the data handed on
 * is the answer's text.
 */
public class TabsTransformer implements RequestConverter<String, ZbTabsData> {

    @Override
    public String parse(String body) {
        return body;
    }

    @Override
    public ZbTabsData convert(String body) throws Exception {
        JSONObject data = new JSONObject(body).getJSONObject("data");
        ZbTabsData tabs = JSONObjectInUtils.getPublicFiled(data, ZbTabsData.class);
        tabs.tabs = JSONObjectInUtils.getArrayList(data.optJSONArray("tabs"), ZbTabsData.TabsDTO.class);
        tabs.entry1 = JSONObjectInUtils.getPublicFiled(data.optJSONObject("entry1"), ZbTabsData.EntryDTO.class);
        tabs.entry2 = JSONObjectInUtils.getPublicFiled(data.optJSONObject("entry2"), ZbTabsData.EntryDTO.class);
        return tabs;
    }
}
