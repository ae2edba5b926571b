/*
 * Acts as the single entry point for an ad and virtual-currency SDK. Construction gathers device,
 * locale, screen and network details and joins them with the app credentials into a key=value&
 * query string. It can save that data to PrefsStore, starts AdsService and runs an initial query
 * task. Later calls either open the offer screen with that query plus a placement, or start add,
 * spend and balance tasks whose XML replies reach static listeners through the static check
 * methods. One static instance and one static HTTP helper are shared, and close() clears the
 * instance. After close(), the add, spend and amount methods rebuild an instance from the
 * credentials saved in PrefsStore, which the banner and spot-ad methods also read.
 */
package com.ixtator.pub;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ixtator.pub.ban.ABanView;
import com.ixtator.pub.ban.AdSize;
import com.ixtator.pub.config.Strings;
import com.ixtator.pub.service.AdsService;
import com.ixtator.pub.spo.ASpoListener;
import com.ixtator.pub.spo.SpoAdManager;
import com.ixtator.pub.utils.PrefsStore;

import java.util.Locale;

import app.toast.ActivityUtils;

import org.w3c.dom.Document;

/**
 * The constructor is private; instances come only from getInstance, getNewInstance, or the rebuild
 * branches inside AddAmount, GetAmount and SpendAmount.
 */
public class IxtaTor {

	/**
	 * Set by getInstance, getNewInstance and the rebuild branches; close() on any object sets it
	 * back to null.
	 */
	private static IxtaTor instance = null;
	/**
	 * Created on the first getInstance or getNewInstance call and never replaced, so it outlives
	 * close() and getNewInstance.
	 */
	private static HttpClientHelper sessionManager;

	/**
	 * These listeners are static, so each AddAmount, SpendAmount or GetAmount call replaces the
	 * callback for every instance, and a reply parsed after a newer call goes to the newer
	 * listener.
	 */
	private static GetAmountNotifier amountListener;
	private static AddNotifier addListener;
	private static SpendNotifier spendListener;
	private static ReceiveNotifier receiveListener;

	/**
	 * Holds the application context after the constructor runs, not the caller's context.
	 */
	private Context context = null;

	private String deviceId = "";
	private String deviceModel = "";
	private String platform = "";
	private String osVersion = "";
	private String country = "";
	private String language = "";
	private String appId = "";
	private String secretKey = "";
	private String appName = "";

	/**
	 * Holds the latest reply body; it is touched only through the static setResponseBody and
	 * getResponseBody.
	 */
	private String responseBody = "";
	private String screenDensity = "";
	private String screenWidth = "";
	private String screenHeight = "";

	private String networkType = ""; // network type name

	private String userId = "";

	/**
	 * Filled once in the constructor and stays empty when appId or secretKey is missing.
	 */
	private String queryString = "";
	/**
	 * Amounts are kept as text made by float concatenation, e.g. 2.5f becomes "2.5".
	 */
	private String spendAmount = "";
	private String addAmount = "";
	private String placeId = "";

	private ConnectSpendTask spendTask = null;
	private ConnectQueryTask initTask = null;
	private ConnectGetAmountTask amountTask = null;
	private ConnectAddTask addTask = null;

	/**
	 * Exists only when a ReceiveNotifier was supplied; close() unregisters it.
	 */
	private ReceiveBroadcastReceiver resultReceiver;

