/*
 * Opens a dialog that holds only an ImageView, loads the sample screenshot at index from the
 * activity's task info into it, and closes the dialog on a tap on the image.
 */
package com.yj.mcsdk.module.aso.list.detail;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.yj.zbsdk.core.image.loader.ImageLoader;

/**
 * A tap on a sample screenshot of the boost task screen shows it large.
 */
public class BoostExampleClickListener implements View.OnClickListener {

    private final AsoTaskBoostTestActivity activity;
    private final int index;

    public BoostExampleClickListener(AsoTaskBoostTestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // index must lie within getScreenshotSimples(), or get throws IndexOutOfBoundsException;
        // adjustViewBounds keeps the picture's aspect ratio.
        ImageLoader.getInstance().display(AsoTaskBoostTestActivity.getTaskInfo(activity).getScreenshotSimples().get(index), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
