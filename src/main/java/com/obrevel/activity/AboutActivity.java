/*
 * Shows the about screen: the version label, a new-version marker taken from
 * UpdateDialog.updateAvailable, and rows that open the update check, web pages, agreements or the
 * task guide. A long press on the logo shows a toast with the channel, device id and OAID; a click
 * on the logo would open the OAID dialog. All listeners are this activity, and onClick picks the
 * action from the view id.
 */
package com.obrevel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.ff.common.activity.BaseActivity;

import app.util.GuidePrefs;
import app.util.UpdateDialog;

import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import app.oaid.OaidDialogHelper;

import analytics.ApiClient;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Callers use this Intent to open the screen without naming the class.
     */
    public static Intent getLaunchIntent(Context cxt) {
        return new Intent(cxt, AboutActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        findViewById(R.id.maintab_activity_head_left_btn).setOnClickListener(this);
        findViewById(R.id.check_update_lay).setOnClickListener(this);
        findViewById(R.id.partner_lay).setOnClickListener(this);
        findViewById(R.id.official_site_lay).setOnClickListener(this);
        findViewById(R.id.layout_agreement).setOnClickListener(this);
        findViewById(R.id.layout_question_task_guide).setOnClickListener(this);

        findViewById(R.id.logo_iv).setOnLongClickListener(this);
        final TextView tvVersionName = (TextView) findViewById(R.id.tv_version_name);
        final String pureVersionName = StringUtils.getVersionName();
        // Builds the label from the code and the name, so code 12 with name "1.2.0" shows
        // "[12]1.2.0".
        tvVersionName.setText("[" + StringUtils.getVersionCode() + "]" + pureVersionName);
        new_version_iv = findViewById(R.id.new_version_iv);
        resetNew_version_iv();
    }

    public View new_version_iv;

    /**
     * Within this class it runs only from onCreate, so the marker shows the flag as it was when
     * the screen was created.
     */
    public void resetNew_version_iv() {
        if (UpdateDialog.updateAvailable) {
            new_version_iv.setVisibility(View.VISIBLE);
        } else {
            new_version_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maintab_activity_head_left_btn:
                finish();
                break;
            case R.id.check_update_lay:
                // The second argument is true here, while the launch-time call is not shown in
                // this class.
                UpdateDialog.checkUpdate(this, true);
                break;
            case R.id.partner_lay:
                startActivity(MyWebview.getStartIntent(this, "市场合作", ApiClient.getPartnerUrl(), "normaltype", null));
                break;
            case R.id.official_site_lay:
                startActivity(MyWebview.getStartIntent(this, ApiClient.getOfficialSiteUrl(), "normaltype"));
                break;
            case R.id.layout_agreement:// 用户协议相关
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.layout_agreement_privacy:
                AgreementActivity.launch(this, AgreementActivity.TYPE_PRIVACY);
                break;
            case R.id.layout_question_task_guide:
                // Clears the stored guide state before opening the task screen.
                GuidePrefs.clearGuide();
                TaskManageActivity.launch(this);
                break;
            case R.id.logo_iv:
                OaidDialogHelper.checkOaidDialog(this, true);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The OAID is read at press time from the app environment, so it reflects the current
        // value.
        String oaid = AppEnvironmentHolder.getEnvironment().getOaid();
        Toast.makeText(this, "[" + StringUtils.getChannel() + "](" + StringUtils.getDeviceId() + ")" + oaid, Toast.LENGTH_LONG).show();
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
