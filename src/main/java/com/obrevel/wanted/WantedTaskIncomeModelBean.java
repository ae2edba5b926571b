/*
 * Balance text and income entries for the income detail screen.
 */
package com.obrevel.wanted;

import androidx.annotation.Keep;

import com.obrevel.gold_box.GoldBoxIncomeDetailModelBean;

import java.util.List;

@Keep
public class WantedTaskIncomeModelBean {
    public String balance;
    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> list;
}
