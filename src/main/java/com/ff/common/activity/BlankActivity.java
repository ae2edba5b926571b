/*
 * Activity that only shows the activity_blank layout, on top of the portrait and status bar setup
 * from BaseActivity.
 */
package com.ff.common.activity;

import android.os.Bundle;

import com.ff.common_tools.R;

public class BlankActivity extends BaseActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blank);
  }
}
