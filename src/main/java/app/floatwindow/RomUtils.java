/*
 * Identifies the device ROM from system properties and Build fields, and reads vivo or iQOO
 * floating-window permission modes from those vendors' content providers. Properties are read
 * either by running getprop in a child process or by calling SystemProperties through reflection.
 * isRomType probes once and caches the name and version in static fields. The other is* checks
 * read properties or Build fields again on every call.
 */
package app.floatwindow;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class RomUtils {
	/**
	 * Stays null until the first isRomType call and is never reset afterwards. All later isRomType
	 * calls compare against this cached value.
	 */
	public static String romName = null;
	public static String romVersion = null;

	/**
	 * Looks up this package in the iQOO provider and returns its mode column when a row exists.
	 * With no row or no cursor it falls back to the vivo provider. A null context throws
	 * IllegalArgumentException before any query.
	 */
	public static int getIqooFloatMode(Context mContext) {
		if (mContext == null) {
			throw new IllegalArgumentException("context is null");
		}
		int currentMode = 0;
		String currentPkgName = mContext.getPackageName();
		Uri mUri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
		Cursor cursor = mContext.getContentResolver().query(mUri, null, "pkgname = ?", new String[]{currentPkgName}, null);
		if (cursor != null) {
			String[] columnNames = cursor.getColumnNames();
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("currentlmode");
				currentMode = cursor.getInt(index);
				cursor.close();
				return currentMode;
			}
			cursor.close();
		}
		return getVivoFloatMode(mContext);
	}

	/**
	 * Returns the first line that getprop prints, or null when the process cannot be run. Callers
	 * test the result with TextUtils.isEmpty, so both null and an empty line count as absent.
	 */
	public static String readSystemProperty(String propName) {
		String line;
		BufferedReader input = null;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e("Rom", "Unable to read sysprop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					Log.e("Rom", "Exception while closing InputStream", e);
				}
			}
			if (p != null) {
				// Destroying the process releases the getprop child even when reading failed
				// partway.
				p.destroy();
			}
		}
		return line;
	}

	/**
	 * 通过反射读取系统属性
	 *
	 * @param property 属性名称
	 * @param defValue 默认返回值
	 */
	public static String readSystemPropertyReflect(String property, String defValue) {
		// Starts empty, so a reflection failure returns "" rather than defValue.
		String value = "";

		try {
			Class clz = Class.forName("android.os.SystemProperties");
			Method get = clz.getMethod("get", String.class, String.class);
			value = (String) get.invoke(clz, property, defValue);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	public static boolean isVivo() {
		return isRomType("VIVO");
	}

	/**
	 * Keeps the text after the first "_" and parses it, so "X_4.1" gives 4.1. With no "_", indexOf
	 * gives -1 and the whole string is parsed. A missing property or a parse error falls back to
	 * 4.0.
	 */
	public static double getEmuiVersion() {
		try {
			String emuiVersion = RomUtils.readSystemProperty("ro.build.version.emui");
			String version = emuiVersion.substring(emuiVersion.indexOf("_") + 1);
			return Double.parseDouble(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 4.0;
	}

	/**
	 * Defaults to mode 1. That value is returned when the query gives no cursor or no row, so
	 * callers that treat only 0 as granted see a missing entry as denied.
	 */
	public static int getVivoFloatMode(Context mContext) {
		int currentMode = 1;
		String currentPkgName = mContext.getPackageName();
		Uri mUri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
		Cursor cursor = mContext.getContentResolver().query(mUri, null, "pkgname = ?", new String[]{currentPkgName}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex("currentmode");
				currentMode = cursor.getInt(index);
				cursor.close();
			} else {
				cursor.close();
				return 1;
			}
		}
		return currentMode;
	}

	/**
	 * On the first call the properties are probed in the order MIUI, EMUI, OPPO, vivo, Smartisan,
	 * and the first non-empty value becomes romVersion. Otherwise Build.DISPLAY containing "FLYME"
	 * in any case gives FLYME. Failing that, the manufacturer in upper case is used and romVersion
	 * is "unknown". The final comparison is case sensitive, so isRomType("vivo") is false even on
	 * a vivo device.
	 */
	public static boolean isRomType(String type) {
		if (romName != null) {
			return romName.equals(type);
		}

		if (!TextUtils.isEmpty(romVersion = readSystemPropertySilently("ro.miui.ui.version.name"))) {
			romName = "MIUI";
		} else if (!TextUtils.isEmpty(romVersion = readSystemPropertySilently("ro.build.version.emui"))) {
			romName = "EMUI";
		} else if (!TextUtils.isEmpty(romVersion = readSystemPropertySilently("ro.build.version.opporom"))) {
			romName = "OPPO";
		} else if (!TextUtils.isEmpty(romVersion = readSystemPropertySilently("ro.vivo.os.version"))) {
			romName = "VIVO";
		} else if (!TextUtils.isEmpty(romVersion = readSystemPropertySilently("ro.smartisan.version"))) {
			romName = "SMARTISAN";
		} else {
			romVersion = Build.DISPLAY;
			if (romVersion.toUpperCase().contains("FLYME")) {
				romName = "FLYME";
			} else {
				romVersion = "unknown";
				romName = Build.MANUFACTURER.toUpperCase();
			}
		}
		return romName.equals(type);
	}

	/**
	 * Works like readSystemProperty and differs only in its log text and in how a close failure is
	 * reported.
	 */
	public static String readSystemPropertySilently(String propName) {
		String line;
		BufferedReader input = null;
		Process p = null;
		try {
			p = Runtime.getRuntime().exec("getprop " + propName);
			input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			line = input.readLine();
			input.close();
		} catch (IOException ex) {
			Log.e("Rom", "Unable to read prop " + propName, ex);
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}
		return line;
	}

	/**
	 * Case-sensitive substring match on the manufacturer string.
	 */
	public static boolean isHuawei() {
		return Build.MANUFACTURER.contains("HUAWEI");
	}

	public static boolean isMiui() {
		return !TextUtils.isEmpty(readSystemProperty("ro.miui.ui.version.name"));
	}

	public static boolean isFlyme() {
		String displayId = readSystemProperty("ro.build.display.id");
		if (TextUtils.isEmpty(displayId)) {
			return false;
		}
		// The lowercase comparison already covers the first test, so the match is effectively
		// case-insensitive.
		return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
	}

	/**
	 * 通过反射判断Flyme系统
	 *
	 * @return true or false
	 */
	public static boolean isFlymeByReflection() {
		// Reads through reflection rather than a getprop process. Because a reflection failure
		// yields "", it is treated as not Flyme.
		String displayId = readSystemPropertyReflect("ro.build.display.id", "");
		if (TextUtils.isEmpty(displayId)) {
			return false;
		}
		return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");
	}

	public static boolean is360() {
		// True when the manufacturer contains "QiKU" or "360", matched case-sensitively.
		return Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360");
	}

	public static boolean isOppo() {
		// Only the all-upper and all-lower spellings match, so a mixed-case name such as "Oppo"
		// does not.
		return Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo");
	}
}
