/*
 * Holds gold and balance totals plus four lists of income detail items, split into gold exchange,
 * gold income, money withdrawal and money income.
 */
package com.obrevel.model;

import com.obrevel.gold_box.GoldBoxIncomeDetailModelBean;

import java.util.List;

import app.util2.StringUtils;

public class IncomeHomeBean {
    public String gold_exchanged;
    public String total;
    public String approximate_money;
    public String gold_available;
    public String gold_all;
    public String balance;
    public String total_payout;


    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> goldExchange;
    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> goldIncome;

    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> moneyWithdraw;
    public List<GoldBoxIncomeDetailModelBean.IncomeDetailItem> moneyIncome;

    /**
     * True whenever approximate_money is non-empty by StringUtils.isEmpty.
     */
    public boolean haveApproximate() {
        return !StringUtils.isEmpty(approximate_money);
    }
}
