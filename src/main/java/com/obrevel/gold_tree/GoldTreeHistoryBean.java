/*
 * History entry for one tree: finish treats any stage of 5 or more as grown. The type checks match
 * 1 and 2 exactly, so other values satisfy neither.
 */
package com.obrevel.gold_tree;

import androidx.annotation.Keep;

@Keep
public class GoldTreeHistoryBean {

    public int type; // 树的类型：1招财树  2进宝树
    public int stage; // 阶段。小于5就是没长成
    public String time; // 时间描述
    public String id; // 编号ID
    public String reward; // 奖励描述

    public boolean finish() {
        return stage >= 5;
    }

    public boolean isType1() {
        return this.type == 1;
    }

    public boolean isType2() {
        return this.type == 2;
    }
}
