/*
 * Checks and requests permission to draw floating windows, choosing the path by Android version
 * and by the ROM that RomUtils detects. Shows a short-lived overlay with the app's name and icon.
 * Every request path first shows a confirmation dialog. Only the positive button opens a settings
 * screen, either the ROM's own or the system overlay page. One shared instance comes from
 * getInstance, and the dialog field holds the dialog currently on screen, so a new request
 * replaces the previous one.
 */
package app.floatwindow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.toast.ActivityUtils;
import app.util2.DisplayUtils;
import app.toast.Logger;

/**
 * 悬浮框管理器
 */
public class FloatWindowManager {
	/**
	 * Holds the last dialog created by showPermissionDialog, so that a second call can dismiss it
	 * before showing its own.
	 */
	public Dialog dialog;
	public boolean enabled = true;
	/**
	 * volatile is needed by the double-checked locking in getInstance, so that other threads never
	 * see a partly constructed instance.
	 */
	public static volatile FloatWindowManager instance;

	/**
	 * Checks once without the lock and again inside it, so only the first caller pays for
	 * synchronization and only one instance is created.
	 */
	public static FloatWindowManager getInstance() {
		if (FloatWindowManager.instance == null) {
			synchronized (FloatWindowManager.class) {
				if (FloatWindowManager.instance == null) {
					FloatWindowManager.instance = new FloatWindowManager();
				}
			}
		}
		return FloatWindowManager.instance;

	}

	public FloatWindowManager() {
		windowManager = null;   //浮动窗口的管理
		layoutParams = null;   //浮动窗口的布局属性
		floatView = null;    //建立浮动窗口
	}

	/**
	 * 跳转到系统的悬浮窗权限设置页面
	 */
	public static void openOverlaySettings(Context context)
			throws IllegalAccessException, NoSuchFieldException {
		// The action name is read through reflection. The method declares the reflection
		// exceptions, so callers must catch them when the field is missing.
		Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
		Intent intent = new Intent(field.get(null).toString());
		// NEW_TASK lets this start from a non-Activity context such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package: URI makes the settings page open on this app's own entry.
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}

	public WindowManager windowManager;
	public WindowManager.LayoutParams layoutParams;
	public com.drabevia.sdk.mduisdk.customview.b floatView;

