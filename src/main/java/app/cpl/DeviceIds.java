/*
 * Static helpers for device identifiers and JSON conversion: a check that flags blank or
 * zero-filled ids on Android 10 and later, a URL decoder, and Gson and org.json conversions
 * between objects, maps and JSON text. toBean goes through JSON text: it builds a JSONObject from
 * the map and lets Gson read its string.
 */
package app.cpl;

import android.os.Build;
import android.text.TextUtils;

import app.config.ConfigStore;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIds {

    /**
     * Below Android Q every id counts as valid, even an empty one. From Q on, an id that is empty,
     * equals "0", or holds twelve zeros in a row is invalid; e.g.
     * "00000000-0000-0000-0000-000000000000" has that run in its last group.
     */
    public static boolean isInvalidDeviceId(String deviceId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }

        if (deviceId.contains("000000000000")) {
            return true;
        }

        if ("0".equals(deviceId)) {
            return true;
        }
        return false;
    }

    public static String getOaid(ConfigStore store) {
        return store.oaid;
    }

    /** Undoes the URL encoding of a stored value. */
    public static String decode(String value) throws UnsupportedEncodingException {
        // Also turns '+' into a space; a malformed percent sequence throws
        // IllegalArgumentException.
        return URLDecoder.decode(value, "UTF-8");
    }

    /** Top-level fields of a JSON object, numbers keeping their JSON type; null if not JSON. */
    public static Map<String, Object> toMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are stored as org.json returns them, so nested objects and arrays stay
                // JSONObject and JSONArray instances, not maps.
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static Object toBean(Map<String, Object> map, Class<?> type) {
        // E.g. the map {"id": 5} becomes the text {"id":5}, which Gson binds to the id field of
        // type.
        return fromJson(new JSONObject(map).toString(), type);
    }

    public static String toJson(Object bean) {
        return new Gson().toJson(bean);
    }

    public static Object fromJson(String json, Class<?> type) {
        // Gson returns null for null or empty text and throws JsonSyntaxException when the shape
        // does not match.
        return new Gson().fromJson(json, type);
    }
}
