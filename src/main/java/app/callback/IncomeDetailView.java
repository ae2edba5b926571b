/*
 * Declares a view contract on top of StateLayoutView that receives a title, a type total, an
 * IGetDetailBean list and two further display strings.
 */
package app.callback;

import com.obrevel.model.IGetDetailBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface IncomeDetailView extends StateLayoutView {


    void setMainTitle(String msg);

    void setGetTypeTotal(String money);

    void setData(List<IGetDetailBean> data);

    void setIGet(String str);

    void setPendingRewards(String str);
}
