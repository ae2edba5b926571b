// Stand-in for the JSON classes bundled with the Alipay SDK (org.json.alipay), which are not on the
// class path. It is backed by the platform's org.json; parse errors are thrown unchecked.
package org.json.alipay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A JSON object. Nested objects and arrays are returned as b and a_2.
 */
public class b {

    private final JSONObject json;

    public b(String text) {
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public b(Map<?, ?> map) {
        json = new JSONObject(map);
    }

    b(JSONObject json) {
        this.json = json;
    }

    /**
     * Whether the object has the key.
     */
    public boolean b(String key) {
        return json.has(key);
    }

    /**
     * The value under the key, or null when it is missing.
     */
    public Object a(String key) {
        return wrap(json.opt(key));
    }

    /**
     * The string as a quoted JSON string literal.
     */
    public static String c(String text) {
        return JSONObject.quote(text);
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new b((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new a_2((JSONArray) value);
        }
        return value;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
