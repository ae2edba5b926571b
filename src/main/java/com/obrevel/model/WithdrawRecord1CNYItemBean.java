/*
 * One withdrawal record row with display strings and a numeric state. Codes 0, 1 and 2 map to
 * examining, success and failure; any other value matches none of the predicates.
 */
package com.obrevel.model;

import androidx.annotation.Keep;

@Keep
public class WithdrawRecord1CNYItemBean {
    public String id;
    public String title;
    public String iv_icon;
    public String cost; //cost: @"- xxxx"
    public String create_time;
    public String checking_status;
    public String fail_reason;

    public int state; //提现状态，0代表审核中，1代表成功，2代表失败

    public boolean isExaminingState() {
        return state == 0;
    }
    public boolean isFailState() {
        return state == 2;
    }
    public boolean isSuccessState() {
        return state == 1;
    }
}
