/*
 * Full-screen launch activity that shows a splash ad and then sends the user to the guide, main or
 * login screen. The ad listener reports a load failure or a close through onAdFinished, which
 * calls proceedToNext. The readyToJump flag is shared by those callbacks and by onPause and
 * onResume. It holds navigation back while the activity is paused and releases it on the next
 * resume. The routing decision runs as a task on the app environment's executor and reads a stored
 * preference and the login state.
 */
package com.obrevel.ad_scope;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.SplashAd;
import com.obrevel.R;
import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.login.LoginV2Activity;
import com.ff.common.model.UserInfo;

import app.util2.StringUtils;

import app.AppEnvironmentHolder;

import app.pager.AppInitHelper;

public class SplashActivityAdScope extends Activity {
    public FrameLayout adContainer;
    public SplashAd splashAd;
    public TextView skipView;
    /**
     * Starts false; proceedToNext navigates only while it is true and otherwise just sets it, so
     * it is only armed by a first call.
     */
    public boolean readyToJump = false;
    /**
     * Passed as the last SplashAd constructor argument, 5000 ms.
     */
    public int timeoutMillis = 5000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad_scope);

        StringUtils.setStatusBarColor(this, R.color.transparent);
        StringUtils.setStatusBarLightMode(this, false);

        // 获取广告容器
        adContainer = findViewById(R.id.adsFl);
        skipView = findViewById(R.id.skipView);

        // 初始化SplashAd
        splashAd = new SplashAd(this, adContainer, skipView, "YOUR_SPLASH_AD_SPACE_ID", new AdListener() {
            @Override
            public void onAdShown() {
                Log.i("BeiZisDemo", "onAdShown");
            }

            @Override
            public void onAdLoaded() {
                Log.i("BeiZisDemo", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("BeiZisDemo", "onAdFailedToLoad:" + i);
                // Set before proceeding so a load failure moves on at once rather than only arming
                // the flag.
                readyToJump = true;
                onAdFinished(SplashActivityAdScope.this);
            }

            @Override
            public void onAdClosed() {
                Log.i("BeiZisDemo", "onAdClosed");
                onAdFinished(SplashActivityAdScope.this);
            }

            @Override
            public void onAdClicked() {
                Log.i("BeiZisDemo", "onAdClick");
            }

            @Override
            public void onAdTick(long millisUntilFinished) {
                // Rounds the remaining time to whole seconds, e.g. 4600 ms gives 4.6 and shows 跳过
                // 5.
                getSkipView(SplashActivityAdScope.this).setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
            }
        }, timeoutMillis);
    }

    public static TextView getSkipView(SplashActivityAdScope activity) {
        return activity.skipView;
    }

    /**
     * Called by the listener callbacks; whether it actually navigates is still decided by
     * readyToJump inside proceedToNext.
     */
    public static void onAdFinished(SplashActivityAdScope activity) {
        activity.proceedToNext();
    }

    @Override
    public void onDestroy() {
        if (splashAd != null) {
            // Cancels the ad bound to this activity before the activity is torn down.
            splashAd.cancel(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // Consumes back and home key presses so these keys do not leave the splash while the ad
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared so an ad that closes while the activity is in the background only arms the flag
        // instead of navigating.
        readyToJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: the ad closes while paused, so proceedToNext finds false and sets true; on return
        // this check sees true and navigates. On a first resume with nothing pending, the flag is
        // only armed.
        if (readyToJump) {
            proceedToNext();
        }
        readyToJump = true;
    }



    /**
     * Whichever comes later, the ad ending or the activity resuming, performs the navigation,
     * because the earlier one only sets readyToJump.
     */
    public final void proceedToNext() {
        if (readyToJump) {
            AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // On first run the guided preference defaults to false, so the guide screen
                    // opens; once it is true, the login state picks the main or login screen and
                    // AppInitHelper.init runs, on this branch only.
                    final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(SplashActivityAdScope.this);
                    final boolean guided = settings.getBoolean("guided", false);
                    if (!guided) {
                        startActivity(new Intent(SplashActivityAdScope.this, GuideActivity.class));
                        finish();
                    } else {
                        if (UserInfo.isLogined()) {
                            goToMain();
                        } else {
                            goToLogin();
                        }
                        AppInitHelper.init();
                    }
                }
            });
        } else {
            readyToJump = true;
        }
    }

    /**
     * Both targets finish this activity after starting the next screen, so back does not return to
     * the splash.
     */
    public void goToMain() {
        final Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToLogin() {
        final Intent intent = new Intent(this, LoginV2Activity.class);
        startActivity(intent);
        finish();
    }
}
