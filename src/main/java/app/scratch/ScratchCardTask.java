/*
 * Background half of revealing a card. It fetches the result for the card's id and posts a
 * ScratchResultTask to the handler. The task passes itself along so that the handler step can
 * reach the presenter and the card.
 */
package app.scratch;

import com.obrevel.scratch.ScratchCardBean;
import com.obrevel.scratch.ScratchResultBean;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;

public class ScratchCardTask implements Runnable {
	public final ScratchDetailPresenter presenter;
	public final ScratchCardBean card;

	public ScratchCardTask(ScratchDetailPresenter presenter, ScratchCardBean card) {
		this.presenter = presenter;
		this.card = card;
	}

	@Override
	public void run() {
		// Runs on the executor, because fetchResult makes a blocking request.
		final ApiResponse<ScratchResultBean> response = presenter.loader.fetchResult(card.id);
		AppEnvironmentHolder.getEnvironment().getHandler().post(new ScratchResultTask(this, response));
	}
}
