package com.obrevel.ongoing_task;

import androidx.annotation.Keep;

import com.obrevel.daily_sign.RecommendTaskBean;
import com.obrevel.gdt.AD;

import java.util.List;

/**
 * One tab's answer from the ongoing-task list: its rows, recommended tasks and an ad slot.
 */
@Keep
public class DravoZaListModelBean {
    public List<DravoZaBean> list;
    public List<RecommendTaskBean> list_recommend;
    public AD ad;

    /**
     * True when there are no rows to show.
     */
    public boolean noDravoZa() {
        return list == null || list.isEmpty();
    }
}
