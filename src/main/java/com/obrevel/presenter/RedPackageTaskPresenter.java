package com.obrevel.presenter;

import com.obrevel.application.MyApp;
import com.obrevel.model.DailySignRedPackageBean;
import com.obrevel.model.ScreenshotRedPackageTaskBean;
import com.obrevel.view.RedPackageTaskView;

import java.util.HashMap;
import java.util.Map;

import analytics.ApiClient;
import analytics.ApiResponse;
import app.util2.ToastUtils;

/**
 * Drives the screenshot red package board: loads the card already started, starts a card and
 * opens a finished card's red package.
 */
public class RedPackageTaskPresenter {

    public RedPackageTaskView view;

    public RedPackageTaskPresenter(RedPackageTaskView view) {
        this.view = view;
    }

    /**
     * The answer's data is the started card, or empty when no card is started yet.
     */
    public void load() {
        view.showLoadingView();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<ScreenshotRedPackageTaskBean> response = ApiClient.request("/app/ad/screenshotRedPackage",
                        new HashMap<String, String>(), ScreenshotRedPackageTaskBean.class);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccess()) {
                            view.onTaskLoaded(response.getParsedData());
                            view.showSuccessView();
                        } else {
                            view.showNetError();
                        }
                    }
                });
            }
        });
    }

    /**
     * position is the card's place on the board, 1 to 9.
     */
    public void startTask(int position) {
        Map<String, String> params = new HashMap<>();
        params.put("position", String.valueOf(position));
        request("/app/ad/screenshotRedPackageStart", params, new Result<ScreenshotRedPackageTaskBean>() {
            @Override
            public void onSuccess(ScreenshotRedPackageTaskBean bean) {
                view.onTaskLoaded(bean);
            }
        }, ScreenshotRedPackageTaskBean.class);
    }

    /**
     * Opens the red package of the finished card.
     */
    public void openRedPackage() {
        request("/app/ad/screenshotRedPackageOpen", new HashMap<String, String>(), new Result<DailySignRedPackageBean>() {
            @Override
            public void onSuccess(DailySignRedPackageBean bean) {
                view.showOpenedRedPackage(bean);
            }
        }, DailySignRedPackageBean.class);
    }

    interface Result<T> {
        void onSuccess(T bean);
    }

    /**
     * Runs the request behind the progress dialog; a failure shows the server's message.
     */
    private <T> void request(final String path, final Map<String, String> params, final Result<T> result, final Class<T> type) {
        view.showProgressDialog();
        MyApp.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResponse<T> response = ApiClient.request(path, params, type);
                MyApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgressDialog();
                        if (response.isSuccess()) {
                            result.onSuccess(response.getParsedData());
                        } else {
                            ToastUtils.showToast(response.getMessage());
                        }
                    }
                });
            }
        });
    }
}
