/*
 * Handler-thread half of revealing a card. It closes the waiting dialog, then either shows the
 * result or shows the server message in a toast.
 */
package app.scratch;

import com.obrevel.scratch.ScratchResultBean;

import analytics.ApiResponse;
import app.util2.ToastUtils;
import common.WaitingDialogHelper;

public class ScratchResultTask implements Runnable {
	public final ScratchCardTask cardTask;
	public final ApiResponse<ScratchResultBean> response;

	public ScratchResultTask(ScratchCardTask cardTask, ApiResponse<ScratchResultBean> response) {
		this.cardTask = cardTask;
		this.response = response;
	}

	@Override
	public void run() {
		try {
			// Any exception from dismissing is swallowed, so the result is still handled even when
			// the dialog is already gone.
			WaitingDialogHelper.dismissWaitingDialog();
		} catch (Exception ignore) {
			// Ignore dismiss exceptions.
		}

		if (response.isSuccess()) {
			// Removing the card from the cached detail keeps the local card list in step with the
			// server without reloading.
			cardTask.presenter.loader.detail.removeCard(cardTask.card);
			ScratchResultBean bean = response.getParsedData();
			cardTask.presenter.activity.showResult(bean);
		} else {
			// On failure the card stays in the cached list and only the server's message is shown.
			ToastUtils.showLong(response.getMessage());
		}
	}
}
