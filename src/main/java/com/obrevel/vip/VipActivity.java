/*
 * Runs a screen with three exclusive panels (loading, network error and content) that are switched
 * by the show*Layout methods. A VipPresenter built in onCreate receives this activity, and
 * onResume asks it to load data, passing true only on the first resume. The content is a
 * NotVipFragment that showInviteSuccess attaches to the content container and that bindData feeds
 * the model. The static launch helper opens MainTabActivity on page 3, not this activity.
 */
package com.obrevel.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.obrevel.R;
import com.obrevel.activity.MainTabActivity;
import com.ff.common.activity.BaseActivity;

import presenter.VipPresenter;
import app.util2.StringUtils;

public class VipActivity extends BaseActivity implements View.OnClickListener {

    public View loadingView;
    public View netErrorLayout;
    public View inviteSuccessLayout;
    public View failButton;

    public NotVipFragment inviteSuccessFragment;

    public VipPresenter presenter;

    /**
     * A null context returns silently; otherwise MainTabActivity is started with currentPage 3
     * rather than VipActivity itself.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("currentPage", 3);
        context.startActivity(intent);
    }

    public void bindData(VipActivityModelBean data) {
        inviteSuccessFragment.setModel(data);
    }

    public void showInviteSuccess() {
        // The isAdded check keeps repeated calls from adding the same fragment instance twice.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (!inviteSuccessFragment.isAdded()) {
            getFragmentManager().beginTransaction().add(R.id.invite_success_lay, inviteSuccessFragment).commitAllowingStateLoss();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setLightStatusBar(this, false);
        loadingView = findViewById(R.id.loading_progressBar);
        netErrorLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);

        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        // The fragment is only created here and is attached later by showInviteSuccess.
        inviteSuccessFragment = NotVipFragment.newInstance();
        presenter = new VipPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation passes true and every later one passes false, because
        // the flag is cleared right after the call.
        presenter.loadData(firstResume);
        firstResume = false;
    }

    /**
     * Starts true and is set to false after the first onResume.
     */
    public boolean firstResume = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.fail_btn:
                // A retry always passes true, the same as the first load.
                presenter.loadData(true);
                break;
        }
    }

    /**
     * Each of the three show methods makes exactly one panel visible and hides the other two.
     */
    public void showErrorLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showLoadingLayout() {
        loadingView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    public void showSuccessLayout() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

}
