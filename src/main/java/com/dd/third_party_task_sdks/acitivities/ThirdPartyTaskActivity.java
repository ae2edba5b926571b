/*
 * Hosts the third-party task list: onCreate wires the state layouts, starts
 * ThirdPartyTaskPresenter's load and binds a ThirdPartyTaskAdapter whose row clicks go to the
 * presenter. It also initialises XWAdSdk and the SDK manager. It logs whether the page was opened
 * through launch or not, sending a shortcut_click event in the latter case. onDestroy closes the
 * offers wall and releases a further SDK by reflection.
 */
package com.dd.third_party_task_sdks.acitivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dd.third_party_task_sdks.R;
import com.obrevel.model.ThirdPartyTaskBean;
import com.ff.common.activity.BaseActivity;
import com.xianwan.sdklibrary.helper.XWAdSdk;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.sdk.OffersWall;
import app.sdk.SdkManagerLauncher;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import analytics.EventTracker;

public class ThirdPartyTaskActivity extends BaseActivity implements ThirdPartyTaskView, View.OnClickListener {
    public View loadingLayout;
    public View netErrLayout;
    public View inviteSuccessLayout;
    public View failButton;
    public ListView listView;
    public ThirdPartyTaskPresenter presenter;
    public ThirdPartyTaskAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_task);
        StringUtils.setStatusBarColor(this, R.color.pure_white);
        StringUtils.setStatusBarLightMode(this, true);
        loadingLayout = findViewById(R.id.loading_progressBar);
        netErrLayout = findViewById(R.id.net_err_lay);
        inviteSuccessLayout = findViewById(R.id.invite_success_lay);
        failButton = findViewById(R.id.fail_btn);
        failButton.setOnClickListener(this);
        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv);
        presenter = new ThirdPartyTaskPresenter(this);
        // setListData needs adapter, which is assigned only below, so the presenter must deliver
        // its list after onCreate returns.
        presenter.loadData();
        // The presenter is passed as the row click listener, so it implements
        // View.OnClickListener.
        adapter = new ThirdPartyTaskAdapter(presenter);
        listView.setAdapter(adapter);

        XWAdSdk.init(getApplication(), "YOUR_XW_APP_ID", "YOUR_XW_APP_SECRET");

        // A failing SDK install is only logged, so the page still opens.
        try {
            SdkManagerLauncher.installSdk(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String isNormalLaucn = getIntent().getStringExtra("is_normal_launch");
            // Only the exact string "true", set by launch, counts as a normal open; an absent
            // extra gives null and is tracked as a shortcut open.
            if ("true".equals(isNormalLaucn))
                LogUtils2.logInfo("normal.open: ThirdPartyTaskActivity");
            else {
                LogUtils2.logInfo("Shortcut.open: ThirdPartyTaskActivity");
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "搜索赚快钱");
                EventTracker.trackEventWithParams("shortcut_click", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OffersWall.closeOffers();
        try {
            // release MDSdkUtil through its static destroy(Activity)
            Class c = Class.forName("com.obrevel.midong.MDSdkUtil");
            Method method = c.getDeclaredMethod("destroy", Activity.class);
            // Method.invoke takes a null receiver for a static method.
            method.invoke(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void setListData(List<ThirdPartyTaskBean> list) {
        // Hands the list to the adapter, which refreshes the ListView; a null list shows no rows.
        adapter.setTasks(list);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.maintab_activity_head_left_btn) {
            finish();
        } else if (id == R.id.fail_btn) {
            presenter.loadData();
        }
    }

    /**
     * Each state method leaves exactly one of the loading, error and success layouts visible.
     */
    @Override
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.VISIBLE);
        inviteSuccessLayout.setVisibility(View.GONE);
    }

    @Override
    public void showSuccessLayout() {
        loadingLayout.setVisibility(View.GONE);
        netErrLayout.setVisibility(View.GONE);
        inviteSuccessLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both waiting-dialog hooks are no-ops on this screen.
     */
    @Override
    public void dismissWaitingDialog() {
    }

    @Override
    public void showWaitingDialog() {
    }


    /**
     * Opens this page with the is_normal_launch flag set, so it is not counted as a shortcut open.
     *
     * @param context
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ThirdPartyTaskActivity.class);
        intent.putExtra("is_normal_launch", "true");
        context.startActivity(intent);
    }
}
