package com.yj.mcsdk.module.aso.list.detail;

import com.yj.mcsdk.util.MessageBus;

/**
 * Shows a screenshot slot of the task screen once the task has come to its screenshots.
 */
public class ScreenshotShowObserver implements MessageBus.Observer<Boolean> {

    private final AsoTaskDetailActivity activity;
    private final ScreenshotItemView itemView;

    public ScreenshotShowObserver(AsoTaskDetailActivity activity, ScreenshotItemView itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onChanged(Boolean show) {
        if (!activity.isFinishing()) itemView.setUploadVisible(show);
    }
}
