/*
 * Groups four lists of HomeTaskBean and one HomeEntryBean in a single container, with no behaviour
 * of its own.
 */
package com.obrevel.home;

import androidx.annotation.Keep;

import com.obrevel.model.HomeEntryBean;

import java.util.List;

@Keep
public class HomeTaskModelBean {
    public List<HomeTaskBean> highRewardList;

    /**
     * 快速完成的列表
     */
    public List<HomeTaskBean> quickList;

    public List<HomeTaskBean> timeLimitedList;

    public List<HomeTaskBean> recommendList;

    public HomeEntryBean entryBean;
}
