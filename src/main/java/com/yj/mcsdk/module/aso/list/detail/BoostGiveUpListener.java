/*
 * Reports the give-up to the server with the task id, stops the task monitor registered under that
 * id if there is one, and closes the screen.
 */
package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.dialog.TipDialog;
import com.yj.mcsdk.monitor.TaskMonitor;
import com.yj.mcsdk.monitor.TaskMonitors;
import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.manager.ConfigManager;

/**
 * "Give up" on the boost task screen: the task is given up and the screen closes.
 */
public class BoostGiveUpListener implements TipDialog.OnButtonClickListener {

    private final AsoTaskBoostTestActivity activity;

    public BoostGiveUpListener(AsoTaskBoostTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(TipDialog dialog) {
        String id = String.valueOf(AsoTaskBoostTestActivity.getTaskInfo(activity).getId());
        // No callback is given, so nothing here reacts to the reply; the monitor stop and finish
        // follow whatever the server answers.
        Http.post(AppContext.asoGiveUpUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", id)
                .execute(null);
        TaskMonitor monitor = TaskMonitors.get(id);
        // TaskMonitors is looked up with the same id string the request sent.
        if (monitor != null) monitor.stop();
        activity.finish();
    }
}
