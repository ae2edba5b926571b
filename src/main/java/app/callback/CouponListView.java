/*
 * Declares a view contract on top of StateLayoutView that receives a list of CouponBean.
 */
package app.callback;

import com.obrevel.model.CouponBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface CouponListView extends StateLayoutView {


    void setData(List<CouponBean> data);
}
