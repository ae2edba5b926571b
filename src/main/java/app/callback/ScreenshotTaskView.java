/*
 * Declares a view contract on top of StateLayoutView for a screenshot task screen. It has string
 * setters, image URL lists, two ScreenshotTaskCplBean reward lists and several reset calls that
 * take ScreenshotTaskBean.
 */
package app.callback;

import com.obrevel.cpl.CplRewardBean;
import com.obrevel.model.ScreenshotTaskBean;
import com.obrevel.model.ScreenshotTaskCplBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface ScreenshotTaskView extends StateLayoutView {
    void setName(String name);

    void setRewards(String rewards);

    void setIcon(String icon);

    void setTitle(String title);

    void setAppShots(List<String> data);

    void setAccountPics(List<String> data);

    void setOperation_request(String operation_request);

    void setAccountDetailsBottom(String accountDetailsBottom);

    void resetHighRewardExtraReward(String extraCoinReward);

    void resetSynchronizeUI(ScreenshotTaskBean data);

    void setNormalRewardList(List<ScreenshotTaskCplBean> list);

    void setHighRewardList(List<ScreenshotTaskCplBean> data);

    void setDownBtn(ScreenshotTaskBean data);

    void setRankRewardRDBtnVisibility(ScreenshotTaskBean data);

    void setTask_remain(ScreenshotTaskBean data);

    void resetTab(ScreenshotTaskBean data);

    /**
     * Receives a CplRewardBean, the only parameter type here from the cpl package.
     */
    void setNewRewardToast(CplRewardBean cplrewardBean);

    void resetMiddleHint(ScreenshotTaskBean data);

    /**
     * Takes only the nested CouponInfo of ScreenshotTaskBean, not the whole bean.
     */
    void resetCoupon(ScreenshotTaskBean.CouponInfo couponInfo);

    void unSynchronizedHint(ScreenshotTaskBean data);

    void shouldShowGuide();
}
