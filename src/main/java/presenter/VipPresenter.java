package presenter;

import com.obrevel.application.MyApp;
import com.obrevel.vip.VipActivity;
import com.obrevel.vip.VipActivityModelBean;

import java.util.HashMap;

import analytics.ApiClient;
import analytics.ApiResponse;

/**
 * Loads the VIP page's data and hands it to VipActivity.
 */
public class VipPresenter {

    public VipActivity activity;

    public VipPresenter(VipActivity activity) {
        this.activity = activity;
    }

    /**
     * showLoading switches to the loading layout first, and a failure then shows the error
     * layout; a silent load that fails keeps what is on screen.
     */
    public void loadData(final boolean showLoading) {
        if (showLoading) {
            activity.showLoadingLayout();
        }
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<VipActivityModelBean> response = ApiClient.request("/app/act/vip",
                        new HashMap<String, String>(), VipActivityModelBean.class);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            activity.bindData(response.getParsedData());
                            activity.showInviteSuccess();
                            activity.showSuccessLayout();
                        } else if (showLoading) {
                            activity.showErrorLayout();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reloads after a withdrawal, so the page shows the new state.
     */
    public void refresh(boolean showLoading) {
        loadData(showLoading);
    }
}
