/*
 * Loads the weekly, monthly and all-time rankings on the app executor. On the main thread it gives
 * the view each ranking list paired with the user's own entry, or shows the error layout.
 */
package app.presenter;

import app.callback.RankView;
import app.pager.RankRepo;
import com.obrevel.application.MyApp;

public class IncomeSummaryPresenter {

    public RankView view;
    public RankRepo model;

    public IncomeSummaryPresenter(RankView view) {
        this.view = view;
        model = new RankRepo();
    }

    public void loadSummary() {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = model.loadRank();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // All three rankings are set before showSuccessLayout, so the layout
                        // appears already filled.
                        if ("200".equals(result)) {
                            view.setWeeklyData(model.weeklyRank, model.weeklyMine);
                            view.setMonthlyData(model.monthlyRank, model.monthlyMine);
                            view.setTotallyData(model.totallyRank, model.totallyMine);
                            view.showSuccessLayout();
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

}
