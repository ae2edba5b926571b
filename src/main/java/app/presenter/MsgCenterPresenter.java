/*
 * Loads the message center with the fixed id "0" on the app executor. On the main thread it shows
 * success and passes the message data and its wx_group_url to the activity, or shows the error
 * layout.
 */
package app.presenter;

import analytics.ApiResponse;
import app.pager.MsgCenterRepository;
import com.obrevel.activity.MsgCenterActivity;
import com.obrevel.application.MyApp;

public class MsgCenterPresenter {

    public MsgCenterActivity activity;
    public MsgCenterRepository model;

    public MsgCenterPresenter(MsgCenterActivity activity) {
        this.activity = activity;
        model = new MsgCenterRepository();
    }

    /**
     * Passing false keeps the current layout during a refresh; the result still switches the
     * screen to success or error.
     */
    public void loadMessages(boolean showLoadingLayout) {
        if (showLoadingLayout) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse response = model.fetchMsgCenter("0");
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.showSuccessLayout();

                            activity.setData(model.msgCenter);
                            activity.resetWxGroupQr(model.msgCenter.wx_group_url);
                        } else {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }
}
