package com.obrevel.i;

import android.app.Activity;

import com.obrevel.model.ThirdPartyTaskBean;

import java.util.List;

/**
 * List screen of the third-party task walls.
 */
public interface TaskView {

    void showLoading();

    void showContent();

    void showError();

    void showTasks(List<ThirdPartyTaskBean> list);

    Activity getActivity();
}
