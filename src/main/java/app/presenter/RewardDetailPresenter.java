/*
 * Loads income details for one type and page. loadDetails fetches on the app executor and, on the
 * main thread, sets the totals, pending rewards, list and titles. queryDetails calls the
 * repository's map fetch synchronously on the caller's thread.
 */
package app.presenter;

import app.callback.IncomeDetailView;
import app.pager.IncomeDetailRepository;
import com.obrevel.application.MyApp;

import java.util.Map;

public class RewardDetailPresenter {

    public IncomeDetailView view;
    public IncomeDetailRepository model;

    public RewardDetailPresenter(IncomeDetailView view) {
        this.view = view;
        model = new IncomeDetailRepository();
    }

    public Map<String, Object> queryDetails(final String type, final int pageIndex) {
        return model.fetchIncomeDetailMap(type, pageIndex);
    }

    public void loadDetails(final String type, final int pageIndex) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.loadIncomeDetail(type, pageIndex);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            view.showSuccessLayout();
                            view.setIGet(model.detail.total);
                            view.setPendingRewards(model.detail.pending_rewards);
                            view.setData(model.detail.info);
                            // The main title is the detail name followed by a fixed suffix, and
                            // the same name alone is passed to setGetTypeTotal.
                            view.setMainTitle(model.detail.name + "明细");
                            view.setGetTypeTotal(model.detail.name);
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
