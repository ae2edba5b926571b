/*
 * Declares a view contract on top of StateLayoutView with weekly, monthly and total setters. Each
 * setter takes an ArrayList of RankBean and a separate deduction RankBean.
 */
package app.callback;

import com.obrevel.model.RankBean;

import java.util.ArrayList;

import app.shortcut.StateLayoutView;

public interface RankView extends StateLayoutView {
    void setWeeklyData(ArrayList<RankBean> data, RankBean deduction);

    void setTotallyData(ArrayList<RankBean> data, RankBean deduction);

    void setMonthlyData(ArrayList<RankBean> data, RankBean deduction);
}
