/*
 * Groups a named income total and pending rewards with the IGetDetailBean records behind them.
 */
package com.obrevel.model;

import java.util.List;

public class IncomeDetailBean {
    public String name;
    public String total;
    /**
     * pending_rewards 预计收益：
     */
    public String pending_rewards;

    public List<IGetDetailBean> info;

}
