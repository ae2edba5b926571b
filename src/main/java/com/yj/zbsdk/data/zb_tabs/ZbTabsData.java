package com.yj.zbsdk.data.zb_tabs;

import java.util.ArrayList;
import java.util.List;

/**
 * The task home's setup: the tabs of task lists, whether they sit pinned on top (priority 1), and
 * the two entry pictures with where they lead.
 */
public class ZbTabsData {

    public int priority;
    public List<TabsDTO> tabs = new ArrayList<>();
    public EntryDTO entry1 = new EntryDTO();
    public EntryDTO entry2 = new EntryDTO();

    public static class TabsDTO {

        public int id;
        public String name = "";
    }

    /** jump_id: "0" nothing, "1" the rank board, "2" the ASO tasks, else a web address. */
    public static class EntryDTO {

        public String img = "";
        public String jump_id = "";
    }
}
