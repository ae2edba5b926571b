/*
 * Holds the task-list data the CPL screens bind: the full and personal task lists, search
 * recommendations, coupon flags, header banner entries, and the top coupon and floating entries.
 * @Keep keeps its name and public fields through code shrinking.
 */
package com.obrevel.cpl;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.ArrayList;
import java.util.List;

import app.util2.StringUtils;

@Keep
public class CplTaskListModelBean {
    public ArrayList<CplTaskBean> search_recommend_list;


    public boolean haveCoupon;
    public boolean haveReceiveCoupon;

    public ArrayList<CplTaskBean> my_task_list;
    public ArrayList<CplTaskBean> task_list;
    public List<HomeEntryBean> entryBean;
    public String broadcast;
    public HomeEntryBean couponEntry;
    public HomeEntryBean floatEntry;




    /**
     * True only when broadcast is non-empty according to StringUtils.isEmpty.
     */
    public boolean haveBroadcast() {
        return !StringUtils.isEmpty(broadcast);
    }

}
