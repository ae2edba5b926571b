package com.yj.zbsdk.data.zb_apply;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of an appeal's history: who said what, with pictures.
 */
public class HistoryDTO {

    public String name = "";
    public String head_img = "";
    public String content = "";
    public String created_at = "";
    public int is_mine;
    public List<String> img = new ArrayList<>();
}
