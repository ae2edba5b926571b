package com.yj.zbsdk.core.result;

import android.content.Intent;

/**
 * One result that came back to a screen through onActivityResult.
 */
public class ActivityResult {

    public final int requestCode;
    public final int resultCode;
    /** May be null, e.g. when the pick was cancelled. */
    public final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getIntent() {
        return data;
    }
}
