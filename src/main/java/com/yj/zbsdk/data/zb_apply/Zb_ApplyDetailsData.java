package com.yj.zbsdk.data.zb_apply;

import java.util.ArrayList;
import java.util.List;

/**
 * An appeal: its state, the time left for the employer's evidence (seconds) and its history.
 */
public class Zb_ApplyDetailsData {

    public String appeal_id = "";
    public String status = "";
    public int last_time;
    public List<HistoryDTO> history = new ArrayList<>();
}
