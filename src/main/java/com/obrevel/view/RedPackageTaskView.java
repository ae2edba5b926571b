package com.obrevel.view;

import com.obrevel.model.DailySignRedPackageBean;
import com.obrevel.model.ScreenshotRedPackageTaskBean;

/**
 * Card board of the screenshot red package task.
 */
public interface RedPackageTaskView {

    /**
     * openedBean is the card already started, or null when none is.
     */
    void onTaskLoaded(ScreenshotRedPackageTaskBean openedBean);

    void showLoadingView();

    void showSuccessView();

    void showNetError();

    void showOpenedRedPackage(DailySignRedPackageBean bean);

    void showProgressDialog();

    void hideProgressDialog();
}
