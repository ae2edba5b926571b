/*
 * Income-detail page data: three totals kept as strings and two lists, income and exchange, whose
 * items share one row layout.
 */
package com.obrevel.gold_box;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GoldBoxIncomeDetailModelBean {
    public String gold_available;
    public String gold_all;
    public String gold_exchanged;
    public List<IncomeDetailItem> income;
    public List<IncomeDetailItem> exchange;

    @Keep
    public static class IncomeDetailItem {
        public String title;
        public String subtitle;
        public String reward;
    }
}
