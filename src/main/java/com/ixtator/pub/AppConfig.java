/*
 * Holds the seven values an app hands to the offer wall in one object; every field is final and
 * set only by the constructor, so the object cannot change once built.
 */
package com.ixtator.pub;

import android.content.Context;

/**
 * The settings an app hands to {@link IxtaTor#getInstance(AppConfig)} in one object.
 */
public class AppConfig {

	private final Context ctx;
	private final String appID;
	private final String secretKey;
	private final String clientUserID;
	private final String placeID;
	private final String devAppName;
	private final ReceiveNotifier receiveNotifier;

	/**
	 * No argument is checked, so a null passed here comes back as null from its getter.
	 */
	public AppConfig(Context ctx, String appID, String secretKey, String clientUserID,
			String placeID, String devAppName, ReceiveNotifier receiveNotifier) {
		this.ctx = ctx;
		this.appID = appID;
		this.secretKey = secretKey;
		this.clientUserID = clientUserID;
		this.placeID = placeID;
		this.devAppName = devAppName;
		this.receiveNotifier = receiveNotifier;
	}

	public Context getCtx() {
		return ctx;
	}

	public String getAppID() {
		return appID;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public String getClientUserID() {
		return clientUserID;
	}

	public String getPlaceID() {
		return placeID;
	}

	public String getDevAppName() {
		return devAppName;
	}

	public ReceiveNotifier getReceiveNotifier() {
		return receiveNotifier;
	}
}
