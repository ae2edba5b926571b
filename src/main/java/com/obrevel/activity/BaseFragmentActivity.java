package com.obrevel.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obrevel.R;

import app.util2.StringUtils;

/**
 * Base for the screens that hold fragments: like BaseActivity, it locks them to portrait and
 * colours the status bar.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        StringUtils.setStatusBarColor(this, R.color.public_orange);
    }
}
