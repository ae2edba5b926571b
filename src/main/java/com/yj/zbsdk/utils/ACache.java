/*
 * Stores strings, and JSON arrays as their text, in one file per key under an ACache folder in the
 * app's cache directory. One shared instance serves the whole process, and its synchronized
 * methods serialize writes, reads and deletes. Failed reads return null and failed writes are
 * dropped, so callers see a missing entry rather than an error.
 */
package com.yj.zbsdk.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text kept by key in files of the app's cache folder, e.g. the search history.
 */
public class ACache {

    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        // The first caller's context fixes the folder; later calls reuse the same instance.
        if (instance == null) instance = new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
        return instance;
    }

    private File file(String key) {
        // Files are named by the key's hash code in decimal, e.g. key "a" is stored in file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value) {
        try (OutputStream out = new FileOutputStream(file(key))) {
            // Each put replaces the whole file; the text is written as UTF-8.
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value.toString());
    }

    /** The text under key, or null when there is none. */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The JSON array under key, or null when there is none. */
    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        if (text == null) return null;
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public synchronized void remove(String key) {
        file(key).delete();
    }
}
