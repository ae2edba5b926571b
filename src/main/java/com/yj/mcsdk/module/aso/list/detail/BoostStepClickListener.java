package com.yj.mcsdk.module.aso.list.detail;

import android.view.View;

import com.yj.mcsdk.module.aso.list.detail.step.TaskStep;
import com.yj.zbsdk.AppContext;
import com.yj.zbsdk.core.http.Http;
import com.yj.zbsdk.core.manager.ConfigManager;

/**
 * A step button of the boost task screen (its tag is the step): the upload step starts the upload,
 * any other step becomes the task's step and is reported.
 */
public class BoostStepClickListener implements View.OnClickListener {

    private final AsoTaskBoostTestActivity activity;

    public BoostStepClickListener(AsoTaskBoostTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int step = (Integer) view.getTag();
        if (step == TaskStep.upload.index) {
            AsoTaskBoostTestActivity.callStartUpload(activity);
            return;
        }
        activity.currentStep = step;
        AsoTaskBoostTestActivity.getTaskInfo(activity).setCurrentStep(step);
        Http.post(AppContext.asoStepUrl())
                .header("authorization", ConfigManager.getInstance().getToken())
                .param("id", AsoTaskBoostTestActivity.getTaskInfo(activity).getId())
                .param("step", step)
                .execute(null);
        AsoTaskBoostTestActivity.callUpdateProgressText(activity);
    }
}
