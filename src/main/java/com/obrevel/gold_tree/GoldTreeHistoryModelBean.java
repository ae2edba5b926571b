/*
 * Payload for the history screen: two strings set directly on text views, plus the tree list that
 * fills the grid.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GoldTreeHistoryModelBean {

    public String goldAmount; // 已累积赚取X金币
    public String finishAmount; // 已完成X次
    public List<GoldTreeHistoryBean> list;
}
