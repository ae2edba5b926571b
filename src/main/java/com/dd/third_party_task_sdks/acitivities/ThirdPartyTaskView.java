/*
 * Screen contract for the third-party task list, adding the host Activity and a way to hand over
 * the loaded tasks.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.app.Activity;

import com.obrevel.model.ThirdPartyTaskBean;

import java.util.List;

import app.shortcut.StateLayoutView;
import app.shortcut.WaitingDialogView;

public interface ThirdPartyTaskView extends StateLayoutView, WaitingDialogView {
    Activity getContext();
    void setListData(List<ThirdPartyTaskBean> taskList);
}
