/*
 * Retention-dialog reward data: total amount, hint, balance and the list of home entry tasks
 * offered.
 */
package com.obrevel.model;

import java.util.ArrayList;

/**
 * 挽留弹窗中提供的奖励信息
 */
public class BackRewardModelBean {
    public String amount;//奖励的总钱数
    public String hint;
    public ArrayList<HomeEntryBean> taskList;
    public String balance;//余额
}
