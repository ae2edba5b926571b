/*
 * Answer result holding a hint, remaining answer count, reward, balance and a timeline of items.
 */
package com.obrevel.model;

import com.ff.common.model.CommonBaseBean;

import java.util.List;

public class AnswerResultBean {
    public String hint;
    public int leftAnswerTime;
    public String reward;
    public String balance;
    public List<CommonBaseBean> timeLine;
}
