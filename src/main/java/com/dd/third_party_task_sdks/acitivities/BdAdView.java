/*
 * Screen contract for the ad list: state layouts plus the list and an optional floating image.
 */
package com.dd.third_party_task_sdks.acitivities;

import com.obrevel.model.BDMSSPCategoryBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface BdAdView extends StateLayoutView {

    void setData(List<BDMSSPCategoryBean> list);

    void showFloatView(boolean isShow, String imgUrl);
}
