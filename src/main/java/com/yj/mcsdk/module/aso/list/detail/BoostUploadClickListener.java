package com.yj.mcsdk.module.aso.list.detail;

import android.view.View;

/**
 * A tap on a screenshot slot of the boost task screen picks a picture for it.
 */
public class BoostUploadClickListener implements View.OnClickListener {

    private final AsoTaskBoostTestActivity activity;
    private final int index;

    public BoostUploadClickListener(AsoTaskBoostTestActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        AsoTaskBoostTestActivity.callPickImage(activity, index);
    }
}
