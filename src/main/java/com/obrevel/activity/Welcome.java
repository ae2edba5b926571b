/*
 * Startup screen: onCreate starts push, a background service and the default background image,
 * then hands control to WelcomePresenter through proceed. goOn requests the phone-state permission
 * through PermissionRequester. On success the device id is checked and the presenter is asked to
 * show an ad; on failure the screen closes. The countdown, the skip button and a failed ad tap all
 * end in executeJump, which picks the guide, login or main tab screen. countDownTimer is the
 * shared state, and it is cancelled before any jump. goOn, showLoadingLayout, showErrorLayout and
 * resetADLayout are public and are not called from within this class.
 */
package com.obrevel.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.AppEnvironmentHolder;
import app.pager.AppInitHelper;
import app.permission.PermissionCallback;
import app.permission.PermissionRequester;
import app.push.PushBinder;
import app.splash.WelcomePresenter;
import tasks.StartupTasks;
import app.util2.DeviceInfo;
import app.util2.LogUtils2;
import app.util2.StringUtils;
import app.util2.ToastUtils;
import analytics.ApiClient;
import analytics.EventTracker;
import common.TokenStorage;

import com.obrevel.R;
import com.obrevel.login.LoginV2Activity;
import com.obrevel.model.HomeEntryBean;
import com.obrevel.service.ObrevelService;
import com.ff.common.activity.BaseActivity;
import com.ff.common.model.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class Welcome extends BaseActivity implements PermissionCallback,View.OnClickListener{

	/**
	 * Created in onCreate. The retry button calls proceed on it again, and onDestroy calls loadAd
	 * on it.
	 */
	public WelcomePresenter presenter;

	/**
	 * These three views form a set. Each layout method shows exactly one of them and hides the
	 * other two.
	 */
	public View loading_progressBar;
	public View net_err_lay;
	public View success_lay;
	public View fail_btn;

	public View layout_ad;
	public ImageView iv_ad;
	public Button btn_skip;

	/**
	 * Assigned only in goOn. onRequestPermissionsResult dereferences it, so it must be set before
	 * any permission result arrives.
	 */
	public PermissionRequester permissionHelper;
	/**
	 * Null until the first startCountdown, and replaced on each later call. Cancelling it stops a
	 * pending onFinish from calling executeJump.
	 */
	public CountDownTimer countDownTimer;

	/**
	 * An exception while starting the main tabs is only logged. The welcome screen finishes either
	 * way.
	 */
	public void GoHome() {
		try {
			startActivity(new Intent(Welcome.this, MainTabActivity.class));
		} catch(Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	public void GoLogin() {
		startActivity(new Intent(Welcome.this, LoginV2Activity.class));
		finish();
	}

	public void cancelCountdown() {
		if(countDownTimer!=null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * total is in milliseconds and ticks come every 1000 ms. onTick is empty, so only the end
	 * matters: startCountdown(3000) calls executeJump after about three seconds. Any earlier timer
	 * is cancelled first, so only one can ever fire.
	 */
	public void startCountdown(int total) {
		cancelCountdown();

		countDownTimer = new CountDownTimer(total, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				executeJump();
			}
		};
		countDownTimer.start();
	}

	/**
	 * The timer is cancelled before routing so a skip or an ad failure cannot be followed by a
	 * second jump from onFinish. The preference read and the navigation run on the environment
	 * executor. If "guided" is false (its default), the guide screen opens. If it is true, a
	 * logged-in user goes home and anyone else goes to login, and AppInitHelper.init runs after
	 * the activity has been started.
	 */
	public void executeJump() {
		cancelCountdown();

		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(Welcome.this);
				boolean guided = pref.getBoolean("guided", false);
				if(guided) {
					if(UserInfo.isLogined()) {
						GoHome();
					} else GoLogin();

					AppInitHelper.init();
				} else {
					Welcome.this.startActivity(new Intent(Welcome.this, GuideActivity.class));
					Welcome.this.finish();
				}
			}
		});
	}

	/**
	 * Returns false for null or empty input and false when every character is "0": "000000" is
	 * false, while "000001" is true once the loop meets the "1". The id is split into
	 * one-character strings so each can be compared with "0".
	 */
	private boolean checkImeiValid(String imei) {
		// 非空
		if(TextUtils.isEmpty(imei)) return false;

		// 非全0
		String[] single = new String[imei.length()];
		for(int i=0; i < imei.length(); i++) {
			single[i] = imei.substring(i, i+1);
		}

		boolean valid = false;
		for(String s : single) {
			if(!"0".equals(s)) {
				valid = true;
				break;
			}
		}
		if(!valid) return false;

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom);

		loading_progressBar = findViewById(R.id.loading_progressBar);
		net_err_lay = findViewById(R.id.net_err_lay);
		success_lay = findViewById(R.id.layout_success);
		fail_btn = findViewById(R.id.fail_btn);
		fail_btn.setOnClickListener(this);

		layout_ad = findViewById(R.id.layout_ad);
		iv_ad = (ImageView)findViewById(R.id.iv_ad);
		btn_skip = (Button)findViewById(R.id.btn_skip);

		PushBinder.initPush();

		// Adds the translucent status bar flag so the layout can draw under the status bar.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// Throwable is caught so that a failed service start cannot abort startup.
		try {
			startService(new Intent(this, ObrevelService.class));
		} catch(Throwable e) {
			e.printStackTrace();
		}

		// Catching Throwable also covers an OutOfMemoryError from decoding the full-size
		// background. On failure the default image view is simply left as it is.
		try  {
			((ImageView)findViewById(R.id.iv_default)).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.bg));
		} catch(Throwable e) {
			e.printStackTrace();
		}

		presenter = new WelcomePresenter(this);
		presenter.proceed();
	}

	/**
	 * Shows the success layout and then starts the permission request. On the executor, it stores
	 * the Android id as the token. If a user is logged in, it also fetches
	 * /app/user/account/<userId> and merges and saves the reply. A null reply leaves the stored
	 * user info unchanged, and exceptions are only logged.
	 */
	public void goOn() {
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.VISIBLE);

		permissionHelper = new PermissionRequester(this, this);
		permissionHelper.requestPermissions();

		LogUtils2.logInfo("welcome.getAndroidId:" + DeviceInfo.getAndroidId());

		AppEnvironmentHolder.getEnvironment().getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				TokenStorage.writeToken(DeviceInfo.getAndroidId());

				try {
					if(UserInfo.isLogined()) {
						JSONObject jsonObject = ApiClient.requestJson(ApiClient.getBaseUrl() + "/app/user/account/" + UserInfo.getUserId(), new HashMap<String, String>());

						if (jsonObject != null) {
							UserInfo.addUserInfo(jsonObject);
							UserInfo.saveUserInfo();
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showLoadingLayout() {
		loading_progressBar.setVisibility(View.VISIBLE);
		net_err_lay.setVisibility(View.GONE);
		success_lay.setVisibility(View.GONE);
	}

	public void showErrorLayout() {
		loading_progressBar.setVisibility(View.GONE);
		net_err_lay.setVisibility(View.VISIBLE);
		success_lay.setVisibility(View.GONE);
	}

	/**
	 * The error layout's retry button runs the presenter's startup flow again.
	 */
	@Override
	public void onClick(View view) {
        if(view.getId() == R.id.fail_btn) {
			presenter.proceed();
        }
	}

	/**
	 * The timer is cancelled here so that onFinish cannot navigate after this screen is gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		presenter.loadAd();

		cancelCountdown();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The helper consumes the result when it recognises the request. Otherwise the base class
		// handles it.
		if(permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public String[] getPermissions() {
		return new String[] {Manifest.permission.READ_PHONE_STATE};
	}

	@Override
	public int getPermissionsRequestCode() {
		// Fixed request code that identifies this permission request when the result comes back.
		return 1110;
	}

	@Override
	public void requestPermissionsSuccess() {
		String imei = DeviceInfo.getImei();
		if((StringUtils.isEmpty(imei) || !checkImeiValid(imei)) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			ToastUtils.showLong("设备异常，无法使用，请确认是否有拦截读取手机信息权限");
			finish();
			return;
		}

		presenter.showAd();
		StartupTasks.start();
	}

	@Override
	public void requestPermissionsFail() {
		ToastUtils.showLong("请开启<电话>权限，以正常使用星光助手。");
		finish();
	}

	/**
	 * If entryBean is any of the four splash kinds, its launch intent starts at once and the ad
	 * image is never shown. Otherwise the ad layout becomes visible. Tapping the image opens the
	 * target with "navigation_on_finish" set and tracks "splash_entry" with the bean's type. The
	 * skip button jumps straight away.
	 */
	public void resetADLayout(final Bitmap bitmap, final HomeEntryBean entryBean) {

		// 如果是需要跳下，则跳转
		if(entryBean.isSplashGDT() || entryBean.isSplashSesame() || entryBean.isSplashAdScope() || entryBean.isSplashKs()) {
			startActivity(entryBean.getLaunchIntent(this));
			finish();
			return;
		}

		layout_ad.setVisibility(View.VISIBLE);
		iv_ad.setImageBitmap(bitmap);
		iv_ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = entryBean.getLaunchIntent(Welcome.this);
					intent.putExtra("navigation_on_finish", true);
					startActivity(intent);

					HashMap<String, String> params = new HashMap<String, String>();
					params.put("type", entryBean.type);
					EventTracker.trackEventWithParams("splash_entry", params);
				} catch(Exception e) {
					// If opening the target throws, normal routing runs instead. The countdown is
					// then cancelled and the screen finishes on both paths.
					e.printStackTrace();
					executeJump();
				}
				cancelCountdown();

				finish();
			}
		});
		btn_skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				executeJump();
			}
		});
	}
}
