/*
 * Loads the invite chart data off the main thread, then on the main thread shows either the
 * success layout with the histogram or the error layout.
 */
package app.presenter;

import app.callback.HistogramView;
import app.pager.InviteGraphRepository;
import com.obrevel.application.MyApp;

public class HistogramPresenter {

    public HistogramView view;
    public InviteGraphRepository model;

    public HistogramPresenter(HistogramView view) {
        this.view = view;
        model = new InviteGraphRepository();
    }

    public void loadHistogram() {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.loadInviteGraph();
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            view.showSuccessLayout();
                            // model.histogram is read only after the background load has returned
                            // "200", so the view gets whatever that load left in the repository.
                            view.initializeHistogram(model.histogram);
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
