/*
 * Runs RecreationalLotteryLoader on the environment executor, then posts back through its handler
 * to show either the success layout with the top image and both lists, or the error layout.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.os.Bundle;

import app.AppEnvironmentHolder;

public class RecreationalLotteryPresenter {

	public RecreationalLotteryView view;
	public RecreationalLotteryLoader loader;

	public RecreationalLotteryPresenter(RecreationalLotteryView view) {
		this.view = view;
		this.loader = new RecreationalLotteryLoader();
	}

	public void loadData() {
		view.showLoadingLayout();
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final Bundle data = loader.loadData();
				AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
					@Override
					public void run() {
						// An absent ISSUCCESS reads as false, so any failed or aborted load shows
						// the error layout.
						if(data.getBoolean("ISSUCCESS")) {
							view.showSuccessLayout();
							view.showTopImage(loader.topImg);
							view.showActivityList(loader.activityList);
							view.showCooperationList(loader.cooperationList);
						} else {
							view.showErrorLayout();
						}
					}
				});
			}
		});
	}
}
