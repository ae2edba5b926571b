/*
 * One page of withdrawal records: the row list plus three summary strings for arrived, examining
 * and failed amounts.
 */
package com.obrevel.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 1元提现的记录的bean
 */
@Keep
public class WithdrawRecord1CNYModelBean {
    public List<WithdrawRecord1CNYItemBean> list; //列表
    public String withdraw_success; //已到账
    public String examining; //审核中
    public String examine_fail; //审核失败
}
