/*
 * Shows a download dialog screen that opens a waiting dialog on create and reports to a static
 * ActionCallback when the close button is tapped. Callers set downloadCallback before launching.
 * On close it gets onSuccess and then onClose with the same JSON holding the clicked flag, and the
 * activity finishes. finish dismisses the waiting dialog.
 */
package com.garrorel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.adadapter.lib.R;

import analytics.ActionCallback;

import app.util2.ToastUtils;

import common.WaitingDialogHelper;

import reward.RewardClickState;

import org.json.JSONObject;

public class CoralDownloadTaskActivity extends Activity {
    /**
     * Static, so one callback is shared by every instance and outlives each activity; when it is
     * null, close only finishes.
     */
    public static ActionCallback downloadCallback;
    public TextView statusText;
    public View maskView;
    public CountTV closeView;

    @Override
    public void finish() {
        try {
            // Dismiss errors are swallowed so that super.finish always runs.
            WaitingDialogHelper.dismissWaitingDialog();
        } catch (Exception e) {
        }
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);

        statusText = findViewById(R.id.tv);

        closeView = findViewById(R.id.iv_close);

        maskView = findViewById(R.id.view_mask);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showLong("下载中，请稍后...");
            }
        });
        // Starts hidden, so its toast appears only if the mask is made visible later.
        maskView.setVisibility(View.GONE);

        // A fresh state is made for each onCreate; its clicked value is read when close is tapped,
        // not when the state is created.
        final RewardClickState rewardClickState = new RewardClickState();
        
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadCallback != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        // If put fails the callback still receives the object, without a "clicked"
                        // key.
                        obj.put("clicked", rewardClickState.clicked);
                    } catch (Exception e) {
                    }

                    downloadCallback.onSuccess(obj);
                    downloadCallback.onClose(obj);
                }
                finish();
            }
        });


        // Shown after the listeners are wired and dismissed in finish, whichever path ends the
        // activity.
        WaitingDialogHelper.showWaitingDialog(this);
    }
}
