/*
 * Broadcast receiver that passes the task id and price extras of each received intent to a
 * listener given at construction.
 */
package com.ff.common.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 任务奖励
 */

public class ScreenshotTaskRewardReceiver extends BroadcastReceiver {
    public SignSuccessListener listener;

    /**
     * The listener must not be null, because onReceive calls it without a check.
     */
    public ScreenshotTaskRewardReceiver(SignSuccessListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取传过来的intent
        listener.onSignSuccess(intent.getStringExtra("task_id"), intent.getStringExtra("price"));
    }

    public interface SignSuccessListener {
        void onSignSuccess(String taskId, String price);
    }
}
