/*
 * Fetches a rank list on the app's executor and reports it to a CplRankView on the main handler,
 * moving the view from loading to success or error. After a load, the WantedTaskManager model
 * holds rankList and myRank. getRankList returns the model's current rankList field, so callers
 * see whatever the last load left there.
 */
package app.presenter;

import android.os.Bundle;

import com.obrevel.application.MyApp;
import com.obrevel.model.RankCPLBean;

import app.callback.CplRankView;
import app.pager.WantedTaskManager;

import java.util.List;

public class RankListPresenter {
    public CplRankView view;
    public WantedTaskManager model;

    public RankListPresenter(CplRankView view) {
        this.view = view;
        this.model = new WantedTaskManager();
    }

    public List<RankCPLBean> getRankList() {
        return model.rankList;
    }

    public void loadRank(final String rankType) {
        view.showLoadingLayout();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // rankType is passed to the model unchanged. The returned Bundle is final so the
                // main-thread Runnable can read it.
                final Bundle bundle = model.loadCplRank(rankType);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success is read from the bundle's boolean "ISSUCCESS". A missing key
                        // reads as false and so shows the error layout.
                        if( bundle.getBoolean("ISSUCCESS") ) {
                            view.setMyRank(model.myRank);
                            view.setListData(model.rankList);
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