	public final void showPermissionDialog(final Context context, String tip, final PermissionCallback callback) {
		// Closes any dialog still showing so that only one permission prompt is on screen at a
		// time.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setTitle("")
				.setMessage(tip)
				.setPositiveButton("现在去开启", new DialogInterface.OnClickListener() {
					// Here dialog is the listener parameter, not the field. callback must be
					// non-null, because either button calls it.
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(true);
						dialog.dismiss();
					}
				})
				.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onResult(false);
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
	}

	public final void showPermissionTip(final Context context, final PermissionCallback callback) {
		showPermissionDialog(context, "您的手机没有授予悬浮窗权限，请开启后再试", callback);
	}

	public boolean checkPermission(Context context) {
		// On API 23 and above, vivo devices are checked through the vivo or iQOO provider mode,
		// and only mode 0 counts as granted. The fallback mode 1 therefore reads as denied.
		if (Build.VERSION.SDK_INT > 22) {
			if (RomUtils.isVivo()) {
				int mode = RomUtils.getIqooFloatMode(context);
				return mode == 0;
			}
		}
		// Below API 23 the ROMs are tested in a fixed order and the first match decides. For
		// example, a MIUI device never reaches the Huawei check.
		if (Build.VERSION.SDK_INT < 23) {
			boolean rs = true;
			if (RomUtils.isMiui()) {
				rs = MiuiUtils.checkFloatWindowPermission(context);
			} else if (RomUtils.isFlyme()) {
				rs = MeizuUtils.checkFloatWindowPermission(context);
			} else if (RomUtils.isHuawei()) {
				rs = HuaweiUtils.checkFloatWindowPermission(context);
			} else if (RomUtils.is360()) {
				rs = QikuUtils.checkFloatWindowPermission(context);
			} else if (RomUtils.isOppo()) {
				rs = OppoUtils.checkFloatWindowPermission(context);
			} else {
				rs = checkDefaultPermission(context);
			}
			return rs;
		} else {
			// Non-vivo devices on API 23 and above use the standard Settings.canDrawOverlays path.
			return checkDefaultPermission(context);
		}
	}

	public void requestPermission(final Context context) {
		// On vivo with API 23 and above, a positive answer opens the vivo permission manager
		// screen directly. Any failure to start it, such as the activity being absent, is only
		// printed.
		if (Build.VERSION.SDK_INT > 22) {
			if (RomUtils.isVivo()) {
				showPermissionTip(context, new PermissionCallback() {
					@Override
					public void onResult(boolean result) {
						if (result) {
							try {
								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.PurviewTabActivity"));
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							Logger.d("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
						}
					}
				});
				return;
			}
		}

		// Below API 23, a ROM that matches none of these branches gets no dialog and no settings
		// screen at all.
		if (Build.VERSION.SDK_INT < 23) {
			if (RomUtils.isMiui()) {
				openMiuiSettings(context);
			} else if (RomUtils.isFlyme()) {
				openMeizuSettings(context);
			} else if (RomUtils.isHuawei()) {
				openHuaweiSettings(context);
			} else if (RomUtils.is360()) {
				open360Settings(context);
			} else if (RomUtils.isOppo()) {
				openOppoSettings(context);
			}
		} else {
			requestOverlayPermission(context);
		}
	}

	public void showFloatWindow(Context context) {
		// Without permission the method returns silently and shows nothing.
		if (!getInstance().checkPermission(context)) {

			return;
		}
		final WindowManager manager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		// The overlay is full width and wraps its height. It is not focusable and not touch modal,
		// so touches outside it go to the window underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_TOAST,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
						WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
						WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
						WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR,
				PixelFormat.RGBA_8888
		);
		// The window type depends on the API level, and each later check overrides the earlier
		// ones. Below 19 it is SYSTEM_ALERT, from 19 to 24 it stays TOAST, at 25 it is PHONE, and
		// from 26 on it is APPLICATION_OVERLAY.
		if (Build.VERSION.SDK_INT < 19) {
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		if (Build.VERSION.SDK_INT >= 25) {
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		if (Build.VERSION.SDK_INT >= 26) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		}
		Point point = new Point();
		manager.getDefaultDisplay().getSize(point);
		params.gravity = Gravity.TOP;
		// With top gravity, y is measured from the top of the screen. A 1920 px tall display where
		// dpToPx(64) returns 192 gives y = 1728, which places the view 64 dp above the bottom
		// edge.
		params.y = point.y - DisplayUtils.getInstance().dpToPx(64.0F);
		String appname = ActivityUtils.getAppName(context);
		final View view = LayoutInflater.from(context).inflate(R.layout.mdtec_flow_window_setting, null);
		TextView tvAppname = view.findViewById(R.id.tv_appname);
		tvAppname.setText(appname);
		ImageView ivIcon = view.findViewById(R.id.iv_icon);
		ivIcon.setImageBitmap(ActivityUtils.getAppIcon(context));
		manager.addView(view, params);
		// The view removes itself after 3000 ms through its own message queue, using the same
		// WindowManager that added it.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				manager.removeView(view);
			}
		}, 3000);
	}

	public final boolean checkHuaweiPermission(Context context) {
		return HuaweiUtils.checkFloatWindowPermission(context);
	}

	public final boolean checkMiuiPermission(Context context) {
		return MiuiUtils.checkFloatWindowPermission(context);
	}

	public final boolean checkFlymePermission(Context context) {
		return MeizuUtils.checkFloatWindowPermission(context);
	}

	public final boolean check360Permission(Context context) {
		return QikuUtils.checkFloatWindowPermission(context);
	}

	public final boolean checkOppoPermission(Context context) {
		return OppoUtils.checkFloatWindowPermission(context);
	}

	/**
	 * Flyme is routed to its own check before anything else. On API 23 and above,
	 * Settings.canDrawOverlays is called through reflection. If reflection fails, the failure is
	 * logged and the result stays true. Below API 23 the result is always true.
	 */
	public final boolean checkDefaultPermission(Context context) {
		if (RomUtils.isFlyme()) {
			return checkFlymePermission(context);
		}
		Boolean result = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				Class clazz = Settings.class;
				Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
				result = (Boolean) canDrawOverlays.invoke(null, context);
			} catch (Exception e) {
				Logger.d("FloatWindowManager", Log.getStackTraceString(e));
			}
		}
		return result;
	}

	/**
	 * Pattern shared by all open*Settings methods: the tip dialog is shown first, the ROM helper's
	 * applyPermission runs only on the positive button, and a refusal is only logged.
	 */
	public final void open360Settings(final Context context) {
		showPermissionTip(context, new PermissionCallback() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					QikuUtils.applyPermission(context);
				} else {

					Logger.d("FloatWindowManager", "ROM:360, user manually refuse OVERLAY_PERMISSION");
				}

			}
		});


	}

	/**
	 * The Huawei settings request follows the same confirm-then-apply pattern as the other ROM
	 * helpers.
	 */
	public final void openHuaweiSettings(final Context context) {
		showPermissionTip(context, new PermissionCallback() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					HuaweiUtils.applyPermission(context);

				} else {

					Logger.d("FloatWindowManager", "ROM:huawei, user manually refuse OVERLAY_PERMISSION");
				}

			}
		});
	}


	/**
	 * Also reached from requestOverlayPermission whenever RomUtils reports Flyme, whatever the API
	 * level.
	 */
	public final void openMeizuSettings(final Context context) {
		showPermissionTip(context, new PermissionCallback() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					MeizuUtils.applyPermission(context);
				} else {

					Logger.d("FloatWindowManager", "ROM:meizu, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});
	}

	/**
	 * Used only below API 23, when RomUtils reports MIUI.
	 */
	public final void openMiuiSettings(final Context context) {

		showPermissionTip(context, new PermissionCallback() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					MiuiUtils.applyPermission(context);
				} else {

					Logger.d("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});


	}

	/**
	 * Used only below API 23, when RomUtils reports an OPPO manufacturer.
	 */
	public final void openOppoSettings(final Context context) {
		showPermissionTip(context, new PermissionCallback() {
			@Override
			public void onResult(boolean result) {
				if (result) {
					OppoUtils.applyPermission(context);
				} else {

					Logger.d("FloatWindowManager", "ROM:miui, user manually refuse OVERLAY_PERMISSION");
				}
			}
		});

	}


	/**
	 * Flyme is checked first, regardless of API level. Otherwise, on API 23 and above, a positive
	 * answer opens the system overlay settings page. Below API 23 on a non-Flyme device nothing
	 * happens.
	 */
	public final void requestOverlayPermission(final Context context) {
		if (RomUtils.isFlyme()) {
			openMeizuSettings(context);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			showPermissionTip(context, new PermissionCallback() {
				@Override
				public void onResult(boolean result) {
					if (result) {
						try {
							openOverlaySettings(context);
						} catch (Exception e) {
							Logger.d("FloatWindowManager", Log.getStackTraceString(e));
						}
					} else {

						Logger.log("FloatWindowManager", "user manually refuse OVERLAY_PERMISSION");
					}
				}
			});


		}
	}

	/**
	 * Receives true from the positive button and false from the negative one. Cancelling the
	 * dialog with back or an outside tap calls neither.
	 */
	public interface PermissionCallback {
		void onResult(boolean result);
	}



}
