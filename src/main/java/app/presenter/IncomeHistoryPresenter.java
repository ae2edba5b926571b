/*
 * Loads pages of screenshot red-packet income. loadHistory fetches a page on the app executor and,
 * on the main thread, sets the income total, times and list. queryHistory calls the repository's
 * map fetch directly on the caller's thread.
 */
package app.presenter;

import app.callback.IncomeView;
import app.pager.ScreenshotRedPacketRepository;
import com.obrevel.application.MyApp;

import java.util.Map;

public class IncomeHistoryPresenter {

    public IncomeView view;
    public ScreenshotRedPacketRepository model;

    public IncomeHistoryPresenter(IncomeView view) {
        this.view = view;
        model = new ScreenshotRedPacketRepository();
    }

    /**
     * Runs synchronously on whatever thread calls it, unlike loadHistory.
     */
    public Map<String, Object> queryHistory(int pageIndex) {
        return model.fetchScreenshotRedMap(pageIndex);
    }

    public void loadHistory(final int pageIndex) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final String result = model.loadScreenshotRedPacket(pageIndex);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("200".equals(result)) {
                            view.showSuccessLayout();
                            // These fields of model.screenshotRedPacket are read only after a
                            // "200" result; any other result, including null, shows the error
                            // layout.
                            view.setIncome(model.screenshotRedPacket.total);
                            view.setTimes(model.screenshotRedPacket.name);
                            view.setData(model.screenshotRedPacket.info);
                        } else {
                            view.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
