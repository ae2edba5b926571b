package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.permission.Permissions;
import com.yj.mcsdk.util.ToastHelper;

/**
 * The task screen's answer to its permission request: without the permissions it cannot take
 * screenshots in, so it closes.
 */
public class DetailPermissionCallback implements Permissions.Callback {

    private final AsoTaskDetailActivity activity;

    public DetailPermissionCallback(AsoTaskDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
        ToastHelper.getInstance().show("请授予读取图片的权限后再做任务");
        activity.finish();
    }
}
