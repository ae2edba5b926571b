/*
 * Holds fixed strings shared by the offer wall code: every field is a compile-time constant and
 * every getter returns a literal, so each value is the same on every call. Constant fields are
 * copied into the classes that use them when those classes compile, so changing one means
 * rebuilding its users.
 */
package com.ixtator.pub.config;

/**
 * Request keys, paths, hosts, extras and broadcast names of the offer wall. The SDK keeps their
 * real values hidden; here each holds its own member name.
 */
public class Strings {

	// IxtaTor writes the page extras under these names and IxtaTorWeb reads them back through the
	// textNN names, so each pair is one value.
	public static final String EXTRA_QUERY = Strings.text43;
	/**
	 * Strings.text48 and its neighbours are constant variables, so these initialisers get their
	 * values even though those fields are declared further down; a non-constant initialiser there
	 * would give null.
	 */
	public static final String EXTRA_SECRET_KEY = Strings.text48;
	public static final String EXTRA_APP_ID = Strings.text45;
	public static final String EXTRA_USER_ID = Strings.text44;
	public static final String EXTRA_DEVICE_ID = Strings.text46;
	/**
	 * Each KEY_, PARAM_ and PATH_ value equals its own member name, so no two of them are equal
	 * and a map keyed by them keeps every entry.
	 */
	public static final String KEY_APP_ID = "KEY_APP_ID";
	public static final String KEY_COUNTRY = "KEY_COUNTRY";
	public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
	public static final String KEY_DEVICE_MODEL = "KEY_DEVICE_MODEL";
	public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
	public static final String KEY_NETWORK = "KEY_NETWORK";
	public static final String KEY_OS_VERSION = "KEY_OS_VERSION";
	public static final String KEY_PLACEMENT = "KEY_PLACEMENT";
	public static final String KEY_PLACE_ID = "KEY_PLACE_ID";
	public static final String KEY_PLATFORM = "KEY_PLATFORM";
	public static final String KEY_SCREEN_DENSITY = "KEY_SCREEN_DENSITY";
	public static final String KEY_SCREEN_HEIGHT = "KEY_SCREEN_HEIGHT";
	public static final String KEY_SCREEN_WIDTH = "KEY_SCREEN_WIDTH";
	public static final String KEY_SDK_VERSION = "KEY_SDK_VERSION";
	public static final String KEY_USER_ID = "KEY_USER_ID";
	public static final String PARAM_AMOUNT = "PARAM_AMOUNT";
	public static final String PARAM_SIGN = "PARAM_SIGN";
	public static final String PARAM_TIME = "PARAM_TIME";
	public static final String PATH_ADD = "PATH_ADD";
	public static final String PATH_AMOUNT = "PATH_AMOUNT";
	public static final String PATH_QUERY = "PATH_QUERY";
	public static final String PATH_SPEND = "PATH_SPEND";
	public static final String PATH_FEEDBACK = "PATH_FEEDBACK";
	public static final String PLATFORM_NAME = "PLATFORM_NAME";
	public static final String PREF_EMULATOR_ID = "PREF_EMULATOR_ID";
	public static final String text01 = "text01";
	public static final String text08 = "text08";
	public static final String text11 = "text11";
	public static final String text27 = "text27";
	public static final String text28 = "text28";
	public static final String text29 = "text29";
	public static final String text30 = "text30";
	public static final String text32 = "text32";
	/**
	 * text43 to text48 are the values behind the EXTRA_ names, so changing one changes the extra
	 * key for both the side that writes it and the side that reads it.
	 */
	public static final String text43 = "text43";
	public static final String text44 = "text44";
	public static final String text45 = "text45";
	public static final String text46 = "text46";
	public static final String text48 = "text48";
	public static final String text49 = "text49";
	public static final String text50 = "text50";
	public static final String text51 = "text51";
	public static final String text52 = "text52";
	public static final String text53 = "text53";

	/**
	 * The getters also return literals, but as method results they are not copied into the calling
	 * classes the way the fields above are.
	 */
	public static String getText1() {
		return "getText1";
	}

	public static String getText2() {
		return "getText2";
	}

	public static String getText3() {
		return "getText3";
	}

	public static String getText4() {
		return "getText4";
	}

	public static String getPrefsName() {
		return "getPrefsName";
	}

	/**
	 * The action of the reward broadcast; ReceiveBroadcastReceiver checks it against getText4.
	 */
	public static String getReceiveAction() {
		// It delegates instead of repeating the literal, so this action and the one
		// ReceiveBroadcastReceiver checks stay equal when getText4 changes.
		return getText4();
	}
}
