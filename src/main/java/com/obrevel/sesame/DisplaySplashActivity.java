/*
 * Shows a splash ad inside the layout's container and then leaves for the guide screen, the login
 * screen or the main tab. The `resumed` flag ties the ad callbacks to the activity lifecycle.
 * Navigation starts only when navigateNext finds the flag already true. Otherwise navigateNext
 * just sets the flag, and the next onResume finishes the move. That next step runs on the
 * environment executor.
 */
package com.obrevel.sesame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.obrevel.R;
import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.login.LoginV2Activity;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.b.start.ObvaDexAdManagerHolder;
import com.ff.common.model.UserInfo;

import app.AppEnvironmentHolder;
import app.pager.AppInitHelper;
import app.util2.LogUtils2;
import app.util2.StringUtils;

public class DisplaySplashActivity extends Activity {

    public String slotId;
    public LinearLayout splashContainer;

    /**
     * onResume sets this and onPause clears it. navigateNext also reads it as a gate: a false
     * value means the ad has finished, but navigation waits for the activity to come back.
     */
    public boolean resumed = false;

    public void openMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    public void openLogin() {
        Intent intent = new Intent(this, LoginV2Activity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Example: the user taps the ad and leaves, so onPause clears the flag. When the ad is
     * dismissed, this call only sets the flag. On return, onResume sees true and calls here again,
     * and this time it navigates.
     */
    public final void navigateNext() {
        if (resumed) {
            AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The "guided" preference (default false) decides whether the guide screen
                    // comes first. After that, login state picks the main tab or login, and
                    // AppInitHelper.init runs only on that branch.
                    if (PreferenceManager.getDefaultSharedPreferences(DisplaySplashActivity.this).getBoolean("guided", false)) {
                        if (UserInfo.isLogined()) {
                            openMainTab();
                        } else {
                            openLogin();
                        }
                        AppInitHelper.init();
                    } else {
                        startActivity(new Intent(DisplaySplashActivity.this, GuideActivity.class));
                        finish();
                    }
                }
            });
        } else {
            resumed = true;
        }
    }

    public final void loadSplashAd() {
        LogUtils2.logInfo("sesame 广告位Id:" + slotId);
        ObvaDexAD obvaDexAD = new ObvaDexAD.Builder().setPositionid(slotId).setView(splashContainer).build();
        ObvaDexAdManagerHolder.get().createObvaDexAdNative().onCreateAdSplash(this, obvaDexAD, new ObvaDexAdNative.SplashListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onADDismissed() {
                LogUtils2.logInfo("sesame onADDismissed: ");
                navigateNext();

            }

            @Override
            public void onNoAD(String s) {
                LogUtils2.logInfo("sesame onNoAD: " + s);
                // Forces the gate open so navigation starts at once, even before the first
                // onResume. It then clears the flag, so a later onResume only marks the activity
                // resumed.
                resumed = true;
                navigateNext();
                resumed = false;
            }

            @Override
            public void onPresent() {
                LogUtils2.logInfo("onPresent: ");
            }

            @Override
            public void onClicked() {
                LogUtils2.logInfo("onClicked: ");
            }

            @Override
            public void extendExtra(String s) {
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);

        setContentView(R.layout.activity_display_splash);

        // The slot id comes from the launching intent. It is null when the extra is absent and
        // goes unchanged to the ad builder.
        slotId = getIntent().getStringExtra("slotId");
        splashContainer = (LinearLayout) findViewById(R.id.splasha_container);

        loadSplashAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A true flag here means navigateNext ran while the activity was paused, so the pending
        // navigation is finished now. Otherwise this only marks the activity as resumed.
        if (resumed) {
            navigateNext();
        }
        resumed = true;
    }

}
