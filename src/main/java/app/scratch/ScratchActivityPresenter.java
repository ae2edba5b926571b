/*
 * Loads the scratch home model on the background executor through ScratchModelLoader, then fills
 * the activity on the handler thread. The loader's model field is the shared state. It is written
 * on the worker thread and read on the handler thread only after fetchModel returns success.
 */
package app.scratch;

import com.obrevel.scratch.ScratchActivity;

import analytics.ApiResponse;
import app.AppEnvironmentHolder;
import app.util2.StringUtils;

/**
 * Presenter for {@link com.obrevel.scratch.ScratchActivity}.
 */
public class ScratchActivityPresenter {
	public ScratchActivity activity;
	public ScratchModelLoader loader;

	public ScratchActivityPresenter(ScratchActivity activity) {
		this.activity = activity;
		this.loader = new ScratchModelLoader();
	}

	/**
	 * With showLoading false, the current layout stays on screen until the success or error layout
	 * replaces it.
	 */
	public void load(boolean showLoading) {
		if (showLoading) {
			activity.showLoadingLayout();
		}
		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				final ApiResponse response = loader.fetchModel();
				AppEnvironmentHolder.getEnvironment().getHandler().post(new Runnable() {
					@Override
					public void run() {
						// The UI sections are filled only on success and while the activity is not
						// finished. Any other case goes to the error layout.
						if (response.isSuccess() && !StringUtils.isActivityFinished(activity)) {
							activity.showEntry1(loader.model.entryBean1);
							activity.showEntry2(loader.model.entryBean2);
							activity.setTodayGold(loader.model.gold_today);
							activity.setTotalGold(loader.model.gold_total);
							activity.showCardStates(loader.model);
							activity.showCoupon(loader.model.couponBean);
							activity.showTips(loader.model);
							// The guide takes priority, and the rule dialog is considered only
							// when no guide is shown.
							if (activity.shouldShowGuide()) {
								activity.showGuide();
							} else if (activity.shouldShowRuleDialog()) {
								activity.showRuleDialog();
							}
							// The success layout is shown last, after every section has been
							// filled.
							activity.showSuccessLayout();
						} else {
							activity.showErrorLayout();
						}
					}
				});
			}
		});
	}
}
