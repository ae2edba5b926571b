/*
 * Drives the scratch detail screen. load fetches detail on the executor and applies it on the
 * handler thread. revealCard shows a waiting dialog and hands the request to ScratchCardTask,
 * whose ScratchResultTask later dismisses that dialog and shows the result.
 */
package app.scratch;

import com.obrevel.scratch.ScratchCardBean;
import com.obrevel.scratch.ScratchDetailActivity;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;
import common.WaitingDialogHelper;

/**
 * Presenter for {@link com.obrevel.scratch.ScratchDetailActivity}.
 */
public class ScratchDetailPresenter {
	public ScratchDetailActivity activity;
	public ScratchDetailLoader loader;

	public ScratchDetailPresenter(ScratchDetailActivity activity) {
		this.activity = activity;
		this.loader = new ScratchDetailLoader();
	}

	public void load(boolean showLoading) {
		if (showLoading) {
			activity.showLoadingLayout();
		}
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// getType is called on the worker thread, and the fetched detail is read back from
				// the loader on the handler thread.
				final ApiResponse response = loader.fetchDetail(activity.getType());
				AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (response.isSuccess()) {
							// The scratch view is reset before the new rules and remaining count
							// are shown.
							activity.resetScratchView();
							activity.showRewardRules(loader.detail.rewardRules);
							activity.updateRemainCount(loader.detail.cards);
							activity.showSuccessLayout();
						} else {
							activity.showErrorLayout();
						}
					}
				});
			}
		});
	}

	/**
	 * A null card is ignored before the waiting dialog appears, so no dialog is left open without
	 * a task to dismiss it.
	 */
	public void revealCard(final ScratchCardBean card) {
		if (card == null) {
			return;
		}
		WaitingDialogHelper.showWaitingDialog(activity);
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new ScratchCardTask(this, card));
	}
}
