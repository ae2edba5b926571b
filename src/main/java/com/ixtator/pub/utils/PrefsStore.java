package com.ixtator.pub.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtator.pub.config.Strings;

/**
 * The offer wall's stored settings. Writes are collected in one editor and saved by commit().
 */
public class PrefsStore {

    public static final String keyAppId = "keyAppId";
    public static final String keyAppKey = "keyAppKey";
    /** The user id. */
    public static final String keyChannel = "keyChannel";
    /** The base query string of the account requests. */
    public static final String keyCode = "keyCode";
    /** The device id. */
    public static final String keyExtra = "keyExtra";
    /** The app name. */
    public static final String keyPackage = "keyPackage";
    /** The device info sent with the pages. */
    public static final String keyPayload = "keyPayload";
    /** The place id. */
    public static final String keyTitle = "keyTitle";
    /** Set when the wall's main page must be reloaded on its next resume. */
    public static final String keyVersion = "keyVersion";

    private static PrefsStore instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(Strings.getPrefsName(), Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    public synchronized void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public synchronized void removeKey(String key) {
        edit().remove(key);
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
