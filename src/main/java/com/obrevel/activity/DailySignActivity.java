package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obrevel.daily_sign.DailySignFragment;
import com.obrevel.daily_sign.DailySignPresenter;
import com.ff.common.activity.BaseActivity;

/**
 * The daily sign tab of MainTabActivity: it hosts DailySignFragment, whose layout fills the
 * window, and owns the presenter the fragment shares.
 */
public class DailySignActivity extends BaseActivity {

    public DailySignPresenter presenter;

    /**
     * Opens MainTabActivity on the daily sign tab (page index 2), not this activity alone.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("currentPage", 2);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DailySignFragment fragment = (DailySignFragment) getFragmentManager().findFragmentById(android.R.id.content);
        boolean isNewFragment = fragment == null;
        if (isNewFragment) {
            fragment = DailySignFragment.newInstance();
        }
        // Set before the fragment is attached: the fragment reads it when its activity is created.
        presenter = new DailySignPresenter(fragment);
        if (isNewFragment) {
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
