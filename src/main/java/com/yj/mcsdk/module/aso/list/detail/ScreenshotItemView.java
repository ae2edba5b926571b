package com.yj.mcsdk.module.aso.list.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yj.mcsdk.R;
import com.yj.mcsdk.base.BaseActivity;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.zbsdk.core.image.loader.ImageLoader;
import com.yj.zbsdk.core.utils.PathUtils;

/**
 * One screenshot of an ASO task on its screen: the sample, and under it the slot for the user's
 * screenshot, shown once the task comes to its screenshots; a tap on the slot picks a picture for
 * it.
 */
public class ScreenshotItemView extends LinearLayout {

    private static final int PICK_BASE = 0x5300;

    private final ImageView example;
    private final ImageView screenshot;
    private int index;

    public ScreenshotItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.mc_item_screenshot, this, true);
        example = (ImageView) findViewById(R.id.iv_example);
        screenshot = (ImageView) findViewById(R.id.iv_screenshot);
        screenshot.setVisibility(GONE);
    }

    public void setExample(String url) {
        ImageLoader.getInstance().display(url, example);
    }

    /** This view is the task's screenshot number index. */
    public void bind(int index, AsoTaskInfo taskInfo) {
        this.index = index;
    }

    public void setUploadVisible(boolean visible) {
        screenshot.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A tap on the slot picks the picture for screenshot number index. */
    public void setScreenshotClick(final int index) {
        this.index = index;
        screenshot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final AsoTaskDetailActivity activity = (AsoTaskDetailActivity) getContext();
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                activity.startForResult(pick, PICK_BASE + ScreenshotItemView.this.index, new BaseActivity.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
                        String path = PathUtils.getPath(data.getData(), activity);
                        if (AsoTaskDetailActivity.getScreenshotManager(activity).setScreenshot(ScreenshotItemView.this.index, path)) {
                            screenshot.setImageURI(data.getData());
                        }
                    }
                });
            }
        });
    }
}
