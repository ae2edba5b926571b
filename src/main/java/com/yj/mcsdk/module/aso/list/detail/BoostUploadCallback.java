package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.util.ToastHelper;

/**
 * The end of the boost task's upload: the dialog closes (and with it, after success, the screen).
 */
public class BoostUploadCallback implements ScreenshotManager.UploadCallback {

    private final AsoTaskBoostTestActivity activity;

    public BoostUploadCallback(AsoTaskBoostTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean success) {
        ToastHelper.getInstance().show(success ? "截图已提交，请等待审核" : "上传失败，请重试");
        if (AsoTaskBoostTestActivity.getUploadDialog(activity) != null) {
            AsoTaskBoostTestActivity.getUploadDialog(activity).dismiss();
        }
    }
}
