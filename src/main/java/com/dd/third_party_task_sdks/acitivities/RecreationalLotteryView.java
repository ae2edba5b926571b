/*
 * Screen contract filled by RecreationalLotteryPresenter after a successful load: a top image and
 * two lists of RecreationalLotteryBean.
 */
package com.dd.third_party_task_sdks.acitivities;

import com.dd.third_party_task_sdks.model.RecreationalLotteryBean;

import java.util.List;

import app.shortcut.StateLayoutView;

public interface RecreationalLotteryView extends StateLayoutView {
		void showTopImage(String url);
		void showActivityList(List<RecreationalLotteryBean> list);
		void showCooperationList(List<RecreationalLotteryBean> list);
}
