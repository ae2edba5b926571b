package com.obrevel.activity;

import android.os.Bundle;
import android.view.View;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

/**
 * The screenshot task notes a user must know, opened from the task details' menu.
 */
public class ScreenshotNoticeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot_notice);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.maintab_activity_head_left_btn) {
            finish();
        }
    }
}
