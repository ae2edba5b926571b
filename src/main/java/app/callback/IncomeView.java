/*
 * Declares a view contract on top of StateLayoutView that receives count and income strings plus a
 * list of IGetDetailBean.
 */
package app.callback;

import com.obrevel.model.IGetDetailBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface IncomeView extends StateLayoutView {
    void setTimes(String total);

    void setIncome(String total);

    void setData(List<IGetDetailBean> data);
}
