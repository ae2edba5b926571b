/*
 * Loads the full message list for the activity's own id on the app executor. On the main thread it
 * hands msgCenter.list to the activity, or shows the error layout.
 */
package app.presenter;

import analytics.ApiResponse;
import app.pager.MsgCenterRepository;
import com.obrevel.activity.MsgFullListActivity;
import com.obrevel.application.MyApp;

public class MsgFullListPresenter {

    public MsgFullListActivity activity;
    public MsgCenterRepository model;

    public MsgFullListPresenter(MsgFullListActivity activity) {
        this.activity = activity;
        model = new MsgCenterRepository();
    }

    public void loadMessageList(boolean showLoadingLayout) {
        if (showLoadingLayout) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                // getMyId is read on the background thread, whereas MsgCenterPresenter always
                // requests id "0".
                final ApiResponse response = model.fetchMsgCenter(activity.getMyId());
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.showSuccessLayout();

                            activity.setData(model.msgCenter.list);
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

}
