/*
 * Base activity that locks the screen to portrait, tints the status bar and tracks whether the
 * activity is in the foreground. It can also open the main tab activity when it finishes.
 * Subclasses get this behavior by calling super in their lifecycle overrides.
 */
package com.ff.common.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ff.common_tools.R;

import app.util2.ActivityLauncher;
import app.util2.StringUtils;

public class BaseActivity extends Activity {
    /**
     * True from onResume until onStop; it stays true while the activity is only paused, since
     * onPause does not change it.
     */
    public boolean isActivated;

    @Override
    public void finish() {
        // Any exception from reading the extra or starting the activity is swallowed, so
        // super.finish still runs.
        try {
            // Check flag indicating whether to navigate to home activity.
            if (getIntent().getBooleanExtra("navigation_on_finish", false)) {
                ActivityLauncher.startActivityByName(BaseActivity.this, "com.obrevel.activity.MainTabActivity");
            }
        } catch (Exception e) {
        }

        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        super.onCreate(savedInstanceState);

		StringUtils.setStatusBarColor(this, R.color.public_orange);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivated = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivated = false;
    }
}