	private IxtaTor (Context context, String appId, String secretKey,
			String userId, String strAppname, String placeId,
			ReceiveNotifier receiveListener, boolean isNeedLog) {
		this.context = context;
		// Swapping in the application context means the singleton does not keep the caller's
		// activity alive.
		this.context = this.context.getApplicationContext();
		this.appId = appId;
		this.secretKey = secretKey;
		this.appName = strAppname;
		this.placeId = placeId;

		this.userId = userId;
		IxtaTor.receiveListener = receiveListener;
		// Runs after the fields are assigned, so non-empty manifest meta-data for app id, secret
		// key and place id overrides the constructor arguments.
		collectDeviceInfo();

		// Check important information
		if (TextUtils.isEmpty(this.appId))
			return;
		// A missing credential ends construction early, skipping the query string, persistence,
		// service start, receiver and init task. getInstance still stores and returns the object.
		if (TextUtils.isEmpty(this.secretKey))
			return;
		// An empty user id falls back to the device id, e.g. a generated "emulator..." id on a
		// device without a readable telephony id.
		if (this.userId == null || this.userId.length() == 0)
			this.userId = deviceId;
		if (this.placeId == null)
			this.placeId = "";
		// Values are appended without URL encoding, and every pair, including the last, ends with
		// "&". That trailing "&" lets GetAdsIntent and ShowAdsOffers append a placement pair
		// directly.
		String data = "";
		data += Strings.KEY_DEVICE_ID;
		data += "=";
		data += deviceId;
		data += "&";
		data += Strings.KEY_DEVICE_MODEL;
		data += "=";
		data += deviceModel;
		data += "&";
		data += Strings.KEY_PLATFORM;
		data += "=";
		data += platform;
		data += "&";
		data += Strings.KEY_OS_VERSION;
		data += "=";
		data += osVersion;
		data += "&";
		data += Strings.KEY_COUNTRY;
		data += "=";
		data += country;
		data += "&";
		data += Strings.KEY_LANGUAGE;
		data += "=";
		data += language;
		data += "&";
		data += Strings.KEY_APP_ID;
		data += "=";
		data += this.appId;
		data += "&";
		data += Strings.KEY_SCREEN_DENSITY;
		data += "=";
		data += screenDensity;
		data += "&";
		data += Strings.KEY_SCREEN_WIDTH;
		data += "=";
		data += screenWidth;
		data += "&";
		data += Strings.KEY_SCREEN_HEIGHT;
		data += "=";
		data += screenHeight;
		data += "&";
		data += Strings.KEY_SDK_VERSION;
		data += "=";
		// Fixed text, not read from Build.
		data += "23";
		data += "&";
		data += Strings.KEY_USER_ID;
		data += "=";
		data += this.userId;
		data += "&";
		data += Strings.KEY_NETWORK;
		data += "=";
		data += networkType;
		data += "&";
		data += Strings.KEY_PLACE_ID;
		data += "=";
		data += this.placeId;
		data += "&";
		// queryString starts empty, so after this append it equals data.
		queryString += data;
		// Only getInstance and getNewInstance pass true; the rebuild branches pass false, so they
		// read these saved values instead of rewriting them.
		if (isNeedLog) {
			// Saved layout: keyAppId holds the app id, keyChannel the user id, keyAppKey the
			// secret, keyExtra the device id, keyPackage the app name, keyTitle the place id and
			// keyCode the query string. The rebuild and ad methods read back keyAppId, keyChannel,
			// keyAppKey and keyTitle.
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyAppId, this.appId);
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyChannel, this.userId);
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyAppKey, this.secretKey);
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyExtra, deviceId);
			// Only getNewInstance supplies an app name; getInstance passes "", so the name is
			// looked up through ActivityUtils.
			if (TextUtils.isEmpty(appName)) {
				appName = ActivityUtils.getAppName(this.context);
			}
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyPackage, appName);
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyTitle, this.placeId);
			PrefsStore.getInstance(this.context).putString(
					PrefsStore.keyCode, queryString);
			PrefsStore.getInstance(this.context).commit();
		}
		// The service is started only when Digest reports it is not already running.
		if (!Digest.isServiceRunning(this.context, AdsService.class.getName())) {

			Intent logIntent = new Intent(this.context, AdsService.class);
			logIntent
					.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startService(logIntent);
		}
		// The receiver is given the app id along with the listener and listens only for
		// Strings.getReceiveAction().
		if (IxtaTor.receiveListener != null) {
			resultReceiver = new ReceiveBroadcastReceiver(this.appId,
					IxtaTor.receiveListener);
			IntentFilter adsFilter = new IntentFilter();
			adsFilter.addAction(Strings.getReceiveAction());
			this.context.registerReceiver(resultReceiver, adsFilter);
		}
		// The first network task starts as soon as construction ends and is handed this object,
		// whose private state the static accessors below expose.
		initTask = new ConnectQueryTask(this);
		initTask.execute();
	}

	/**
	 * Returns true only when the Success element's text is exactly "true". Unlike the parsers
	 * below, it does not lowercase first, so "True" gives false, and so does unparseable XML.
	 */
	private boolean parseSuccess(String responseString) {

		Document doc = Digest.parseXml(responseString);

		if (doc != null) {
			String success = Digest.getNodeText(doc
					.getElementsByTagName("Success"));
			if (success != null && (success.equals("true"))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Succeeds only when Success is "true" in any case and both Amount and CurrencyName exist. It
	 * then reports the parsed float to the static amountListener, e.g. "12.5" becomes 12.5f. A
	 * non-numeric Amount throws NumberFormatException from here.
	 */
	private boolean parseAmountResponse(String responseString) {
		Document doc = Digest.parseXml(responseString);

		if (doc != null) {
			String success = Digest.getNodeText(doc
					.getElementsByTagName("Success"));
			if (success != null && success.toLowerCase().equals("true")) {
				String amount = Digest.getNodeText(doc
						.getElementsByTagName("Amount"));
				String CurrencyName = Digest.getNodeText(doc
						.getElementsByTagName("CurrencyName"));
				if ((amount != null) && (CurrencyName != null)) {
					amountListener.GetAmountResponse(CurrencyName,
							Float.parseFloat(amount));
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Has three outcomes: a success callback, a failure callback, or false with no callback when
	 * the XML is unreadable, Success is missing, or a success reply lacks Amount or CurrencyName.
	 */
	private boolean parseSpendResponse(String responseString) {
		Document doc = Digest.parseXml(responseString);

		if (doc != null) {
			// Check success message
			String success = Digest.getNodeText(doc
					.getElementsByTagName("Success"));
			if (success != null && success.toLowerCase().equals("true")) {
				String amount = Digest.getNodeText(doc
						.getElementsByTagName("Amount"));
				String CurrencyName = Digest.getNodeText(doc
						.getElementsByTagName("CurrencyName"));
				if ((amount != null) && (CurrencyName != null)) {
					spendListener.GetSpendResponse(CurrencyName,
							Float.parseFloat(amount));
					return true;
				}
			} else {
				// Check error message
				if ((success != null) && success.endsWith("false")) {
					// Any Success text ending in "false" counts as a failure, e.g. "False" does
					// not but "isfalse" does. If ErrorMsg is absent, the failure callback may
					// receive null.
					String errorMessage = Digest.getNodeText(doc
							.getElementsByTagName("ErrorMsg"));
					spendListener.GetSpendResponseFailed(errorMessage);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Mirrors parseSpendResponse but reports to the static addListener.
	 */
	private boolean parseAddResponse(String responseString) {
		Document doc = Digest.parseXml(responseString);

		if (doc != null) {
			// Check success message
			String success = Digest.getNodeText(doc
					.getElementsByTagName("Success"));
			if (success != null && success.toLowerCase().equals("true")) {
				String amount = Digest.getNodeText(doc
						.getElementsByTagName("Amount"));
				String CurrencyName = Digest.getNodeText(doc
						.getElementsByTagName("CurrencyName"));
				if ((amount != null) && (CurrencyName != null)) {
					addListener.GetAddResponse(CurrencyName,
							Float.parseFloat(amount));
					return true;
				}
			} else {
				// Check error message
				if ((success != null) && success.endsWith("false")) {
					String errorMessage = Digest.getNodeText(doc
							.getElementsByTagName("ErrorMsg"));
					addListener.GetAddResponseFailed(errorMessage);
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * Each start stores a new task in the field; an earlier task still running is not cancelled.
	 */
	private void startAddTask() {
		addTask = new ConnectAddTask(this);
		addTask.execute();
	}

	private void startSpendTask() {
		spendTask = new ConnectSpendTask(this);
		spendTask.execute();
	}

	private void startAmountTask() {
		amountTask = new ConnectGetAmountTask(this);
		amountTask.execute();
	}

	/**
	 * Each short overload fills its missing arguments with "" or null and calls the six-argument
	 * getInstance.
	 */
	public static IxtaTor getInstance(Context context) {
		return IxtaTor.getInstance(context, "", "", "", "", null);
	}

	public static IxtaTor getInstance(Context context,
			ReceiveNotifier receiveListener) {
		return IxtaTor.getInstance(context, "", "", "", "", receiveListener);
	}

	public static IxtaTor getInstance(Context context, String userId) {
		return IxtaTor.getInstance(context, "", "", userId, "", null);
	}

	public static IxtaTor getInstance(Context context, String userId,
			ReceiveNotifier receiveListener) {
		return IxtaTor.getInstance(context, "", "", userId, "",
				receiveListener);
	}

	/**
	 * Only the first call constructs an instance; later calls return it and ignore every argument,
	 * including a new receiveListener. It passes "" as the app name and true for persistence.
	 */
	public static IxtaTor getInstance(Context context, String appId,
			String secretKey, String userId, String placeId,
			ReceiveNotifier receiveListener) {
		if (sessionManager == null) {
			sessionManager = new HttpClientHelper();
		}
		if (instance == null)
			instance = new IxtaTor(context, appId, secretKey, userId, "",
					placeId, receiveListener, true);

		return instance;
	}

	/**
	 * AppConfig's dev app name is not forwarded here; only getNewInstance uses it.
	 */
	public static IxtaTor getInstance(AppConfig appconf) {
		return IxtaTor.getInstance(appconf.getCtx(), appconf.getAppID(),
				appconf.getSecretKey(), appconf.getClientUserID(),
				appconf.getPlaceID(), appconf.getReceiveNotifier());
	}

	/**
	 * Always builds a fresh instance: the old one is closed first, which unregisters its receiver.
	 */
	public static IxtaTor getNewInstance(AppConfig appConfig) {
		if (instance != null)
			instance.close();
		if (sessionManager == null) {
			sessionManager = new HttpClientHelper();
		}
		instance = new IxtaTor(appConfig.getCtx(), appConfig.getAppID(),
				appConfig.getSecretKey(), appConfig.getClientUserID(),
				appConfig.getDevAppName(), appConfig.getPlaceID(),
				appConfig.getReceiveNotifier(), true);
		return instance;
	}

	/**
	 * Any exception is swallowed. Fields not reached before the failure keep their earlier values,
	 * which start as "".
	 */
	private void collectDeviceInfo() {

		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appinfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// Only non-empty meta-data values replace the fields, and they are trimmed first.
			if (appinfo != null) {
				if ((appinfo != null) && (appinfo.metaData != null)) {
					String value = appinfo.metaData
							.getString("DTN_APP_ID");
					if (value != null && !value.equals("")) {
						appId = value.trim();
					}

					value = appinfo.metaData
							.getString("DTN_SECRET_KEY");
					if (value != null && !value.equals("")) {
						secretKey = value.trim();
					}

					value = appinfo.metaData
							.getString("DTN_PLACE_ID");
					if (value != null && !value.equals("")) {
						placeId = value.trim();
					}

				}
			}
			// Read SDK preferences
			SharedPreferences pref = context.getSharedPreferences(
					Strings.getPrefsName(), 0);
			// Read platform information
			platform = Strings.PLATFORM_NAME;
			// Read device model
			deviceModel = android.os.Build.MODEL;
			// Read OS build
			osVersion = android.os.Build.VERSION.RELEASE;
			// Read country
			country = Locale.getDefault().getCountry();
			// Read language
			language = Locale.getDefault().getLanguage();
			// Read device id
			try {
				// A SecurityException from getDeviceId becomes null, which sends execution into
				// the generated-id path below.
				TelephonyManager mTelephony = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephony != null) {
					try {
						deviceId = mTelephony.getDeviceId();
					} catch (SecurityException se) {
						deviceId = null;
					}
				}
				// Missing or rejected ids become the uppercase marker. Real ids are lowercased, so
				// a real id can never match the marker checked next.
				if (deviceId == null
						|| (deviceId.length() == 0)
						|| deviceId.equals("000000000000000")
						|| (deviceId.equals("0")))
					deviceId = "EMULATOR";
				else {
					deviceId = deviceId.toLowerCase();
				}

				if (deviceId.equals("EMULATOR")) {
					// Generate device id
					StringBuffer deviceSB = new StringBuffer();
					deviceSB.append("EMULATOR");
					// The generated id is saved under Strings.PREF_EMULATOR_ID and reused on later
					// runs, giving a stable id per install.
					String uuid = pref.getString(Strings.PREF_EMULATOR_ID, null);
					if (uuid == null || uuid.equals("")) {
						String source = "1234567890abcdefghijklmnopqrstuvw";
						// Each of the 32 characters uses index (int)(random*100) % 30, e.g. random
						// 0.734 gives 73, then 13. The result is "EMULATOR" plus 32 characters,
						// lowercased so it starts with "emulator".
						for (int i = 0; i < 32; i++) {
							deviceSB.append(source.charAt((int) (Math
									.random() * 100) % 30));
						}
						deviceId = deviceSB.toString();
						deviceId = deviceId.toLowerCase();
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(Strings.PREF_EMULATOR_ID, deviceId);
						editor.commit();
					} else {
						deviceId = uuid;
					}
				}
			} catch (Exception ex) {
			}
			try {
				// Read screen size and density.
				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				display.getMetrics(metrics);

				// Values are stored as decimal text, e.g. a densityDpi of 480 becomes "480".
				screenDensity = "" + metrics.densityDpi;
				screenWidth = "" + metrics.widthPixels;
				screenHeight = "" + metrics.heightPixels;
			} catch (Exception ex) {
			}
			// Read network type
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// A mobile connection reports the network's extra info (or "" when there is none)
			// instead of its type name. Other connections report the type name, e.g. "WIFI", which
			// is lowercased to "wifi" below.
			if (info == null || info.getTypeName().toLowerCase().equals("mobile")) {
				networkType = info.getExtraInfo();
				if (networkType == null)
					networkType = "";
			} else {
				networkType = info.getTypeName();
			}
			networkType = networkType.toLowerCase();

		} catch (Exception ex) {

		}
	}

	/**
	 * Negative amounts return silently, while zero is accepted. The amount is copied onto the
	 * singleton, which may not be this object, before its add task starts.
	 */
	public void AddAmount(float amount, AddNotifier listener) {
		if (amount < 0)
			return;
		if (context != null) {
			addAmount = "" + amount;
			// Reached when this object outlives a close(). The replacement is built from the saved
			// credentials, with persistence off and no receiver.
			if (instance == null) {
				// Init service
				String appId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppId, "");
				String userId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyChannel, "");
				String secretKey = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppKey, "");
				String placeId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyTitle, "");
				instance = new IxtaTor(context, appId, secretKey, userId, "",
						placeId, null, false);
			}
			addListener = listener;
			instance.addAmount = addAmount;
			instance.startAddTask();
		}
	}

	/**
	 * Carries the same extras as ShowAdsOffers but returns the intent instead of starting it, or
	 * returns null if building it throws.
	 */
	public Intent GetAdsIntent(String placementId) {
		try {
			Intent adsIntent = new Intent(this.context, IxtaTorWeb.class);
			// Appends one more pair to the trailing "&", e.g. a placement "home" adds "<placement
			// key>=home&".
			String query = queryString + Strings.KEY_PLACEMENT + "=" + placementId + "&";
			adsIntent.putExtra(Strings.EXTRA_QUERY, query);
			adsIntent.putExtra(Strings.EXTRA_APP_ID, appId);
			adsIntent.putExtra(Strings.EXTRA_SECRET_KEY, secretKey);
			adsIntent.putExtra(Strings.EXTRA_DEVICE_ID, deviceId);
			adsIntent.putExtra(Strings.EXTRA_USER_ID, userId);
			adsIntent
					.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
			return adsIntent;
		} catch (Exception ex) {
			return null;
		}

	}

	/**
	 * Follows the same rebuild rule as AddAmount; the balance reaches the listener through
	 * checkAmountResponse.
	 */
	public void GetAmount(GetAmountNotifier listener) {
		if (context != null) {
			if (instance == null) {
				// Init service
				String appId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppId, "");
				String userId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyChannel, "");
				String secretKey = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppKey, "");
				String placeId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyTitle, "");
				instance = new IxtaTor(context, appId, secretKey, userId, "",
						placeId, null, false);
			}
			amountListener = listener;
			instance.startAmountTask();
		}
	}

	/**
	 * Sends an empty placement value, so the query ends with "<placement key>=&".
	 */
	public void ShowAdsOffers() {
		ShowAdsOffers("");
	}

	/**
	 * All exceptions are swallowed, including a failed startActivity. FLAG_ACTIVITY_NEW_TASK is
	 * required because the context is the application context, not an activity.
	 */
	public void ShowAdsOffers(String placementId) {
		try {
			Intent adsIntent = new Intent(this.context, IxtaTorWeb.class);
			String query = this.queryString + Strings.KEY_PLACEMENT + "=" + placementId
					+ "&";
			adsIntent.putExtra(Strings.EXTRA_QUERY, query);
			adsIntent.putExtra(Strings.EXTRA_APP_ID, appId);
			adsIntent.putExtra(Strings.EXTRA_SECRET_KEY, secretKey);
			adsIntent.putExtra(Strings.EXTRA_DEVICE_ID, deviceId);
			adsIntent.putExtra(Strings.EXTRA_USER_ID, userId);
			adsIntent
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(adsIntent);
		} catch (Exception ex) {

		}

	}

	/**
	 * Follows the same rules as AddAmount: negative amounts return, the singleton is rebuilt from
	 * saved credentials if needed, and the result reaches the listener through checkSpendResponse.
	 */
	public void SpendAmount(float amount, SpendNotifier listener) {
		if (amount < 0)
			return;
		if (context != null) {
			spendAmount = "" + amount;
			if (instance == null) {
				// Init service
				String appId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppId, "");
				String userId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyChannel, "");
				String secretKey = PrefsStore.getInstance(context).getString(
						PrefsStore.keyAppKey, "");
				String placeId = PrefsStore.getInstance(context).getString(
						PrefsStore.keyTitle, "");
				instance = new IxtaTor(context, appId, secretKey, userId, "",
						placeId, null, false);
			}
			spendListener = listener;
			instance.spendAmount = spendAmount;
			instance.startSpendTask();
		}
	}

	/**
	 * Clears the static slot even when called on an object that is not the current instance.
	 * Listeners, the session manager and the running service are left as they are, and an
	 * unregister failure is ignored.
	 */
	public void close() {
		if (resultReceiver != null) {
			try {
				context.unregisterReceiver(resultReceiver);

			} catch (Exception ex) {

			}
		}
		instance = null;
	}
	
	public static HttpClientHelper getSessionManager() {
		return sessionManager;
	}

	/**
	 * These static accessors take an instance and return its current field values or run its
	 * private parsers, so they reflect any change made after construction.
	 */
	public static String getQueryString(IxtaTor ixtaTor) {
		return ixtaTor.queryString;
	}

	public static void setResponseBody(IxtaTor ixtaTor, String body) {
		ixtaTor.responseBody = body;
	}

	public static String getResponseBody(IxtaTor ixtaTor) {
		return ixtaTor.responseBody;
	}

	public static boolean checkSuccess(IxtaTor ixtaTor, String responseString) {
		return ixtaTor.parseSuccess(responseString);
	}

	public static GetAmountNotifier getAmountListener() {
		return amountListener;
	}

	public static boolean checkAmountResponse(IxtaTor ixtaTor, String responseString) {
		return ixtaTor.parseAmountResponse(responseString);
	}

	public static SpendNotifier getSpendListener() {
		return spendListener;
	}

	public static boolean checkSpendResponse(IxtaTor ixtaTor, String responseString) {
		return ixtaTor.parseSpendResponse(responseString);
	}

	public static AddNotifier getAddListener() {
		return addListener;
	}

	public static boolean checkAddResponse(IxtaTor ixtaTor, String responseString) {
		return ixtaTor.parseAddResponse(responseString);
	}

	public static String getAppId(IxtaTor ixtaTor) {
		return ixtaTor.appId;
	}

	public static String getSecretKey(IxtaTor ixtaTor) {
		return ixtaTor.secretKey;
	}

	public static String getDeviceId(IxtaTor ixtaTor) {
		return ixtaTor.deviceId;
	}

	public static String getUserId(IxtaTor ixtaTor) {
		return ixtaTor.userId;
	}

	public static String getSpendAmount(IxtaTor ixtaTor) {
		return ixtaTor.spendAmount;
	}

	public static String getAddAmount(IxtaTor ixtaTor) {
		return ixtaTor.addAmount;
	}


	/**
	 * Uses credentials saved by a persisting construction; if either is missing it does nothing,
	 * otherwise SpoAdManager preloads a banner.
	 */
	public void initSpotAd(Context context) {
		String appId = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppId, "");
		String secretKey = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppKey, "");
		if (TextUtils.isEmpty(appId))
			return;
		if (TextUtils.isEmpty(secretKey))
			return;
		SpoAdManager.getInstance(context,appId,secretKey).preloadBanner();

	}

	/**
	 * Creates a new banner view, or returns null if no credentials are stored.
	 */
	public ABanView newInstanceBanner(Context context, AdSize adSize) {

		// Both values are empty until a persisting construction with valid credentials has saved
		// them.
		String appId = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppId, "");
		String secretKey = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppKey, "");
		if (TextUtils.isEmpty(appId))
			return null;
		if (TextUtils.isEmpty(secretKey))
			return null;
		return new ABanView(context, adSize,appId,secretKey);
	}

	/**
	 * Shows a spot ad using the stored credentials.
	 */
	public void showSpotAd(Context context, ASpoListener listener) {
		// Returns without calling the listener when either saved credential is missing.
		String appId = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppId, "");
		String secretKey = PrefsStore.getInstance(context).getString(
			PrefsStore.keyAppKey, "");
		if (TextUtils.isEmpty(appId))
			return;
		if (TextUtils.isEmpty(secretKey))
			return;
		SpoAdManager.getInstance(context,appId,secretKey).showAd(context, listener);
	}
}
