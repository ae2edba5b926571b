/*
 * Shows a full-screen splash ad from the Ks ad SDK and then sends the user on to the next screen.
 * onCreate starts the load, and a loaded ad is rendered into the splash container. A load failure,
 * show error, show end or skip each calls proceedToNext. proceedToNext picks the guide, login or
 * main tab screen from a stored flag and the login state, but while the activity is paused it only
 * records a pending navigation, which onResume replays. Every finish of this activity runs without
 * a transition animation.
 */
package com.obrevel.ks_splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obrevel.R;
import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.login.LoginV2Activity;
import com.ff.common.model.UserInfo;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import app.AppEnvironmentHolder;
import app.pager.AppInitHelper;
import app.util2.LogUtils2;

public class SplashAdKSActivity extends Activity{

    /**
     * True between onPause and onResume; proceedToNext checks it so that no screen is started
     * while this activity is not in the foreground.
     */
    public boolean paused;
    /**
     * Set when proceedToNext is called while paused. onResume clears it before calling
     * proceedToNext, so a deferred navigation is replayed once per resume.
     */
    public boolean pendingNavigate;

    /**
     * Both start methods finish this activity, which removes the splash from the back stack; they
     * are called from the executor runnable in proceedToNext.
     */
    public void startMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    public void startLogin() {
        Intent intent = new Intent(this, LoginV2Activity.class);
        startActivity(intent);
        finish();
    }

    public final void renderSplashAd(KsSplashScreenAd ksSplashScreenAd) {
        // The SDK builds the ad view and reports its lifecycle through this listener. Only show
        // error, show end and skip move on; the other callbacks only log.
        View view =
                ksSplashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        LogUtils2.logInfo("开屏广告点击");
                    }

                    @Override
                    public void onAdShowError(int code, String extra) {
                        LogUtils2.logInfo("开屏广告显示错误 "+code+" extra "+extra);
                        proceedToNext();
                    }

                    @Override
                    public void onAdShowStart() {
                        LogUtils2.logInfo("开屏广告显示开始");
                    }

                    @Override
                    public void onAdShowEnd() {
                        LogUtils2.logInfo("开屏广告显示结束");
                        proceedToNext();
                    }

                    @Override
                    public void onSkippedAd() {
                        LogUtils2.logInfo("用户跳过开屏广告");
                        proceedToNext();
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {
                        LogUtils2.logInfo("开屏广告显示下载合规弹窗");
                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {
                        LogUtils2.logInfo("开屏广告关闭下载合规弹窗");
                    }

                    @Override
                    public void onDownloadTipsDialogCancel() {
                        LogUtils2.logInfo("开屏广告取消下载合规弹窗");
                    }
                });
        // The view is requested before this check, so if the activity is already finishing, the
        // view is dropped without being attached.
        if (isFinishing()) {
            return;
        }
        ViewGroup vg = findViewById(R.id.splash_ad_container);
        // Clearing the container first keeps only one ad view in it if an ad is rendered again;
        // the new view then fills the container in both dimensions.
        vg.removeAllViews();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vg.addView(view);
    }

    public final void proceedToNext() {
        // While paused, navigation is deferred until onResume
        if (paused) {
            pendingNavigate = true;
            return;
        }
        // Navigation is handed to the environment's executor. Example: guided is true and the user
        // is not logged in, so the login screen starts, this activity finishes, and
        // AppInitHelper.init runs after that. With guided false, only the guide screen starts and
        // AppInitHelper.init is not called here.
        AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SplashAdKSActivity.this);
                // A missing key reads as false, so a first run goes to the guide screen.
                boolean guided = sharedPreferences.getBoolean("guided", false);
                if (guided) {
                    if (UserInfo.isLogined()) {
                        startMainTab();
                    } else {
                        startLogin();
                    }
                    AppInitHelper.init();
                } else {
                    // 进入引导页面
                    Intent intent = new Intent(SplashAdKSActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition for every finish of this activity,
        // including those in the two start methods and the guide branch.
        overridePendingTransition(0, 0);
    }

    public void loadSplashAd() {
        // The scene carries only the ad slot id. A load error skips the ad and goes straight to
        // proceedToNext, while onRequestResult only logs.
        KsScene scene = new KsScene.Builder(5915000027L)
                .build(); // 此处必须按照快手平台上的广告位ID进行填写
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtils2.logInfo("开屏广告请求失败"+code+msg);
                proceedToNext();
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtils2.logInfo("开屏广告广告填充"+adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                LogUtils2.logInfo("开始数据返回成功");
                renderSplashAd(ksSplashScreenAd);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_ks);
        // Loading starts right after the layout is set because renderSplashAd looks up
        // splash_ad_container in that layout.
        loadSplashAd();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys before the default handling, so back does not close
        // the splash before navigation happens.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Example: the ad ends while another app is in front, so proceedToNext only sets
        // pendingNavigate. On return, paused is cleared first, then the deferred call runs and
        // navigates.
        if (pendingNavigate) {
            pendingNavigate = false;
            proceedToNext();
        }
    }
}
