/*
 * Shows a splash ad, then sends the user to the guide, login or main screen. onCreate loads the ad
 * at once, or on Android M and later first asks for the phone-state permission; a refusal opens
 * the app's settings page and closes the splash. The ready flag is a two-step gate shared by
 * navigateNext, onResume and onPause, so navigation happens only after both the ad has ended and
 * the activity is in the foreground. When no ad loads, moving on is delayed so the splash stays up
 * for at least minShowTime milliseconds.
 */
package com.obrevel.gdt;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrevel.R;
import com.obrevel.activity.GuideActivity;
import com.obrevel.activity.MainTabActivity;
import com.obrevel.login.LoginV2Activity;
import com.ff.common.model.UserInfo;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import app.AppEnvironmentHolder;
import app.pager.AppInitHelper;
import app.util2.LogUtils2;

public class SplashActivity extends Activity implements SplashADListener {
    public ViewGroup splashContainer;
    public ImageView splashHolder;
    public TextView logoView;

    /**
     * False at start and cleared by onPause; whichever of onResume or navigateNext runs first sets
     * it to true, and the second one navigates.
     */
    public boolean ready = false;
    public SplashAD splashAd;
    /**
     * When false, navigateNext still passes the gate but starts no next screen.
     */
    public boolean needStartDemoList = true;

    /**
     * Minimum splash time in milliseconds, used only on the no-ad path.
     */
    public int minShowTime = 2000;
    public long startTime = 0;

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashContainer = (ViewGroup) findViewById(R.id.splash_container);
        splashHolder = (ImageView) findViewById(R.id.splash_holder);

        // Both extras default to true when the caller does not set them.
        boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
        if (!needLogo) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }
        // Runtime permissions exist from Android M on, so older versions load the ad directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissionsAndLoad();
        } else {
            fetchSplashAD(this, splashContainer, logoView, getSlotId(), this, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissionsAndLoad() {
        List<String> neededPermissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (neededPermissions.size() == 0) {
            fetchSplashAD(this, splashContainer, logoView, getSlotId(), this, 0);
        } else {
            String[] neededPermissionsStrings = new String[neededPermissions.size()];
            neededPermissions.toArray(neededPermissionsStrings);
            // Request code 1024 must match the check in onRequestPermissionsResult.
            requestPermissions(neededPermissionsStrings, 1024);
        }
    }

    public final void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        // Recorded so onNoAD can measure how long the failed fetch took.
        startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAd.fetchAndShowIn(container);
    }

    public final String getSlotId() {
        String slotId = getIntent().getStringExtra("slotId");
        LogUtils2.logInfo("gdt splash activity:" + slotId);
        // A missing or empty slotId extra falls back to a fixed id string.
        if (TextUtils.isEmpty(slotId)) {
            slotId = "SPLASH_POS_ID_PLACEHOLDER";
        }
        return slotId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code or any denied entry opens this app's settings page and finishes
        // the activity, so no ad is fetched.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            fetchSplashAD(this, splashContainer, logoView, getSlotId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * An empty result array has no denied entry, so it counts as all granted and returns true.
     */
    public final boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public final void navigateNext() {
        // The first call only arms the gate; a call made while ready is already true does the
        // navigation.
        if (ready) {
            if (needStartDemoList) {
                // Runs on the app executor; the guided preference chooses between the guide and
                // the login or main route, and AppInitHelper.init runs only after login or main is
                // started.
                AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
                        if (preferences.getBoolean("guided", false)) {
                            if (UserInfo.isLogined()) {
                                gotoMain();
                            } else {
                                gotoLogin();
                            }
                            AppInitHelper.init();
                        } else {
                            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                });
            }
        } else {
            ready = true;
        }
    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "onADDismissed");
        navigateNext();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        long cost = System.currentTimeMillis() - startTime;
        // Example: a failure after 500 ms gives a 1500 ms delay, and one after 2500 ms gives no
        // delay.
        long delayTime = cost > minShowTime ? 0 : minShowTime - cost;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryProceed(SplashActivity.this);
            }
        }, delayTime);
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "onADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the ad ended while the activity was paused, the gate is already armed and navigation
        // happens now.
        if (ready) {
            navigateNext();
        }
        ready = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the gate makes an ad that ends while paused wait for the next onResume.
        ready = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending onNoAD runnable so it cannot navigate after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so those keys cannot leave the splash.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void tryProceed(SplashActivity activity) {
        activity.navigateNext();
    }

    /**
     * Both routes finish the splash, so pressing back from the next screen does not return to it.
     */
    public void gotoMain() {
        startActivity(new Intent(SplashActivity.this, MainTabActivity.class));
        SplashActivity.this.finish();
    }

    public void gotoLogin() {
        // 跳转到登录页
        startActivity(new Intent(SplashActivity.this, LoginV2Activity.class));
        SplashActivity.this.finish();
    }
}
